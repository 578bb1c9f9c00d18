package com.IxtaNix.VivaPlay.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Categoría en caché. */
@Entity(tableName = "live_stream_categories")
data class LiveStreamCategoryEntity(
    @PrimaryKey val categoryId: String,
    val categoryName: String,
    val parentId: Int
)
