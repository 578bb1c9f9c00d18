package com.IxtaNix.VivaPlay.ui.player

import android.view.View
import kotlinx.coroutines.delay

/** Oculta la capa de carga al terminar el bloqueo de revelado, salvo que fullscreen deba retenerla. */
internal suspend fun PlayerFragment.hideLoadingAfterDelay() {
    // A zero or negative remainder means no wait.
    val remaining = remainingRevealBlockMs()
    if (remaining > 0) delay(remaining)
    // The view may be destroyed during the delay.
    if (_binding == null) return

    if (!shouldHoldFullscreenReveal(playerViewModel.isFullscreen.value)) {
        binding.loadingLayout.visibility = View.GONE
        setLoadingContentVisible(false)
    }
}
