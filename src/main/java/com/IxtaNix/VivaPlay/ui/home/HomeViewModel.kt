/*
 * Drives the home screen: it reads the stored credentials, fetches live categories from
 * ChannelRepository and publishes a HomeUiState through a StateFlow. loadChannels sets Loading,
 * publishes a Success that has categories but no channels yet, then hands the chosen category to
 * onCategorySelected. That call fetches the category's streams, picks which one to play and merges
 * them into the existing Success state. Search filters the last fetched channel list locally,
 * without network calls. Each loader cancels its previous job before launching, so the newest call
 * decides the state.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val channelRepository: ChannelRepository,
    private val sessionManager: SessionManager,
    private val networkConnectionManager: NetworkConnectionManager
) : ViewModel() {

    /**
     * Starts at Loading, so the screen shows progress until the first load settles.
     */
    private val _homeUiState = MutableStateFlow<HomeUiState>(HomeUiState.Loading)
    val homeUiState: StateFlow<HomeUiState> = _homeUiState
    
    /**
     * Holds the running loadChannels coroutine, which a new call cancels before starting its own.
     */
    private var loadJob: Job? = null

    /**
     * Holds the latest onCategorySelected run, so an older category's answer can't replace a newer choice.
     */
    private var categoryJob: Job? = null

    // Variables para manejar la búsqueda localmente
    private var fullChannelsList: List<LiveStream> = emptyList()
    private var currentSearchQuery: String = ""

    /**
     * Loading starts as soon as the view model is created, with no target category and autoplay
     * enabled.
     */
    init {
        loadChannels()
    }

    fun loadChannels(targetCategoryId: String? = null, skipAutoPlay: Boolean = false) {
        // Cancelling first keeps an older request from overwriting the result of a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _homeUiState.value = HomeUiState.Loading

            try {
                val username = sessionManager.getUsername()
                val password = sessionManager.getPassword()

                if (username != null && password != null) {
                    val baseCategories = channelRepository.getLiveStreamCategories(username, password)
                    val categories = if (baseCategories.isNotEmpty()) {
                        val allChannelsCategory = LiveStreamCategory(
                            categoryId = NewHomeViewModel.ALL_CHANNELS_CAT,
                            categoryName = "Todos",
                            parentId = 0
                        )
                        listOf(allChannelsCategory) + baseCategories
                    } else {
                        baseCategories
                    }

                    var selectedCategory = if (targetCategoryId != null) {
                        categories.find { it.categoryId == targetCategoryId }
                    } else null

                    if (selectedCategory == null) {
                        selectedCategory = categories.firstOrNull()
                    }

                    // Success is published before the channels arrive, so the category list can
                    // render while onCategorySelected fetches streams.
                    _homeUiState.value = HomeUiState.Success(
                        categories = categories,
                        channels = emptyList(),
                        nowPlaying = null,
                        selectedCategory = selectedCategory,
                        shouldAutoPlay = !skipAutoPlay
                    )

                    // Es carga inicial solo si no se pidió una categoría concreta
                    selectedCategory?.let {
                        // A null target means a fresh start, so the last played channel is
                        // restored. An explicit category always starts from its first channel.
                        onCategorySelected(it, initialLoad = targetCategoryId == null, skipAutoPlay = skipAutoPlay)
                    }

                } else {
                    _homeUiState.value = HomeUiState.Error("Usuario no logueado", hasCachedData = false)
                }

            } catch (e: CancellationException) {
                // A run replaced by a newer one leaves the state to it.
                throw e
            } catch (e: Exception) {
                _homeUiState.update { 
                    HomeUiState.Error(e.message ?: "Error desconocido", hasCachedData = false)
                }
            }
        }
    }

    fun onCategorySelected(category: LiveStreamCategory, initialLoad: Boolean = false, skipAutoPlay: Boolean = false) {
        categoryJob?.cancel()
        categoryJob = viewModelScope.launch {
            try {
                val username = sessionManager.getUsername()
                val password = sessionManager.getPassword()

                if (username != null && password != null) {
                    // The "all channels" entry is served by getAllLiveStreams without credentials,
                    // while real categories query the server by category id.
                    val channels = if (category.categoryId == NewHomeViewModel.ALL_CHANNELS_CAT) {
                        channelRepository.getAllLiveStreams()
                    } else {
                        channelRepository.getLiveStreams(username, password, categoryId = category.categoryId)
                    }

                    // El SessionManager se encarga de persistir el último canal
                    val lastPlayedChannelId = sessionManager.getLastPlayedChannel()
                    
                    // En la carga inicial buscamos el canal de la sesión anterior.
                    val streamToLoad = if (skipAutoPlay) {
                        null
                    } else if (initialLoad && lastPlayedChannelId != -1) {
                        // Si hay un ID, intentamos que esté en esta categoría, si no, el primero.
                        channels.find { it.streamId == lastPlayedChannelId } ?: channels.firstOrNull()
                    } else {
                        channels.firstOrNull()
                    }

                    // Results are merged only into a Success state. If the state is Loading or
                    // Error at that point, the fetched channels are dropped.
                    _homeUiState.update { currentState ->
                        if (currentState is HomeUiState.Success) {
                            // The unfiltered list is kept here so that later searches filter the
                            // whole category and not an earlier filtered result.
                            fullChannelsList = channels
                            currentState.copy(
                                channels = channels,
                                nowPlaying = streamToLoad,
                                selectedCategory = category,
                                shouldAutoPlay = !skipAutoPlay
                            )
                        } else {
                            currentState
                        }
                    }
                }
            } catch (e: CancellationException) {
                // A run replaced by a newer one leaves the state to it.
                throw e
            } catch (e: Exception) {
                _homeUiState.update { 
                    HomeUiState.Error(e.message ?: "Error desconocido", hasCachedData = false)
                }
            }
        }
    }

    /**
     * Only the channels field changes. Categories, nowPlaying and selection stay as they are.
     */
    fun onSearchQueryChanged(query: String) {
        currentSearchQuery = query
        _homeUiState.update { currentState ->
            if (currentState is HomeUiState.Success) {
                val filteredList = filterChannels(fullChannelsList, query)
                currentState.copy(
                    channels = filteredList
                )
            } else {
                currentState
            }
        }
    }

    /**
     * A blank query such as "  " returns the whole list. Otherwise the match is a case-insensitive
     * substring, so "news" matches "CNN News".
     */
    private fun filterChannels(channels: List<LiveStream>, query: String): List<LiveStream> {
        return if (query.isBlank()) {
            channels
        } else {
            channels.filter { it.name.contains(query, ignoreCase = true) }
        }
    }
}
