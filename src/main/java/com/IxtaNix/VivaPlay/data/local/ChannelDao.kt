package com.IxtaNix.VivaPlay.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Acceso a la caché de categorías y canales. Las inserciones reemplazan filas con la misma clave. */
@Dao
interface ChannelDao {

    @Query("SELECT * FROM live_stream_categories")
    suspend fun getCategoriesOnce(): List<LiveStreamCategoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<LiveStreamCategoryEntity>)

    @Query("DELETE FROM live_stream_categories")
    suspend fun clearCategories()

    @Query("SELECT * FROM live_streams WHERE categoryId = :categoryId")
    suspend fun getStreamsForCategoryOnce(categoryId: String): List<LiveStreamEntity>

    /** Cada stream una vez, aunque esté en varias categorías. */
    @Query("SELECT * FROM live_streams GROUP BY streamId")
    suspend fun getAllStreamsOnce(): List<LiveStreamEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStreams(streams: List<LiveStreamEntity>)

    @Query("DELETE FROM live_streams")
    suspend fun clearStreams()
}
