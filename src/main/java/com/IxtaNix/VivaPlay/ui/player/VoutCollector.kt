/*
 * Reacts to video-output readiness by hiding loading UI and revealing the video. With an active
 * fullscreen mask the reveal is immediate; otherwise two delayed jobs on the view lifecycle scope
 * do the hiding and revealing.
 */
package com.IxtaNix.VivaPlay.ui.player

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.IxtaNix.VivaPlay.player.PlayerState
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class VoutCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // In PiP mode emissions are dropped, so hasVoutActive is left unchanged.
        if (fragment.playerViewModel.isInPipMode.value) return
        fragment.hasVoutActive = value
        // Only true proceeds; a visible watchdog or error state keeps the video hidden.
        if (!value || fragment.isWatchdogVisible || fragment.playerViewModel.playerState.value is PlayerState.Error) return
        if (fragment.isFullscreenTransitionMaskActive) {
            // Vout is ready: drop the fullscreen mask and reveal immediately.
            fragment.fullscreenMaskJob?.cancel()
            fragment.fullscreenSpinnerJob?.cancel()
            fragment.isFullscreenTransitionMaskActive = false
            fragment.revealBlockedUntilMs = 0L
            fragment.hideLoadingJob?.cancel()
            fragment.revealVideoJob?.cancel()
            fragment.loadingDelayJob?.cancel()
            fragment.playerViewModel.refreshVideoScale()
            fragment.binding.loadingLayout.visibility = View.GONE
            fragment.setLoadingContentVisible(false)
            fragment.binding.videoView.alpha = 1f
            return
        }
        // Cancelling first keeps at most one hide job and one reveal job, and both end with the
        // view lifecycle.
        fragment.hideLoadingJob?.cancel()
        fragment.revealVideoJob?.cancel()
        fragment.hideLoadingJob = fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.hideLoadingAfterDelay() }
        fragment.revealVideoJob = fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.revealVideoAfterDelay() }
    }
}
