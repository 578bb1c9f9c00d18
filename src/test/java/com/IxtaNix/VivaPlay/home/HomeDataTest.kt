/*
 * Covers the data under home. It checks UserPrefs history and favorites for order, dedup and caps.
 * It also checks ChannelRepository over an in-memory Room database and an IptvApi aimed at
 * stubServer: cached streams and categories answer before the server, and syncAllData replaces the
 * cache while reporting progress per category.
 */
package com.IxtaNix.VivaPlay.home

import androidx.room.Room
import com.IxtaNix.VivaPlay.PASSWORD
import com.IxtaNix.VivaPlay.USER
import com.IxtaNix.VivaPlay.data.local.IptvDatabase
import com.IxtaNix.VivaPlay.data.local.LiveStreamEntity
import com.IxtaNix.VivaPlay.data.remote.IptvApi
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository
import com.IxtaNix.VivaPlay.stubServer
import com.IxtaNix.VivaPlay.userPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The stores that home, history, favorites and the mini player rest on: preferences and the channel cache. */
@RunWith(RobolectricTestRunner::class)
class HomeDataTest {

    /**
     * Only the stream id and the name vary with id; the other positional arguments are fixed.
     */
    private fun s(id: Int) = LiveStream(0, "Canal $id", "live", id, null, null, null, "1", null, 0, "", 0, null)

    @Test
    fun historyIsNewestFirstDedupedAndCappedAt15() {
        val prefs = userPrefs()
        (1..20).forEach { prefs.addToHistory(s(it)) }
        // Re-adding 10 removes its older copy before putting it in front. The list stays at 15 and
        // still keeps 6: 10, then 20..11, then 9..6.
        prefs.addToHistory(s(10))
        val ids = prefs.getHistory().map { it.streamId }
        assertEquals(listOf(10) + (20 downTo 11) + (9 downTo 6), ids)
    }

    @Test
    fun favoritesToggleAndCapAt15() {
        val prefs = userPrefs()
        (1..16).forEach { assertTrue(prefs.toggleFavorite(s(it))) }
        assertEquals((16 downTo 2).toList(), prefs.getFavorites().map { it.streamId })
        // Toggling an id already present removes it and returns false, leaving 14.
        assertFalse(prefs.toggleFavorite(s(5)))
        assertFalse(prefs.isFavorite(5))
        assertEquals(14, prefs.getFavorites().size)
    }

    private val api = Retrofit.Builder().baseUrl(stubServer.baseUrl())
        .addConverterFactory(GsonConverterFactory.create()).build().create(IptvApi::class.java)
    /**
     * allowMainThreadQueries lets DAO calls run on the Robolectric main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), IptvDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * JUnit builds a new instance per test, so each test starts with an empty in-memory cache.
     */
    private val repo = ChannelRepository(api, db.channelDao())

    @Test
    fun channelCacheIsFirstAndKeepsAStreamInTwoCategories() = runBlocking {
        // These first calls reach stubServer and fill the cache; stream 103 is in categories 1 and
        // 4.
        assertEquals(listOf(101, 102, 103), repo.getLiveStreams(USER, PASSWORD, "1").map { it.streamId })
        assertEquals(listOf(103, 401, 402), repo.getLiveStreams(USER, PASSWORD, "4").map { it.streamId })
        // Cached now: a refused password no longer reaches the server, and 103 stays in both categories.
        assertEquals(listOf(101, 102, 103), repo.getLiveStreams(USER, "wrong", "1").map { it.streamId })
        assertEquals(listOf(103, 401, 402), repo.getLiveStreams(USER, "wrong", "4").map { it.streamId })
        // Across both categories the cache holds 103 once, giving five distinct ids.
        assertEquals(listOf(101, 102, 103, 401, 402), repo.getAllLiveStreams().map { it.streamId }.sorted())
        assertEquals(4, repo.getLiveStreamCategories(USER, PASSWORD).size)
        // After the first fetch, categories are also answered from the cache.
        assertEquals(listOf("1", "2", "3", "4"), repo.getLiveStreamCategories(USER, "wrong").map { it.categoryId })
    }

    @Test
    fun syncReplacesTheCacheAndReportsProgress() = runBlocking {
        // A stale entry with id 999 that the sync must remove.
        db.channelDao().insertStreams(listOf(LiveStreamEntity(999, "9", "Viejo", null, null, null)))
        val progress = mutableListOf<Pair<String, Int>>()
        // Appends under a lock, so callbacks from different threads cannot corrupt the list. Each
        // pair is a category name and a percent.
        val streams = repo.syncAllData(USER, PASSWORD) { cat, p -> synchronized(progress) { progress += cat to p } }
        assertEquals(11, streams.size) // 103 comes in two categories
        // Four categories give 25 percent steps, compared as a set so their order does not matter.
        assertEquals(setOf("Noticias" to 25, "Deportes" to 50, "Infantil" to 75, "Cine" to 100), progress.toSet())
        // 999 is gone and 103 is stored once, so 11 streams give 10 distinct ids.
        assertEquals((listOf(101, 102, 103, 201, 202, 203, 301, 302, 401, 402)), repo.getAllLiveStreams().map { it.streamId }.sorted())
    }
}
