package com.IxtaNix.VivaPlay.ui.home

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory

// Sealed class para manejar los diferentes estados de la UI de la pantalla de inicio
sealed class HomeUiState {
    /**
     * Starting state, and the state shown while categories are fetched.
     */
    object Loading : HomeUiState()
    /**
     * Channels start empty, and nowPlaying stays null until a category's channels load.
     */
    data class Success(
        val categories: List<LiveStreamCategory>,
        val channels: List<LiveStream>,
        val nowPlaying: LiveStream?,
        val selectedCategory: LiveStreamCategory?,
        val isOffline: Boolean = false, // Flag para mostrar aviso de datos antiguos
        val shouldAutoPlay: Boolean = true
    ) : HomeUiState()
    data class Error(val message: String, val hasCachedData: Boolean = false) : HomeUiState()
}
