/*
 * Renders live streams as channel cards and marks one selected channel by streamId.
 * setSelectedChannel stores the id and rebinds the previously and newly selected rows. bind then
 * shows the selection background and a thicker brand-coloured stroke on that card. Each card shows
 * the remote icon through Glide when one exists and the channel number otherwise, and it forwards
 * taps to onChannelClick and D-pad left presses to onLeftPressed.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.databinding.ItemChannelBinding
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

class ChannelListAdapter(
    private val onChannelClick: (LiveStream) -> Unit,
    private val onLeftPressed: (() -> Unit)? = null
) : ListAdapter<LiveStream, ChannelListAdapter.ChannelViewHolder>(ChannelDiffCallback()) {

    private var selectedStreamId: Int? = null

    fun setSelectedChannel(streamId: Int?) {
        val oldId = selectedStreamId
        selectedStreamId = streamId
        val list = currentList
        // indexOfFirst returns -1 when the id is absent from the current list, such as a null id
        // or a channel from another category, and then nothing is notified; only the first row
        // with a matching id is refreshed.
        val oldIndex = list.indexOfFirst { it.streamId == oldId }
        if (oldIndex != -1) notifyItemChanged(oldIndex)
        val newIndex = list.indexOfFirst { it.streamId == selectedStreamId }
        if (newIndex != -1) notifyItemChanged(newIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ChannelViewHolder(
        private val binding: ItemChannelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(channel: LiveStream) {
            binding.channelName.text = channel.name
            binding.channelNumber.text = channel.num.toString()

            // --- Lógica de fondo azul (seleccionado) ---
            val isSelected = channel.streamId == selectedStreamId

            // Controlar el fondo azul detrás de todo el contenido
            binding.selectionBackground.visibility = if (isSelected) View.VISIBLE else View.GONE

            // Controlar el borde si la card es un MaterialCardView
            (binding.root as? MaterialCardView)?.let { card ->
                val ctx = card.context
                val density = card.resources.displayMetrics.density
                // Stroke widths are 2dp when selected and 1dp otherwise, converted to pixels and
                // truncated by toInt; at density 1.5 that gives 3px and 1px.
                val strokeWidthPx = (if (isSelected) 2f else 1f) * density

                val strokeColor = ContextCompat.getColor(
                    ctx,
                    if (isSelected) R.color.brand_blue else R.color.glass_border
                )

                card.strokeWidth = strokeWidthPx.toInt()
                card.strokeColor = strokeColor
            }

            // --- Lógica de imágenes ---
            if (!channel.streamIcon.isNullOrEmpty()) {
                binding.channelIcon.visibility = View.VISIBLE
                binding.channelNumber.visibility = View.GONE
                Glide.with(binding.root.context)
                    .load(channel.streamIcon)
                    .placeholder(R.drawable.bg_circle_blue)
                    .error(R.drawable.bg_circle_blue)
                    .into(binding.channelIcon)
            } else {
                binding.channelIcon.visibility = View.GONE
                binding.channelNumber.visibility = View.VISIBLE
            }

            // --- Manejadores de foco y click ---
            binding.root.setupFocusAnimation()
            // Listeners are set on every bind so the click lambda captures the channel just bound
            // to this recycled view.
            binding.root.setOnClickListener {
                onChannelClick(channel)
            }

            // Only ACTION_DOWN of DPAD_LEFT is consumed, even when onLeftPressed is null; other
            // keys return false so normal focus handling proceeds.
            binding.root.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    onLeftPressed?.invoke()
                    true
                } else false
            }
        }
    }


}
