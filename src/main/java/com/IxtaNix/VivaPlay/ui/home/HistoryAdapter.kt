/*
 * Shows recently watched channels as cards and dims every card except the one whose streamId
 * matches the selected id. The caller fills rows with submitList and marks the current channel
 * with setSelectedChannel, which refreshes only the rows whose look changes. bind then reads the
 * selected id to set each card's opacity. Clicks resolve the row from the holder's adapter
 * position and pass that channel to the callback.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.databinding.ItemHistoryCardBinding
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import com.bumptech.glide.Glide

/**
 * Adapter para el historial de canales.
 * Muestra el icono y el nombre del canal, resaltando el seleccionado.
 */
class HistoryAdapter(private val onItemClick: (LiveStream) -> Unit) :
    ListAdapter<LiveStream, HistoryAdapter.HistoryViewHolder>(DiffCallback) {

    /**
     * Read by bind on every rebind, so it must hold the new value before the affected rows are
     * notified.
     */
    private var selectedStreamId: Int? = null

    fun setSelectedChannel(streamId: Int?) {
        // The previous id is kept so the card losing the highlight is refreshed too. For example,
        // moving from 5 to 9 rebinds rows with id 5 (back to 0.85 alpha) and id 9 (to 1.0). Every
        // row matching either id is notified, and passing the same id again still rebinds it.
        val oldId = selectedStreamId
        selectedStreamId = streamId
        currentList.forEachIndexed { i, channel ->
            if (channel.streamId == oldId || channel.streamId == streamId) notifyItemChanged(i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemHistoryCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Inner so the click handler can reach getItem and bind can read selectedStreamId.
     */
    inner class HistoryViewHolder(
        private val binding: ItemHistoryCardBinding,
        private val onItemClick: (LiveStream) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setupFocusAnimation()
            
            // Manejo del click a nivel de item
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(getItem(position))
                }
            }
        }

        fun bind(channel: LiveStream) {
            binding.historyChannelName.text = channel.name
            
            // Efecto visual si es el seleccionado
            val isSelected = selectedStreamId == channel.streamId
            binding.root.alpha = if (isSelected) 1.0f else 0.85f

            if (channel.streamIcon.isNullOrEmpty()) {
                binding.historyIcon.setImageResource(R.drawable.ic_tv)
            } else {
                Glide.with(binding.root.context)
                    .load(channel.streamIcon)
                    .placeholder(R.drawable.bg_circle_blue)
                    .error(R.drawable.ic_tv)
                    .into(binding.historyIcon)
            }
        }
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<LiveStream>() {
            override fun areItemsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean = 
                oldItem.streamId == newItem.streamId
            override fun areContentsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean = 
                oldItem == newItem
        }
    }
}
