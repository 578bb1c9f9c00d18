/*
 * Collects home UI states and drives the fragment's views from them. The progress bar follows
 * Loading, Error swaps the main content for an error layout, and Success refreshes the category
 * and channel adapters and may start or prepare playback. The fragment fields
 * selectFirstOnNextChannelList, isEnteredFromHomeFlow, suppressPlaybackSelectionSync,
 * lastProcessedCategoryId and skipAutoplayOnRecreate are shared with other fragment code. They
 * decide what runs after each channel list commit and after each category change.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.core.view.isVisible

/**
 * Extension function to handle the collection of [HomeUiState] from the [HomeViewModel].
 * This part of the logic orchestrates the initial UI setup, handling loading, error, and success states,
 * including updating categories, channels, and triggering initial playback.
 * It also manages the intricate logic for differentiating between recreation and actual channel changes.
 */
internal suspend fun MiniPlayerFragment.collectHomeUiState() {
    homeViewModel.homeUiState.collect { state ->
        binding.loadingProgressBar?.isVisible = state is HomeUiState.Loading

        // Loading and any other state fall to the empty else branch, so apart from the progress
        // bar they leave the error layout and content as they were.
        when (state) {
            is HomeUiState.Error -> {
                binding.errorLayout?.isVisible = true
                // When the connection check reports offline, a fixed no-connection text replaces
                // the state's own message.
                binding.errorMessageText?.text = if (!networkConnectionManager.isConnected()) "Sin conexión a internet" else state.message
                binding.mainContent?.isVisible = false
                binding.offlineBanner?.isVisible = false
            }
            is HomeUiState.Success -> {
                binding.errorLayout?.isVisible = false
                // The fullscreen flag is read once per emission, so main content stays hidden
                // while fullscreen; a later fullscreen change does not re-run this line.
                binding.mainContent?.isVisible = !playerViewModel.isFullscreen.value
                binding.offlineBanner?.isVisible = !networkConnectionManager.isConnected()

                // Selection is set before submitting so rebound rows show the new category. The
                // scroll runs in the commit callback because positions are valid only after the
                // diff applies: a selected id at index 3 scrolls to row 3, while an absent id
                // gives -1 and no scroll.
                categoryAdapter.setSelectedCategory(state.selectedCategory?.categoryId)
                categoryAdapter.submitList(state.categories) {
                    state.selectedCategory?.categoryId?.let { selectedId ->
                        val index = state.categories.indexOfFirst { it.categoryId == selectedId }
                        if (index != -1) binding.rvCategories?.scrollToPosition(index)
                    }
                }

                val currentSearchState = newHomeViewModel.uiState.value
                // While search is active, neither the player's list nor the channel adapter is
                // updated, so search results are not replaced by the category's channels.
                if (!currentSearchState.isSearching) {
                    playerViewModel.updateChannelList(state.channels)
                    // Pass a callback to channelListAdapter.submitList
                    // This callback runs when the DiffUtil calculation is complete and the list is updated.
                    channelListAdapter.submitList(state.channels) {
                        // The flag is cleared before selecting so a later commit does not select
                        // the first channel again; the home-flow flag below is cleared the same
                        // way and acts only once.
                        if (this@collectHomeUiState.selectFirstOnNextChannelList) {
                            this@collectHomeUiState.selectFirstOnNextChannelList = false
                            this@collectHomeUiState.selectFirstChannelInList(state.channels)
                            this@collectHomeUiState.focusFirstChannelIfNeeded(state.channels)
                        } else if (this@collectHomeUiState.isEnteredFromHomeFlow) {
                            // This block executes after the list is submitted,
                            // ensuring the view exists for animation and centering.
                            this@collectHomeUiState.syncSelectedChannelInList(forceFocus = true)
                            this@collectHomeUiState.isEnteredFromHomeFlow = false
                        } else if (!this@collectHomeUiState.suppressPlaybackSelectionSync) {
                            // General synchronization for subsequent updates
                            this@collectHomeUiState.syncSelectedChannelInList(forceFocus = false)
                        }
                    }
                }

                val currentCatId = state.selectedCategory?.categoryId
                // Playback logic runs only when the category id differs from the last processed
                // one, so repeated Success emissions for the same category do not restart
                // playback; null followed by null counts as unchanged.
                if (currentCatId != this@collectHomeUiState.lastProcessedCategoryId) {
                    this@collectHomeUiState.lastProcessedCategoryId = currentCatId

                    state.nowPlaying?.let { channelToPlay ->
                        if (state.shouldAutoPlay) {
                            val currentChannel = playerViewModel.uiState.value.currentChannel
                            // After recreation, playback is skipped only when the player already
                            // holds the same streamId, and the flag is cleared either way. For
                            // example, with the player on stream 10, nowPlaying 10 causes no
                            // restart, while nowPlaying 12 plays 12.
                            if (this@collectHomeUiState.skipAutoplayOnRecreate) {
                                if (currentChannel?.streamId != channelToPlay.streamId) {
                                    this@collectHomeUiState.skipAutoplayOnRecreate = false
                                    playChannel(channelToPlay, state.channels, false)
                                } else {
                                    this@collectHomeUiState.skipAutoplayOnRecreate = false
                                }
                            } else {
                                this@collectHomeUiState.skipAutoplayOnRecreate = false
                                playChannel(channelToPlay, state.channels, false)
                            }
                        } else {
                            // Without auto-play the channel is only prepared, and only when both
                            // stored credentials are non-null. Otherwise nothing happens, yet
                            // lastProcessedCategoryId is already updated, so there is no retry
                            // until the category changes.
                            val username = sessionManager.getUsername()
                            val password = sessionManager.getPassword()
                            if (username != null && password != null) {
                                playerViewModel.prepare(channelToPlay, state.channels, username, password)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
