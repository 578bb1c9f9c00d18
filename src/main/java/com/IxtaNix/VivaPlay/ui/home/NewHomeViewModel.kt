/*
 * Backs the home screen with one observable state that holds the categories, the history, the
 * favorites, the search results and the sync progress. loadHomeData reads the session credentials
 * and then loads the categories from the repository, placing an "all channels" pseudo-category in
 * front of them. When the device is online and no categories exist, it starts startGlobalSync.
 * That sync pulls all the data, then maps the favorites, the history and the last played channel
 * onto the new streams before loading again. Channels from every category are gathered in the
 * background into allChannels, which searchChannels filters in memory.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository
import com.IxtaNix.VivaPlay.util.NetworkConnectionManager
import com.IxtaNix.VivaPlay.util.StreamReconciler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class NewHomeViewModel @Inject constructor(
        private val channelRepository: ChannelRepository,
        private val sessionManager: SessionManager,
        private val userPreferencesManager: UserPreferencesManager,
        private val networkConnectionManager: NetworkConnectionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(NewHomeUiState())
    /**
     * Read-only view of _uiState; every change goes through update on the private flow.
     */
    val uiState: StateFlow<NewHomeUiState> = _uiState

    /**
     * Replaced in one step by loadAllChannelsLocally; until the first load finishes it is empty,
     * so searches return nothing.
     */
    private var allChannels: List<LiveStream> = emptyList()
    /**
     * Holds the most recent search so the next query or clearSearch can cancel it.
     */
    private var searchJob: Job? = null

    init {
        loadHomeData()
    }

    /**
     * syncIfEmpty is false for the reload after a sync, so a server without categories isn't synced again.
     */
    fun loadHomeData(syncIfEmpty: Boolean = true) {
        // Runs before the coroutine starts and before the credential check, so history and
        // favorites show even when no user is logged in.
        refreshLocalData()
        // Connectivity is read once, before the launch, and this value drives both the branching
        // and the error message below.
        val isOnline = networkConnectionManager.isConnected()

        viewModelScope.launch {
            try {
                _uiState.update { it.copy(isLoading = true, error = null) }
                val username = sessionManager.getUsername()
                val password = sessionManager.getPassword()

                if (username == null || password == null) {
                    _uiState.update { it.copy(isLoading = false, error = "Usuario no logueado") }
                    return@launch
                }

                val categories = channelRepository.getLiveStreamCategories(username, password)
                val categoriesWithAll = if (categories.isNotEmpty()) {
                    // Three server categories become four, with ALL_CHANNELS_CAT first; an empty
                    // list stays empty so the emptiness checks below still work.
                    listOf(LiveStreamCategory(ALL_CHANNELS_CAT, "Todos", 0)) + categories
                } else categories

                // An error is set only when offline with no categories; in every other case error
                // is cleared.
                _uiState.update { it.copy(isLoading = false, categories = categoriesWithAll, error = if (!isOnline && categoriesWithAll.isEmpty()) "Sin conexion y sin datos locales" else null) }

                if (isOnline) {
                    if (categoriesWithAll.isEmpty()) {
                        // startGlobalSync calls back here with syncIfEmpty false, so a server that
                        // still returns no categories does not start a sync loop.
                        if (syncIfEmpty) startGlobalSync()
                    } else {
                        // Passes the server categories without the pseudo-category, so
                        // ALL_CHANNELS_CAT is never requested from the repository.
                        loadAllChannelsLocally(username, password, categories)
                    }
                } else if (categoriesWithAll.isNotEmpty()) {
                    // Sin conexión: cargar los canales de las categorías locales
                    loadAllChannelsLocally(username, password, categories)
                }
            } catch (e: Exception) {
                // While offline, the exception text is replaced with a fixed offline message.
                val msg = if (isOnline) e.message ?: "Error desconocido" else "Modo offline (Sin conexion)"
                _uiState.update { it.copy(isLoading = false, error = msg) }
            }
        }
    }

    /**
     * Runs without being awaited; a category whose request throws is skipped, so its channels are
     * simply missing from the search.
     */
    private fun loadAllChannelsLocally(user: String, pass: String, categories: List<LiveStreamCategory>) {
        viewModelScope.launch(Dispatchers.IO) {
            val temp = mutableListOf<LiveStream>()
            categories.forEach { cat ->
                try {
                    val items = channelRepository.getLiveStreams(user, pass, cat.categoryId)
                    temp.addAll(items)
                } catch (_: Exception) {}
            }
            // Keeps the first copy of each streamId, so a channel listed in two categories appears
            // in the results once.
            allChannels = temp.distinctBy { it.streamId }
        }
    }

    fun startGlobalSync() {
        val username = sessionManager.getUsername()
        val password = sessionManager.getPassword()
        // Returns without changing state when credentials are missing.
        if (username == null || password == null) return

        viewModelScope.launch {
            try {
                _uiState.update { it.copy(isSynchronizing = true, syncProgress = 0, syncStatus = "Iniciando sincronización...") }

                // The callback reports each step's name and percentage into syncStatus and
                // syncProgress.
                val newChannels = channelRepository.syncAllData(username, password) { status, progress ->
                    _uiState.update { it.copy(syncStatus = "Cargando $status...", syncProgress = progress) }
                }

                // Reconciliar usando el StreamReconciler
                val currentHistory = userPreferencesManager.getHistory()
                val currentFavorites = userPreferencesManager.getFavorites()
                val lastPlayedId = sessionManager.getLastPlayedChannel()

                // Maps the stored favorites, history and last played id onto the freshly synced
                // streams.
                val result = StreamReconciler.reconcile(
                    favorites = currentFavorites,
                    history = currentHistory,
                    validStreams = newChannels,
                    lastPlayedId = lastPlayedId
                )

                // Guardar cambios
                if (currentHistory != result.history) userPreferencesManager.updateHistory(result.history)
                if (currentFavorites != result.favorites) userPreferencesManager.updateFavorites(result.favorites)
                // Each store is written only when reconciliation changed its value.
                if (lastPlayedId != result.mappedLastPlayedId) sessionManager.saveLastPlayedChannel(result.mappedLastPlayedId)

                refreshLocalData()
                // loadHomeData starts its own coroutine, so the completed status below is set
                // before that reload finishes.
                loadHomeData(syncIfEmpty = false)
                _uiState.update { it.copy(isSynchronizing = false, syncStatus = "Sincronización completada", syncProgress = 100) }

            } catch (e: Exception) {
                // On failure, syncStatus and syncProgress keep their last values.
                _uiState.update { it.copy(isSynchronizing = false, error = "Error en sincronización: ${e.message}") }
            }
        }
    }

    fun searchChannels(query: String) {
        // Cancelling the previous job keeps an older, slower filter from overwriting newer
        // results.
        searchJob?.cancel()
        searchJob = null

        _uiState.update { it.copy(searchQuery = query) }

        // A blank query resets both result sets, for the home screen and the mini search.
        if (query.isBlank()) {
            _uiState.update { it.copy(searchResults = emptyList(), isSearching = false, miniSearchResults = emptyList(), isMiniSearchActive = false) }
            return
        }

        searchJob = viewModelScope.launch(Dispatchers.Default) {
            // Channels with a null name never match.
            val results = allChannels.filter { it.name?.contains(query, ignoreCase = true) == true }
            withContext(Dispatchers.Main) {
                // Drops the results if the query changed meanwhile, for example a filter for "ne"
                // that finishes after "new" was typed.
                if (_uiState.value.searchQuery != query) return@withContext
                _uiState.update {
                    it.copy(
                        searchResults = results,
                        isSearching = true,
                        miniSearchResults = results,
                        isMiniSearchActive = true
                    )
                }
            }
        }
    }

    fun clearSearch() {
        searchJob?.cancel()
        searchJob = null
        _uiState.update { it.copy(searchQuery = "", searchResults = emptyList(), isSearching = false, miniSearchResults = emptyList(), isMiniSearchActive = false) }
    }

    fun clearHomeSearch() {
        // Clears only the home results; searchQuery and the mini search stay.
        _uiState.update { it.copy(searchResults = emptyList(), isSearching = false) }
    }

    fun clearMiniSearch() {
        _uiState.update { it.copy(miniSearchResults = emptyList(), isMiniSearchActive = false) }
    }

    fun refreshLocalData() {
        val history = userPreferencesManager.getHistory()
        val favorites = userPreferencesManager.getFavorites()
        // latestPlayed is the first entry of the stored history list, or null when the history is
        // empty.
        val lastPlayed = history.firstOrNull()

        _uiState.update {
            it.copy(
                history = history,
                favorites = favorites,
                latestPlayed = lastPlayed,
                username = sessionManager.getUsername(),
                password = sessionManager.getPassword()
            )
        }
    }

    companion object {
        /**
         * Id of the pseudo-category that loadHomeData puts first in the category list.
         */
        const val ALL_CHANNELS_CAT = "ALL_CHANNELS_CAT"
    }
}
