/*
 * Renders each player UI state. On a channel change while in fullscreen, it blanks the video
 * behind a black loading layer and flags focus for restoring. It then fills in the channel name,
 * the current program and both favorite icons.
 */
package com.IxtaNix.VivaPlay.ui.player

import android.graphics.Color
import android.view.View
import com.IxtaNix.VivaPlay.R
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(private val fragment: PlayerFragment) : FlowCollector<PlayerUiState> {

    override suspend fun emit(state: PlayerUiState) {
        with(fragment) {
            val newChannelId = state.currentChannel?.streamId
            // lastChannelId is updated in both branches, but only a fullscreen switch masks the
            // video. A change to or from a null channel also counts as a switch.
            if (newChannelId != lastChannelId) {
                if (playerViewModel.isFullscreen.value) {
                    lastChannelId = newChannelId
                    pendingFocusRestore = true

                    binding.videoView.alpha = 0f
                    binding.loadingLayout.setBackgroundColor(Color.BLACK)
                    binding.loadingLayout.visibility = View.VISIBLE
                    setLoadingContentVisible(false)
                } else {
                    lastChannelId = newChannelId
                }
            }

            val safeName = state.decodedChannelName.orEmpty().trim()
            // A null or blank name shows a placeholder in the normal title, while the fullscreen
            // title gets the trimmed text even when it is empty.
            val finalName = if (safeName.isBlank()) "Cargando..." else safeName

            binding.channelNameTextView.text = finalName
            binding.fullscreenChannelName.text = safeName
            binding.fullscreenNowPlaying.text = state.currentProgram ?: "Sin información"

            val iconRes =
                if (state.isFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border
            binding.favoriteButton.setImageResource(iconRes)
            _binding?.miniFavoriteButton?.setImageResource(iconRes)
        }
    }
}
