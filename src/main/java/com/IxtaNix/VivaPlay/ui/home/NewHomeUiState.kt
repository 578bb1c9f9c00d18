/*
 * Groups the home screen's state into one value: loading and sync progress, categories, history,
 * favorites, the latest played stream, full and mini search, credentials and an error, each
 * starting empty, false, zero or null.
 */
package com.IxtaNix.VivaPlay.ui.home

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory

/**
 * All fields are val, so a changed state is built with copy().
 */
data class NewHomeUiState(
    val isLoading: Boolean = false,
    val isSynchronizing: Boolean = false,
    val syncProgress: Int = 0,
    val syncStatus: String = "",
    val categories: List<LiveStreamCategory> = emptyList(),
    val history: List<LiveStream> = emptyList(),
    val favorites: List<LiveStream> = emptyList(),
    val latestPlayed: LiveStream? = null,
    val searchResults: List<LiveStream> = emptyList(),
    val isSearching: Boolean = false,
    val searchQuery: String = "",
    val miniSearchResults: List<LiveStream> = emptyList(),
    val isMiniSearchActive: Boolean = false,
    val username: String? = null,
    val password: String? = null,
    val error: String? = null
)
