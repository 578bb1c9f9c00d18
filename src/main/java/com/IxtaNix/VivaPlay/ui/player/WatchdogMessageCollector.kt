/*
 * Tracks whether the watchdog is showing a message. Once the message clears while a video output
 * is active and the state is Playing, it hides the loading layer and reveals the video.
 */
package com.IxtaNix.VivaPlay.ui.player

import android.view.View
import com.IxtaNix.VivaPlay.player.PlayerState
import kotlinx.coroutines.flow.FlowCollector

class WatchdogMessageCollector(private val fragment: PlayerFragment) : FlowCollector<String?> {

    override suspend fun emit(message: String?) {
        with(fragment) {
            isWatchdogVisible = !message.isNullOrBlank()
            if (!isWatchdogVisible && hasVoutActive && playerViewModel.playerState.value is PlayerState.Playing) {
                binding.loadingLayout.visibility = View.GONE
                binding.videoView.alpha = 1f
            }
        }
    }
}
