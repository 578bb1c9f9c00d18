/*
 * Drives the profile screen by logging in again with the stored credentials to show account
 * details, signing the user out, and running a full channel sync. Account loading starts once at
 * construction and can be rerun by calling fetchAccountInfo. Sync progress is published through
 * three state flows. After a successful sync, the saved favorites, history and last-played channel
 * are passed through StreamReconciler against the valid stream list, and only the parts that
 * changed are written back.
 */
package com.IxtaNix.VivaPlay.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.data.remote.IptvApi
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.repository.AuthRepository
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository
import com.IxtaNix.VivaPlay.util.StreamReconciler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val iptvApi: IptvApi,
    private val authRepository: AuthRepository,
    private val sessionManager: SessionManager,
    private val channelRepository: ChannelRepository,
    private val userPreferencesManager: UserPreferencesManager
) : ViewModel() {

    /**
     * Starts as Loading because init immediately begins fetching account info.
     */
    private val _uiState = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _syncStatus = MutableStateFlow("Iniciando...")
    val syncStatus: StateFlow<String> = _syncStatus.asStateFlow()

    private val _syncProgress = MutableStateFlow(0)
    val syncProgress: StateFlow<Int> = _syncProgress.asStateFlow()

    init {
        fetchAccountInfo()
    }

    fun fetchAccountInfo() {
        viewModelScope.launch {
            // Resets to Loading on every call, so a retry after an Error shows Loading again.
            _uiState.value = ProfileUiState.Loading
            val username = sessionManager.getUsername()
            val password = sessionManager.getPassword()
            
            // Both credentials must be stored; if either is missing, no request is made and an
            // Error is published instead.
            if (username != null && password != null) {
                try {
                    val response = iptvApi.login(username, password)
                    _uiState.value = ProfileUiState.Success(response)
                } catch (e: Exception) {
                    _uiState.value = ProfileUiState.Error(e.message ?: "Error al obtener información")
                }
            } else {
                _uiState.value = ProfileUiState.Error("No se encontraron credenciales")
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
            // LoggedOut is published only after authRepository.logout() returns.
            _uiState.value = ProfileUiState.LoggedOut
        }
    }

    fun syncChannels() {
        // Returns before launching when credentials are missing, so isSyncing never turns true and
        // the status flows keep their previous values.
        val username = sessionManager.getUsername() ?: return
        val password = sessionManager.getPassword() ?: return
        viewModelScope.launch {
            _isSyncing.value = true
            _syncProgress.value = 0
            _syncStatus.value = "Iniciando sincronización..."
            try {
                try {
                    // The callback relays each status label and progress value from the repository
                    // into the flows as they are reported.
                    val syncedStreams = channelRepository.syncAllData(username, password) { status, progress ->
                        _syncStatus.value = "Cargando $status..."
                        _syncProgress.value = progress
                    }
                    
                    // Cleanup stale data after sync completes
                    cleanupStaleData(syncedStreams)
                    
                    _syncStatus.value = "Sincronización completada"
                    // Forced to 100 on success, whatever progress was last reported; on failure,
                    // progress stays at its last value, for example 40.
                    _syncProgress.value = 100
                } catch (e: Exception) {
                    _syncStatus.value = "Error: ${e.message}"
                }
            } finally {
                // Keeps isSyncing true for one extra second after success or failure, so the final
                // status is shown while syncing still reads true.
                delay(1000)
                _isSyncing.value = false
            }
        }
    }

    private suspend fun cleanupStaleData(currentValidStreams: List<LiveStream>? = null) {
        // A null or empty sync result falls back to the stored stream list, so an empty sync
        // result is never used as the set of valid streams.
        val finalValidStreams = if (currentValidStreams.isNullOrEmpty()) {
            channelRepository.getAllLiveStreams()
        } else {
            currentValidStreams
        }
        
        val currentHistory = userPreferencesManager.getHistory()
        val currentFavorites = userPreferencesManager.getFavorites()
        val lastPlayedId = sessionManager.getLastPlayedChannel()

        // Produces new favorites and history plus a mapped last-played id, which may differ from
        // the current one.
        val result = StreamReconciler.reconcile(
            currentFavorites,
            currentHistory,
            finalValidStreams,
            lastPlayedId
        )

        // Only update if changes occurred
        if (currentHistory != result.history) {
            // The comparison is by equality, so a write happens only when the reconciled content
            // differs from what is stored.
            userPreferencesManager.updateHistory(result.history)
        }
        
        if (currentFavorites != result.favorites) {
            userPreferencesManager.updateFavorites(result.favorites)
        }

        if (lastPlayedId != result.mappedLastPlayedId) {
            sessionManager.saveLastPlayedChannel(result.mappedLastPlayedId)
        }
    }
}
