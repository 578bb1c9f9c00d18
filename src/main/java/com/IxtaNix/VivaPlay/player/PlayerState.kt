/*
 * Defines a closed set of player states; only buffering, error and reconnecting carry data with
 * them.
 */
package com.IxtaNix.VivaPlay.player

sealed class PlayerState {
    object Idle : PlayerState()
    object Loading : PlayerState()
    object Playing : PlayerState()
    object Paused : PlayerState()
    data class Buffering(val progress: Float) : PlayerState()
    data class Error(val message: String) : PlayerState()
    data class Reconnecting(val message: String) : PlayerState()
}
