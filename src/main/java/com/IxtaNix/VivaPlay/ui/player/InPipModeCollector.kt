/*
 * Switches the player screen between PiP and the normal layout each time the PiP flag changes,
 * hiding the overlay while in PiP. Both branches show the video at full alpha, schedule a surface
 * refresh and ask the view model to refresh the video scale.
 */
package com.IxtaNix.VivaPlay.ui.player

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class InPipModeCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(isInPipMode: Boolean) {
        with(fragment) {
            binding.playerUiOverlay.visibility = if (isInPipMode) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (isInPipMode) {
                // Entering PiP cancels pending loading work and clears the mask flag and the
                // reveal block before the loading layer is hidden.
                cancelLoadingUiJobs()
                isFullscreenTransitionMaskActive = false
                revealBlockedUntilMs = 0L
                hideControls()
                binding.videoView.alpha = 1f
                binding.loadingLayout.visibility = View.GONE
                setLoadingContentVisible(false)
                scheduleSurfaceRefresh()
                playerViewModel.refreshVideoScale()
            } else {
                updateUiForFullscreen(playerViewModel.isFullscreen.value)
                binding.videoView.alpha = 1f
                scheduleSurfaceRefresh()
                playerViewModel.refreshVideoScale()
            }
        }
    }
}
