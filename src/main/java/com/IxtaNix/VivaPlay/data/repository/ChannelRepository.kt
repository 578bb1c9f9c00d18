/*
 * Serves live-TV categories, streams and short EPG data to callers, reading from the local
 * ChannelDao cache first and falling back to IptvApi, whose results then fill the cache. The
 * per-category getters only fetch when nothing is cached for them, while syncAllData refetches
 * every category in parallel and replaces both tables. Cached entities are turned back into
 * LiveStream objects by a mapper that fills the fields the entity lacks with fixed defaults.
 */
package com.IxtaNix.VivaPlay.data.repository

import com.IxtaNix.VivaPlay.data.local.ChannelDao
import com.IxtaNix.VivaPlay.data.local.LiveStreamCategoryEntity
import com.IxtaNix.VivaPlay.data.local.LiveStreamEntity
import com.IxtaNix.VivaPlay.data.remote.IptvApi
import com.IxtaNix.VivaPlay.data.remote.dto.EpgResponse
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStreamCategory

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ChannelRepository @Inject constructor(
    private val api: IptvApi,
    private val channelDao: ChannelDao
) {
    /**
     * An empty cache is the only trigger for a network call, so once any category is stored, newer
     * server categories are not seen until syncAllData runs.
     */
    suspend fun getLiveStreamCategories(username: String, password: String): List<LiveStreamCategory> {
        val cached = channelDao.getCategoriesOnce()
        if (cached.isNotEmpty()) return cached.map { LiveStreamCategory(it.categoryId, it.categoryName, it.parentId) }
        val remote = api.getLiveStreamCategories(username, password)
        channelDao.insertCategories(remote.map { LiveStreamCategoryEntity(it.categoryId, it.categoryName, it.parentId) })
        return remote
    }

    suspend fun getLiveStreams(username: String, password: String, categoryId: String): List<LiveStream> {
        val cached = channelDao.getStreamsForCategoryOnce(categoryId)
        if (cached.isNotEmpty()) return cached.map { it.toLiveStream() }
        val remote = api.getLiveStreams(username, password, categoryId = categoryId)
        channelDao.insertStreams(remote.map { LiveStreamEntity(it.streamId, it.categoryId, it.name, it.streamIcon, it.epgChannelId, it.epgTitle) })
        return remote
    }

    /**
     * Reads only the cache, so it returns an empty list before any sync or per-category fetch has
     * stored streams.
     */
    suspend fun getAllLiveStreams(): List<LiveStream> = channelDao.getAllStreamsOnce().map { it.toLiveStream() }

    suspend fun syncAllData(
        username: String, password: String,
        onProgress: (category: String, percent: Int) -> Unit
    ): List<LiveStream> = coroutineScope {
        // Categories are fetched before anything is cleared, so a failure here throws out of the
        // scope and leaves both cached tables untouched.
        val categories = api.getLiveStreamCategories(username, password)
        val total = categories.size
        channelDao.clearCategories()
        channelDao.insertCategories(categories.map { LiveStreamCategoryEntity(it.categoryId, it.categoryName, it.parentId) })
        val allStreams = categories.mapIndexed { index, cat ->
            async {
                try {
                    val streams = api.getLiveStreams(username, password, categoryId = cat.categoryId)
                    // Percent comes from the category's list position, not from the order requests
                    // finish; with 4 categories the third reports (3 * 100) / 4 = 75 even if it
                    // completes first.
                    onProgress(cat.categoryName, ((index + 1) * 100) / total)
                    streams
                } catch (e: Exception) {
                    // A failed category keeps the streams cached for it, so the clear below can't lose them.
                    channelDao.getStreamsForCategoryOnce(cat.categoryId).map { it.toLiveStream() }
                }
            }
        }.awaitAll().flatten()
        // The stream cache is cleared only after every request settles; failed categories keep
        // their cached streams.
        channelDao.clearStreams()
        channelDao.insertStreams(allStreams.map { LiveStreamEntity(it.streamId, it.categoryId, it.name, it.streamIcon, it.epgChannelId, it.epgTitle) })
        allStreams
    }

    /**
     * Fields the entity does not store get defaults: zero for numbers, empty strings, "live" as
     * the type, and an empty icon when it is null.
     */
    private fun LiveStreamEntity.toLiveStream() =
        LiveStream(0, name, "live", streamId, streamIcon ?: "", epgChannelId, "", categoryId, "", 0, "", 0, epgTitle)

    /**
     * EPG data is not cached, so each call goes to the API.
     */
    suspend fun getShortEpg(username: String, password: String, streamId: Int): EpgResponse =
        api.getShortEpg(username, password, streamId = streamId)
}
