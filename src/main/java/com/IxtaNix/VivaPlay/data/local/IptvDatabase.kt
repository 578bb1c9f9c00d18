package com.IxtaNix.VivaPlay.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/** Base de datos Room "iptv.db" (la construye DatabaseModule). */
@Database(
    entities = [LiveStreamEntity::class, LiveStreamCategoryEntity::class],
    version = 1,
    exportSchema = false
)
abstract class IptvDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao
}
