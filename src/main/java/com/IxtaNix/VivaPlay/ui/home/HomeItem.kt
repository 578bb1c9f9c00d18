package com.IxtaNix.VivaPlay.ui.home

import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory

// --- MODELOS PARA LISTA HETEROGÉNEA (CATEGORÍAS Y CANALES) ---
sealed class HomeItem {
    /**
     * Lets one list hold both category rows and channel rows.
     */
    data class CategoryItem(val category: LiveStreamCategory) : HomeItem()
    data class ChannelItem(val channel: LiveStream) : HomeItem()
}
