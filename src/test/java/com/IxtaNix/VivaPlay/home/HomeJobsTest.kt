package com.IxtaNix.VivaPlay.home

import XtreamServer
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.IxtaNix.VivaPlay.MainActivity
import com.IxtaNix.VivaPlay.PASSWORD
import com.IxtaNix.VivaPlay.USER
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.auth.deadServerUrl
import com.IxtaNix.VivaPlay.auth.setOnline
import com.IxtaNix.VivaPlay.data.local.ChannelDao
import com.IxtaNix.VivaPlay.data.local.IptvDatabase
import com.IxtaNix.VivaPlay.data.local.ThemeMode
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.idleUntil
import com.IxtaNix.VivaPlay.launchApp
import com.IxtaNix.VivaPlay.player.PlayerState
import com.IxtaNix.VivaPlay.screen
import com.IxtaNix.VivaPlay.session
import com.IxtaNix.VivaPlay.storeSession
import com.IxtaNix.VivaPlay.stubServer
import com.IxtaNix.VivaPlay.ui.home.HomeFragment
import com.IxtaNix.VivaPlay.ui.home.HomeUiState
import com.IxtaNix.VivaPlay.ui.home.HomeViewModel
import com.IxtaNix.VivaPlay.ui.home.MiniPlayerFragment
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel
import com.IxtaNix.VivaPlay.ui.profile.ProfileFragment
import com.IxtaNix.VivaPlay.userPrefs
import com.google.android.material.button.MaterialButton
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** Jobs 5-10, 16, 20, 21: home, mini player and profile sync/theme, run as a user does against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeJobsTest {

    private lateinit var activity: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    private fun <T : View> v(id: Int): T = activity.screen!!.requireView().findViewById(id)
    private fun rv(id: Int) = v<RecyclerView>(id)
    private fun RecyclerView.names(text: Int) =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(text).text.toString() }
    private fun RecyclerView.click(i: Int) {
        idleUntil("row $i") { findViewHolderForAdapterPosition(i) != null }
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }
    private val player get() = ViewModelProvider(activity)[PlayerViewModel::class.java]

    /** Waits until [name] plays through the player and the mini player shows its name. */
    private fun awaitPlaying(name: String) = idleUntil("playing $name") {
        activity.screen is MiniPlayerFragment && player.playerState.value == PlayerState.Playing &&
            player.uiState.value.currentChannel?.name == name && v<TextView>(R.id.channel_name).text == name
    }

    private fun home() {
        storeSession()
        controller = launchApp()
        activity = controller.get()
        idleUntil("home categories") { activity.screen is HomeFragment && (rv(R.id.rv_categories).adapter?.itemCount ?: 0) > 0 }
    }

    /** Types [q] into the search field (again, until the catalog loaded in the background answers [n] results). */
    private fun search(q: String, n: Int) {
        var tick = 0
        idleUntil("$n results for $q") {
            if (tick++ % 25 == 0) v<EditText>(R.id.search_input).run { setText(""); setText(q) }
            rv(R.id.rv_search_results).let { it.isShown && it.childCount == n }
        }
    }

    private fun back() = activity.onBackPressedDispatcher.onBackPressed()

    /** Changes the app's channel cache through a second connection to its database. */
    private fun editCache(edit: suspend ChannelDao.() -> Unit) =
        Room.databaseBuilder(activity, IptvDatabase::class.java, "iptv.db").build().run {
            runBlocking { channelDao().edit() }
            close()
        }

    /** Stands between the app and [target]: keeps the query of each answer it passed on, holding back by [delayMs] those [slow] picks. */
    private class Proxy(target: String, delayMs: Long = 0, slow: (String) -> Boolean = { false }) {
        val answered = CopyOnWriteArrayList<String>()
        private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val query = ex.requestURI.rawQuery.orEmpty()
                if (slow(query)) Thread.sleep(delayMs)
                val conn = URL(target + ex.requestURI.toString().removePrefix("/")).openConnection() as HttpURLConnection
                val body = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
                answered += query
                ex.sendResponseHeaders(conn.responseCode, if (body.isEmpty()) -1 else body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        val url = "http://127.0.0.1:${http.address.port}/"
    }

    private fun stream(id: Int, name: String, cat: String, epg: String? = null) =
        LiveStream(0, name, "live", id, "", epg, "", cat, "", 0, "", 0, null)

    @Test
    fun job5_homeLoadsCategoriesAndCatalogOnFirstRun() {
        home()
        assertEquals(listOf("Todos", "Noticias", "Deportes", "Infantil", "Cine"), rv(R.id.rv_categories).names(R.id.category_name))
        // First run, empty cache: the categories come from the server and every category is fetched and cached in
        // the background, so a search finds channels of every category.
        search("o", 9)
    }

    @Test
    fun job6_continueWatchingPlaysLastChannel() {
        userPrefs().addToHistory(stream(202, "Fútbol Total", "2"))
        home()
        assertEquals("Fútbol Total", v<TextView>(R.id.latest_program_title).text)
        assertTrue(v<View>(R.id.latest_played_card).isShown)
        v<View>(R.id.btn_resume).performClick()
        awaitPlaying("Fútbol Total")
    }

    @Test
    fun job7_historyNewestFirstAndClickReplays() {
        userPrefs().addToHistory(stream(101, "Noticias 24", "1"))
        userPrefs().addToHistory(stream(301, "Dibujos Club", "3"))
        home()
        idleUntil("history") { rv(R.id.rv_history).childCount == 2 }
        assertEquals(listOf("Dibujos Club", "Noticias 24"), rv(R.id.rv_history).names(R.id.history_channel_name))
        rv(R.id.rv_history).click(1)
        awaitPlaying("Noticias 24")
        assertEquals(listOf(101, 301), userPrefs().getHistory().map { it.streamId })
        assertEquals(101, session().getLastPlayedChannel())
    }

    @Test
    fun job8_favoriteToggleListedOnHomeAndPlays() {
        home()
        rv(R.id.rv_categories).click(4) // Cine
        awaitPlaying("Economía Hoy")
        v<View>(R.id.btn_favorite_mini).performClick()
        assertEquals(listOf(103), userPrefs().getFavorites().map { it.streamId })
        back()
        idleUntil("favorites on home") { activity.screen is HomeFragment && rv(R.id.rv_favorites).childCount == 1 }
        assertFalse(v<View>(R.id.empty_favorites_card).isShown)
        rv(R.id.rv_favorites).click(0)
        awaitPlaying("Economía Hoy")
        v<View>(R.id.btn_favorite_mini).performClick() // toggled off again
        assertTrue(userPrefs().getFavorites().isEmpty())
    }

    @Test
    fun job9_miniPlayerCategoryLoadsChannelsAndAutoplaysFirst() {
        home()
        rv(R.id.rv_categories).click(2) // Deportes
        awaitPlaying("Deportes Uno")
        val channels = rv(R.id.suggestions_recycler_view)
        idleUntil("deportes list") { channels.names(R.id.channel_name) == listOf("Deportes Uno", "Fútbol Total", "Motor TV") }
        rv(R.id.rv_categories).click(3) // Infantil, from the mini player's own strip
        awaitPlaying("Dibujos Club")
        idleUntil("infantil list") { channels.names(R.id.channel_name) == listOf("Dibujos Club", "Peques") }
        assertEquals("Infantil", v<TextView>(R.id.category_title).text)
        // Offline: the banner shows over the list. Its retry loads again; with the categories no longer cached and the
        // server out of reach that load fails, and the network's return reloads: "Todos" first, every channel once.
        setOnline(false)
        idleUntil("offline banner") { v<View>(R.id.offline_banner).isShown }
        assertTrue(channels.isShown && !v<View>(R.id.error_layout).isShown)
        session().saveBaseUrl(deadServerUrl())
        editCache { clearCategories() }
        v<View>(R.id.offline_retry_button).performClick()
        idleUntil("load error") { v<View>(R.id.error_layout).isShown }
        session().saveBaseUrl(stubServer.baseUrl())
        setOnline(true)
        idleUntil("reloaded") { !v<View>(R.id.error_layout).isShown && channels.adapter!!.itemCount == 10 }
        assertEquals("Todos", v<TextView>(R.id.category_title).text)
        // Rebuilt (as on rotation), the screen keeps its list; a category chosen afterwards autoplays again, and
        // one whose first channel already plays keeps it.
        activity.recreate()
        idleUntil("recreated") { activity = controller.get(); activity.screen is MiniPlayerFragment && rv(R.id.rv_categories).childCount == 5 }
        rv(R.id.rv_categories).click(0) // Todos
        awaitPlaying("Noticias 24")
        rv(R.id.rv_categories).click(1) // Noticias
        idleUntil("noticias list") { rv(R.id.suggestions_recycler_view).names(R.id.channel_name) == listOf("Noticias 24", "Canal Informativo", "Economía Hoy") }
        awaitPlaying("Noticias 24")
    }

    @Test
    fun miniPlayerKeepsTheNewestCategoryWhenAnOlderOneAnswersLast() {
        home()
        rv(R.id.rv_categories).click(1) // Noticias
        awaitPlaying("Noticias 24")
        // No channel cached any more, and the server holds back its answer for Deportes.
        val proxy = Proxy(stubServer.baseUrl(), 1500) { "category_id=2" in it }
        session().saveBaseUrl(proxy.url)
        editCache { clearStreams() }
        rv(R.id.rv_categories).click(2) // Deportes
        rv(R.id.rv_categories).click(3) // Infantil, before Deportes answers
        awaitPlaying("Dibujos Club")
        val end = System.currentTimeMillis() + 2000
        idleUntil("Deportes' time to answer") { System.currentTimeMillis() > end }
        assertEquals("Infantil", v<TextView>(R.id.category_title).text)
        assertEquals(listOf("Dibujos Club", "Peques"), rv(R.id.suggestions_recycler_view).names(R.id.channel_name))
        // A load replaced by a newer one leaves no error behind.
        val home = ViewModelProvider(activity)[HomeViewModel::class.java]
        val states = mutableListOf<HomeUiState>()
        activity.lifecycleScope.launch { home.homeUiState.collect { states += it } }
        home.loadChannels()
        home.loadChannels()
        idleUntil("reloaded") { (home.homeUiState.value as? HomeUiState.Success)?.channels?.isNotEmpty() == true }
        assertTrue(states.none { it is HomeUiState.Error })
    }

    @Test
    fun homeSyncsOnceWhenTheServerHasNoCategories() {
        val data = File.createTempFile("no-categories", ".txt")
        data.writeText("[users]\n$USER\t$PASSWORD\tActive\t1893456000\t1704067200\t2\t0\n")
        val proxy = Proxy(XtreamServer.start(0, data.toPath()).baseUrl())
        storeSession()
        session().saveBaseUrl(proxy.url)
        launchApp()
        val loads = { proxy.answered.count { "action=get_live_categories" in it } }
        // Home's two view models load once each and find no categories, so one sync runs; the reload after it finds
        // none again and stops there.
        idleUntil("reload after the sync") { loads() >= 4 }
        val end = System.currentTimeMillis() + 1000
        idleUntil("a second more") { System.currentTimeMillis() > end }
        assertEquals(4, loads())
    }

    @Test
    fun job10_searchOnHomeAndMiniPlayer() {
        home()
        val input = { v<EditText>(R.id.search_input) }
        search("uno", 1)
        back() // on home, back ends the search
        idleUntil("home search ended") { input().text.isEmpty() && !rv(R.id.rv_search_results).isShown && activity.screen is HomeFragment }
        search("DEPORTES", 1)
        rv(R.id.rv_search_results).click(0)
        awaitPlaying("Deportes Uno")
        // The query is shared with the mini player; a new query there, then one without results.
        assertEquals("DEPORTES", input().text.toString())
        back() // leaves fullscreen
        input().setText("cine")
        idleUntil("mini results") { rv(R.id.rv_search_results).isShown && rv(R.id.rv_search_results).childCount == 1 }
        rv(R.id.rv_search_results).click(0)
        awaitPlaying("Cine Clásico")
        back()
        input().setText("  ") // a blank query is no search
        idleUntil("blank") { !rv(R.id.rv_search_results).isShown && !v<View>(R.id.search_empty_state).isShown }
        input().setText("zzz")
        idleUntil("empty state") { v<View>(R.id.search_empty_state).isShown }
        assertTrue(v<TextView>(R.id.empty_text).text.contains("zzz"))
        back() // clears the search: Todos is reselected and its first channel plays
        idleUntil("cleared") { input().text.isEmpty() && !rv(R.id.rv_search_results).isShown }
        awaitPlaying("Noticias 24")
    }

    @Test
    fun job16_backFromMiniPlayerStopsAndClearsHome() {
        home()
        search("Peq", 1)
        rv(R.id.rv_search_results).click(0)
        awaitPlaying("Peques")
        back() // leaves fullscreen
        back() // ends the search (Todos autoplays)
        idleUntil("search ended") { v<EditText>(R.id.search_input).text.isEmpty() }
        back()
        idleUntil("home again") { activity.screen is HomeFragment && player.playerState.value == PlayerState.Idle }
        assertEquals("", v<EditText>(R.id.search_input).text.toString())
        assertFalse(rv(R.id.rv_search_results).isShown)
        val cats = rv(R.id.rv_categories)
        assertTrue((0 until cats.childCount).none { cats.getChildAt(it).isActivated })
    }

    @Test
    fun job20_profileSyncReconcilesHistoryFavoritesAndLastPlayed() {
        // Entries of an older catalog: an old id with the same EPG id, and a renamed id with a similar name.
        userPrefs().addToHistory(stream(9001, "Canal viejo", "1", epg = "futbol.es"))
        userPrefs().updateFavorites(listOf(stream(9002, "Motor TV HD", "2"), stream(9003, "Desaparecido", "9")))
        session().saveLastPlayedChannel(9001)
        home()
        v<View>(R.id.profile_button).performClick()
        idleUntil("profile") { activity.screen is ProfileFragment }
        v<View>(R.id.sync_channels_button).performClick()
        idleUntil("sync shown") { v<View>(R.id.sync_overlay).isShown }
        idleUntil("sync done", 20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); !v<View>(R.id.sync_overlay).isShown }
        assertEquals(listOf(202), userPrefs().getHistory().map { it.streamId })
        assertEquals(listOf(203), userPrefs().getFavorites().map { it.streamId })
        assertEquals(202, session().getLastPlayedChannel())
    }

    @Test
    fun job21_profileChangesTheme() {
        home()
        v<View>(R.id.profile_button).performClick()
        idleUntil("profile") { activity.screen is ProfileFragment }
        fun recreatedIn(night: Int, button: Int) = idleUntil("recreated") {
            activity = controller.get()
            activity.screen is ProfileFragment && v<MaterialButton>(button).isChecked &&
                activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == night
        }
        v<View>(R.id.theme_dark_button).performClick()
        assertEquals(ThemeMode.DARK, userPrefs().themeMode)
        recreatedIn(Configuration.UI_MODE_NIGHT_YES, R.id.theme_dark_button)
        v<View>(R.id.theme_light_button).performClick()
        assertEquals(ThemeMode.LIGHT, userPrefs().themeMode)
        recreatedIn(Configuration.UI_MODE_NIGHT_NO, R.id.theme_light_button)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) // process-wide: reset for other tests
    }
}
