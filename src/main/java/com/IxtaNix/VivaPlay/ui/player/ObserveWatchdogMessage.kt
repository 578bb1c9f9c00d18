package com.IxtaNix.VivaPlay.ui.player

/** Oculta la capa de carga cuando el watchdog ya no muestra mensaje y hay video reproduciendose. */
internal suspend fun PlayerFragment.observeWatchdogMessage() {
    // Each emission recomputes isWatchdogVisible before touching the views.
    playerViewModel.watchdogMessage.collect(WatchdogMessageCollector(this))
}
