/*
 * Runs one recovery attempt for a channel. It waits, gives up if auto-retry is off, and rebuilds
 * the player once three or more retries have been counted. It then replays the rebuilt stream URL.
 */
package com.IxtaNix.VivaPlay.ui.player

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream

import kotlinx.coroutines.delay

internal class StartRecoveryAction(
    private val viewModel: PlayerViewModel,
    private val delayMs: Long,
    private val channel: LiveStream,
    private val user: String,
    private val pass: String
) {

    suspend operator fun invoke() {
        // A zero or negative delay retries at once without suspending.
        if (delayMs > 0) delay(delayMs)
        // This is checked after the wait, so turning auto-retry off during the delay still cancels
        // the attempt.
        if (!viewModel.isAutoRetryEnabled) return
        // After repeated failures, rebuild the player before retrying
        if (viewModel.retryCount >= 3) viewModel.playerManager.resetPlayer()
        // The current decoder choice is read at call time and passed through unchanged.
        viewModel.playerManager.play(
            viewModel.buildStreamUrl(channel, user, pass),
            viewModel.playerManager.usingSoftwareDecoding
        )
    }
}
