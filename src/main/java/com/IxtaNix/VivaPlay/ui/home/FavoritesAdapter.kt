/*
 * Shows favorite channels as cards, binding each LiveStream's name and icon and passing the
 * clicked channel to the caller's callback. Rows come from submitList, and DiffUtil matches old
 * and new rows by streamId to decide which cards to move or rebind. Clicks look the row up in the
 * adapter's current list when they happen.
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
 * Adapter para los canales favoritos.
 * Usa el mismo layout itemHistoryCard que el historial.
 */
class FavoritesAdapter(private val onItemClick: (LiveStream) -> Unit) :
    ListAdapter<LiveStream, FavoritesAdapter.FavoriteViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val binding = ItemHistoryCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavoriteViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so the click listener can call the adapter's getItem. The listener is set
     * once per holder and resolves the row at click time instead of keeping a bound copy.
     */
    inner class FavoriteViewHolder(
        private val binding: ItemHistoryCardBinding,
        private val onItemClick: (LiveStream) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setupFocusAnimation()
            
            // Manejo del click a nivel de item
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION occurs while the row is being removed or a list update is not yet
                // laid out. Such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(getItem(position))
                }
            }
        }

        fun bind(channel: LiveStream) {
            binding.historyChannelName.text = channel.name
            
            // Null or empty icon URLs skip Glide and show the TV icon. Otherwise the blue circle
            // shows while loading, and the TV icon shows if the load fails.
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
