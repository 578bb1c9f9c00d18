package com.IxtaNix.VivaPlay.ui.player

/** Actualiza nombre de canal, estado de favorito y EPG. */
internal suspend fun PlayerFragment.observeUiState() {
    // Runs every UI update in the caller's coroutine until cancelled.
    playerViewModel.uiState.collect(UiStateCollector(this))
}
