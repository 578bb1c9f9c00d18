/*
 * Holds the player screen's displayed data as one immutable value. It carries the channel list and
 * current channel, the username and password, and the current and next programme, with raw times
 * kept beside their formatted strings. It also carries a feedback message and a favourite flag.
 * Every field defaults to null or false, so PlayerUiState() describes an empty screen.
 */
package com.IxtaNix.VivaPlay.ui.player

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream

data class PlayerUiState(
    val channels: List<LiveStream>?          = null,
    val currentChannel: LiveStream?         = null,
    val username: String?                   = null,
    val password: String?                   = null,
    val currentProgram: String?             = null,
    val decodedChannelName: String?         = null,
    val feedbackMessage: String?            = null,
    val nextProgram: String?                = null,
    val nextProgramStartTime: Long?         = null,
    val formattedNextStartTime: String?     = null,
    val currentProgramStartTime: Long?      = null,
    val currentProgramEndTime: Long?        = null,
    val formattedStartTime: String?         = null,
    val formattedEndTime: String?           = null,
    val isFavorite: Boolean                 = false
)
