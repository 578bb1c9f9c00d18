/*
 * Shows the main channel list, binding each LiveStream's name, decoded EPG title and icon, plus a
 * highlighted background when the caller's isChannelSelected predicate holds. The predicate is
 * asked only in onBindViewHolder, so a new selection appears only after the caller notifies or
 * resubmits the affected rows. Each holder keeps the channel it was last bound to and hands it to
 * onChannelClick. It also sets focusability on each bind, depending on whether the device is a
 * television.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.databinding.ItemChannelBinding
import com.IxtaNix.VivaPlay.util.Base64Utils
import com.IxtaNix.VivaPlay.util.DeviceUtils
import com.IxtaNix.VivaPlay.util.setupFocusAnimation
import com.bumptech.glide.Glide

/**
 * Adapter principal para la lista de canales.
 */
class HomeAdapter(
    private val onChannelClick: (LiveStream) -> Unit,
    private val isChannelSelected: (LiveStream) -> Boolean
) : ListAdapter<LiveStream, HomeAdapter.ChannelViewHolder>(ChannelDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding, onChannelClick)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = getItem(position)
        holder.bind(channel, isChannelSelected(channel))
    }

    class ChannelViewHolder(
        private val binding: ItemChannelBinding,
        private val onChannelClick: (LiveStream) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Needed because this nested holder cannot call getItem. It stays null until the first
         * bind, so an earlier click does nothing, and it is replaced on every bind as holders are
         * recycled.
         */
        private var currentChannel: LiveStream? = null

        init {
            binding.root.setOnClickListener {
                currentChannel?.let { channel -> 
                    onChannelClick(channel) 
                }
            }
        }

        fun bind(channel: LiveStream, isSelected: Boolean) {
            currentChannel = channel
            binding.channelName.text = channel.name

            // Decodifica el título EPG de forma segura.
            val decodedEpg = Base64Utils.decodeSafe(channel.epgTitle)
            // If decoding yields null, the fallback text is set, but visibility follows the raw
            // epgTitle. A null or blank title hides the line, while a non-blank title that fails
            // to decode shows the fallback. The safe calls skip this when the layout has no
            // epgText view.
            binding.epgText?.text = decodedEpg ?: "Sin información"
            binding.epgText?.isVisible = !channel.epgTitle.isNullOrBlank()
            
            // There is no empty-URL check here; the launcher image serves both as placeholder and
            // as error image.
            Glide.with(binding.root.context).load(channel.streamIcon).placeholder(R.drawable.ic_launcher_foreground).error(R.drawable.ic_launcher_foreground).into(binding.channelIcon)
            
            // Solo enfocable en televisores
            val isTv = DeviceUtils.isTelevision(binding.root.context)
            // Both branches set the focus flags on every bind, since a recycled view would
            // otherwise keep the previous row's settings.
            if (isTv) {
                binding.root.isFocusable = true
                binding.root.isFocusableInTouchMode = false
                binding.root.setupFocusAnimation()
            } else {
                binding.root.isFocusable = false
                binding.root.isFocusableInTouchMode = false
            }

            // Both branches set the background so that a recycled card that was selected loses its
            // highlight.
            if (isSelected) {
                binding.cardView.setBackgroundResource(R.drawable.selected_channel_background)
            } else {
                binding.cardView.setBackgroundColor(ContextCompat.getColor(binding.root.context, android.R.color.transparent))
            }
        }
    }
}
