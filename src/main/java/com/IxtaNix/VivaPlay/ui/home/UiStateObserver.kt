/*
 * Sends each new home UI state to a UiStateCollector for this fragment.
 */
package com.IxtaNix.VivaPlay.ui.home

internal suspend fun MiniPlayerFragment.observeUiState() {
    newHomeViewModel.uiState.collect(UiStateCollector(this))
}
