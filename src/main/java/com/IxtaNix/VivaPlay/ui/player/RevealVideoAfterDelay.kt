/*
 * Waits out any remaining reveal block, then makes the video opaque unless the view is gone or
 * fullscreen holds the reveal.
 */
package com.IxtaNix.VivaPlay.ui.player

import kotlinx.coroutines.delay

internal suspend fun PlayerFragment.revealVideoAfterDelay() {
    val revealDelay = remainingRevealBlockMs()
    if (revealDelay > 0L) delay(revealDelay)
    // The binding is rechecked because the view may be destroyed during the delay.
    if (_binding != null && !shouldHoldFullscreenReveal(playerViewModel.isFullscreen.value)) {
        binding.videoView.alpha = 1f
    }
}
