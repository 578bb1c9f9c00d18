package com.IxtaNix.VivaPlay.di

import android.content.Context
import androidx.room.Room
import com.IxtaNix.VivaPlay.data.local.ChannelDao
import com.IxtaNix.VivaPlay.data.local.IptvDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Módulo de Hilt que provee la base de datos Room y su DAO.
 * Se instalan en el componente Singleton para que vivan toda la vida de la app.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    // @Singleton: crea UNA sola instancia de la base de datos compartida por toda la app.
    @Provides @Singleton
    fun provideDatabase(@ApplicationContext context: Context): IptvDatabase =
        Room.databaseBuilder(context, IptvDatabase::class.java, "iptv.db").build()

    // No lleva @Singleton: el DAO se pide a la base de datos cada vez que Hilt lo necesita.
    @Provides
    fun provideChannelDao(database: IptvDatabase): ChannelDao = database.channelDao()
}
