/*
 * Renders the mini player's static details from each PlayerUiState: channel name, number or logo,
 * current and next program with times, and the favorite icon. Each emission sets every one of
 * these views, so values from the previous channel are overwritten or hidden.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.core.view.isVisible
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.ui.player.PlayerUiState
import com.bumptech.glide.Glide

/**
 * Extension function to handle the collection of [PlayerUiState] from the [PlayerViewModel].
 * This collector is responsible for updating the static UI elements related to the player,
 * such as the current program, channel name, and favorite status.
 */
internal suspend fun MiniPlayerFragment.collectPlayerUiState() {
    playerViewModel.uiState.collect { state ->
        val current = state.currentChannel

        binding.channelName.text = current?.name ?: "Sin información"
        binding.channelNumber.text = current?.num?.toString() ?: ""

        // The logo replaces the number only for a non-empty icon URL. A null channel counts as
        // empty and shows the number view, which is blank in that case.
        if (!current?.streamIcon.isNullOrEmpty()) {
            binding.channelIcon?.isVisible = true
            binding.channelNumber.isVisible = false
            // Glide is bound to the fragment, so the load follows its lifecycle, and the
            // placeholder shows until the image arrives.
            binding.channelIcon?.let { imageView ->
                Glide.with(this@collectPlayerUiState)
                    .load(current?.streamIcon)
                    .placeholder(R.drawable.bg_circle_blue)
                    .into(imageView)
            }
        } else {
            binding.channelIcon?.isVisible = false
            binding.channelNumber.isVisible = true
        }

        binding.programName.text = state.currentProgram ?: "Información no disponible"
        binding.nextProgramTitle?.text = state.nextProgram ?: "Información no disponible"

        // With start "20:00" and end "21:00" this gives "20:00 - 21:00". A start time alone gives
        // "20:00", and an end time alone or no times give empty text.
        val timeText = if (state.formattedStartTime != null && state.formattedEndTime != null) {
            "${state.formattedStartTime} - ${state.formattedEndTime}"
        } else {
            state.formattedStartTime ?: ""
        }
        binding.programTime.text = timeText
        // The next program's time is left blank when no start time is known.
        binding.nextProgramTime?.text = state.formattedNextStartTime ?: ""
        binding.btnFavoriteMini?.setImageResource(
            if (state.isFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border
        )
    }
}
