package com.IxtaNix.VivaPlay.profile

import android.view.View
import android.widget.TextView
import com.IxtaNix.VivaPlay.*
import com.IxtaNix.VivaPlay.auth.*
import com.IxtaNix.VivaPlay.player.PlayerState
import com.IxtaNix.VivaPlay.player.awaitPlaying
import com.IxtaNix.VivaPlay.player.openMiniPlayer
import com.IxtaNix.VivaPlay.player.playerVm
import com.IxtaNix.VivaPlay.ui.home.HomeFragment
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Jobs 19, 22, 23, 26: the profile screen, and rotation. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private fun MainActivity.detail(itemId: Int) = find<View>(itemId).findViewById<TextView>(R.id.value)!!.text.toString()

    private fun MainActivity.openProfileFromHome() {
        idleUntil("home") { screen is HomeFragment }
        click(R.id.profile_button)
        awaitScreen(R.id.profileFragment)
    }

    /** Plays the first channel of the first category, then opens Profile from the mini player. */
    private fun playThenOpenProfile(): Pair<MainActivity, PlayerViewModel> {
        val a = openMiniPlayer().get()
        a.awaitPlaying(101)
        a.click(R.id.profile_button)
        a.awaitScreen(R.id.profileFragment)
        return a to a.playerVm
    }

    private fun ActivityController<MainActivity>.rotate() {
        RuntimeEnvironment.setQualifiers("+land")
        configurationChange()
        idleUntil("rotated") { true }
    }

    @Test
    fun accountInfoIsShownAndRetriedWhenOffline() {
        storeSession()
        session().saveBaseUrl(deadServerUrl())
        setOnline(false)
        val a = launchApp().get()
        a.openProfileFromHome()
        val loadFailed = a.getString(R.string.error_profile_loading)
        idleUntil("error") { ShadowToast.getTextOfLatestToast() == loadFailed }
        assertTrue(a.isShown(R.id.offline_banner))

        val toasts = ShadowToast.shownToastCount()
        setOnline(true) // the network returns while the load has failed: it is fetched again
        idleUntil("fetched again") { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == loadFailed }
        assertFalse(a.isShown(R.id.offline_banner))

        setOnline(false)
        session().saveBaseUrl(stubServer.baseUrl())
        a.click(R.id.offline_retry_button)
        idleUntil("account") { a.detail(R.id.item_username) == USER }
        val day = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        assertEquals("Active", a.detail(R.id.item_status))
        assertEquals(day.format(Date(1893456000_000)), a.detail(R.id.item_expiry))
        assertEquals(day.format(Date(1704067200_000)), a.detail(R.id.item_created))
        assertEquals("0" to "2", a.detail(R.id.item_active) to a.detail(R.id.item_max))
    }

    @Test
    fun diagnosticsReportIsWrittenAndItsPathShown() {
        val (a, _) = playThenOpenProfile()
        a.click(R.id.report_button)
        val toast = ShadowToast.getTextOfLatestToast().toString()
        val saved = a.getString(R.string.report_saved)
        assertTrue(toast, toast.startsWith(saved))
        val report = File(toast.removePrefix(saved).trim()).readText()
        assertTrue(report, report.contains("PLAY ${stubServer.baseUrl()}live/$USER/$PASSWORD/"))
    }

    @Test
    fun logoutStopsPlaybackClearsCredentialsAndOpensLogin() {
        val (a, player) = playThenOpenProfile()
        a.click(R.id.logout_button)
        a.awaitScreen(R.id.loginFragment)
        assertEquals(PlayerState.Idle, player.playerState.value)
        assertNull(session().getUsername())
        assertNull(session().getPassword())
    }

    @Test
    fun rotationKeepsTypedLoginFieldsAndProfileState() {
        userPrefs().setOnboardingCompleted()
        val app = launchApp()
        val a = app.get()
        a.awaitScreen(R.id.loginFragment)
        a.type(R.id.server_url, stubServer.baseUrl()); a.type(R.id.username, USER); a.type(R.id.password, PASSWORD)
        app.rotate()
        assertEquals(listOf(stubServer.baseUrl(), USER, PASSWORD), listOf(R.id.server_url, R.id.username, R.id.password).map { a.textOf(it) })

        a.click(R.id.login_button)
        a.openProfileFromHome()
        idleUntil("account") { a.isShown(R.id.profile_details_container) && a.detail(R.id.item_username) == USER }
        app.rotate()
        assertTrue(a.isShown(R.id.profile_details_container))
        assertEquals("Active", a.detail(R.id.item_status))
        a.click(R.id.back_button) // the re-inflated views are bound again
        idleUntil("home") { a.navController.currentDestination?.id == R.id.homeFragment }
    }
}
