/*
 * Mirrors each new home UI state into the fragment's views. It copies the query into the search
 * box, then either lists the search results or restores the channel list for the selected
 * category. Both paths keep the player's channel list in step with what is shown. Section
 * visibility is restored only outside fullscreen.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(
    private val fragment: MiniPlayerFragment
) : FlowCollector<NewHomeUiState> {
    override suspend fun emit(state: NewHomeUiState) {
        // Sync search → EditText
        if (!fragment.updatingSearchFromVm && state.searchQuery != fragment.binding.searchInput.text.toString()) {
            // The shared flag is set only around setText, so code that checks it can tell this
            // write apart from user typing.
            fragment.updatingSearchFromVm = true
            fragment.binding.searchInput.setText(state.searchQuery)
            // Moving the cursor to the end of the query keeps it after the inserted text.
            fragment.binding.searchInput.setSelection(state.searchQuery.length)
            fragment.updatingSearchFromVm = false
        }

        if (state.isSearching) {
            // ── Search mode: flat channel list from the search results ──
            fragment.channelListAdapter.submitList(state.searchResults)
            // The player gets the same result list as the adapter, so its channel list matches the
            // visible results.
            fragment.playerViewModel.updateChannelList(state.searchResults)
            fragment.categoryAdapter.setSelectedCategory(NewHomeViewModel.ALL_CHANNELS_CAT)
            // Restaurar visibilidad correcta según estado fullscreen
            val inFs = fragment.playerViewModel.isFullscreen.value
            // Both branches hide this list, because results appear through channelListAdapter
            // instead.
            fragment.binding.rvSearchResults.visibility = View.GONE
            // In fullscreen the sections keep their current visibility, so this step does not undo
            // the fullscreen layout.
            if (!inFs) {
                fragment.binding.rvCategories?.visibility = View.VISIBLE
                fragment.binding.nextContentCard?.visibility = View.VISIBLE
                fragment.binding.suggestionsRecyclerView.visibility = View.VISIBLE
                fragment.binding.mainContent?.visibility = View.VISIBLE
            }
        } else {
            // ── Normal mode: channel list + categories + suggestions ──
            val catId = (fragment.homeViewModel.homeUiState.value as? HomeUiState.Success)?.selectedCategory?.categoryId
            fragment.categoryAdapter.setSelectedCategory(catId)
            fragment.playerViewModel.updateChannelList(fragment.getActiveChannelList())
            // Restaurar visibilidad correcta según estado fullscreen
            val inFs = fragment.playerViewModel.isFullscreen.value
            fragment.binding.rvSearchResults.visibility = View.GONE
            if (!inFs) {
                fragment.binding.rvCategories?.visibility = View.VISIBLE
                fragment.binding.nextContentCard?.visibility = View.VISIBLE
                fragment.binding.suggestionsRecyclerView.visibility = View.VISIBLE
                fragment.binding.mainContent?.visibility = View.VISIBLE
            }
        }

    }
}
