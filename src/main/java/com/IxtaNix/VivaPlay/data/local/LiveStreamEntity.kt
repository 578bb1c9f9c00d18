package com.IxtaNix.VivaPlay.data.local

import androidx.room.Entity

/**
 * Canal en caché. Un mismo stream puede estar en varias categorías, por eso la clave
 * es (streamId, categoryId): así una fila no reemplaza a la de otra categoría.
 */
@Entity(tableName = "live_streams", primaryKeys = ["streamId", "categoryId"])
data class LiveStreamEntity(
    val streamId: Int,
    val categoryId: String,
    val name: String,
    val streamIcon: String?,
    val epgChannelId: String?,
    val epgTitle: String?
)
