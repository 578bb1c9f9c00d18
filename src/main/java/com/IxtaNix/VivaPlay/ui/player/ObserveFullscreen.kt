package com.IxtaNix.VivaPlay.ui.player

/** Sincroniza el host del reproductor con el estado fullscreen del ViewModel. */
internal suspend fun PlayerFragment.observeFullscreen() {
    // The collector compares against lastFullscreenValue to detect transitions.
    playerViewModel.isFullscreen.collect(FullscreenCollector(this))
}
