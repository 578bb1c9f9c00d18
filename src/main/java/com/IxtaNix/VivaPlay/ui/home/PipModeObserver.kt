/*
 * Feeds the player view model's picture-in-picture flow into a PipModeCollector bound to this
 * fragment.
 */
package com.IxtaNix.VivaPlay.ui.home

internal suspend fun MiniPlayerFragment.observePipMode() {
    playerViewModel.isInPipMode.collect(PipModeCollector(this))
}
