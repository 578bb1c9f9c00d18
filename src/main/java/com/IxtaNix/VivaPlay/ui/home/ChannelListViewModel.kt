/*
 * Holds the channel list for one category and loads it with the stored session credentials through
 * ChannelRepository. The screen observes channels, and each loadChannels call replaces its value
 * once the repository returns.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChannelListViewModel @Inject constructor(
    private val channelRepository: ChannelRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    // ---------- CANALES ----------
    private val _channels = MutableStateFlow<List<LiveStream>>(emptyList())
    val channels: StateFlow<List<LiveStream>> = _channels

    fun loadChannels(categoryId: String) {
        // Each call launches its own coroutine without cancelling earlier ones, so when several
        // calls overlap, the one finishing last sets the list.
        viewModelScope.launch {
            try {
                // A missing username or password throws here inside the try, so, like any load
                // failure, it leaves channels unchanged.
                val username = sessionManager.getUsername()!!
                val password = sessionManager.getPassword()!!

                _channels.value = channelRepository.getLiveStreams(
                    username = username,
                    password = password,
                    categoryId = categoryId
                )
            } catch (e: Exception) {
                // Los errores de carga se ignoran y se conserva la lista actual
            }
        }
    }
}
