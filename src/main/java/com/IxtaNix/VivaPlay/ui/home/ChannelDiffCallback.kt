/*
 * Tells DiffUtil that two LiveStream entries are the same channel when streamId matches, and that
 * a matched row needs rebinding when equals reports a difference.
 */
package com.IxtaNix.VivaPlay.ui.home

import androidx.recyclerview.widget.DiffUtil
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream

class ChannelDiffCallback : DiffUtil.ItemCallback<LiveStream>() {
    override fun areItemsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean {
        return oldItem.streamId == newItem.streamId
    }
    override fun areContentsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean {
        return oldItem == newItem
    }
}
