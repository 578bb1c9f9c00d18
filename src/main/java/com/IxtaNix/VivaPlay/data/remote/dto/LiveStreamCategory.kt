package com.IxtaNix.VivaPlay.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Categoría de canales en vivo (action=get_live_categories). */
data class LiveStreamCategory(
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("parent_id") val parentId: Int
)
