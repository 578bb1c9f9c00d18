package com.IxtaNix.VivaPlay.player

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioAttributes
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.IxtaNix.VivaPlay.MainActivity
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.click
import com.IxtaNix.VivaPlay.idleUntil
import com.IxtaNix.VivaPlay.navController
import com.IxtaNix.VivaPlay.session
import com.IxtaNix.VivaPlay.stubServer
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/** Jobs 11-15, 17, 18 and 25, run the way a user runs them against the stub server. */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen shows the channel list; the player package is instrumented so that the 30 s
// pause rule reads Robolectric's clock.
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.IxtaNix.VivaPlay.ui.player"])
class PlayerJobsTest {

    private fun MainActivity.text(id: Int) = (view(id) as TextView).text.toString()

    private fun MainActivity.icon(id: Int) = shadowOf((view(id) as ImageView).drawable).createdFromResId

    @Test
    fun job11_clickingAChannelPlaysItsStreamAndUncoversTheVideo() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        activity.clickRow(R.id.suggestions_recycler_view, 1)
        activity.awaitPlaying(102)
        idleUntil("video revealed") { activity.view(R.id.loading_layout).visibility == View.GONE }
        assertEquals(1f, activity.view(R.id.video_view).alpha)
        assertEquals("Canal Informativo", activity.text(R.id.fullscreen_channel_name))
        assertEquals(102, session().getLastPlayedChannel())
    }

    @Test
    fun job12_epgNowAndNextAreDecodedAndTimed() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        idleUntil("epg") { activity.text(R.id.program_time).isNotEmpty() }
        assertEquals("Noticias 24 horas", activity.text(R.id.program_name))
        assertEquals("Noticias 24 horas", activity.text(R.id.fullscreen_now_playing))
        assertEquals("El tiempo", activity.text(R.id.next_program_title))
        // The server's programme started 30 min before the current minute and lasts 60 min.
        val fmt = SimpleDateFormat("h:mm a", Locale.getDefault())
        val minute = System.currentTimeMillis() / 60_000 * 60_000
        val expected = (-1..0).map { m ->
            val start = minute + (m - 30) * 60_000L
            "${fmt.format(start)} - ${fmt.format(start + 3_600_000L)}"
        }
        assertTrue(activity.text(R.id.program_time), activity.text(R.id.program_time) in expected)
        assertEquals(fmt.format(minute + 30 * 60_000L), activity.text(R.id.next_program_time))
    }

    @Test
    fun job13_fullscreenOnAndOff() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        val vm = activity.playerVm
        assertFalse(vm.isFullscreen.value)
        activity.clickRow(R.id.suggestions_recycler_view, 2)
        idleUntil("fullscreen from channel click") { vm.isFullscreen.value }
        assertTrue(activity.view(R.id.bottom_controls).visibility == View.VISIBLE)
        assertTrue(activity.view(R.id.top_bar).visibility != View.VISIBLE)
        activity.click(R.id.toggle_fullscreen_button)
        idleUntil("mini again") { activity.view(R.id.mini_controls).visibility == View.VISIBLE }
        assertFalse(vm.isFullscreen.value)
        activity.click(R.id.mini_fullscreen_button)
        assertTrue(vm.isFullscreen.value)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(vm.isFullscreen.value)
        assertEquals(R.id.miniPlayerFragment, activity.navController.currentDestination?.id)
        idleUntil("top bar back") { activity.view(R.id.top_bar).visibility == View.VISIBLE }
    }

    @Test
    fun job14_nextAndPreviousChannel() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        activity.click(R.id.mini_prev_button) // first of the list: nothing happens
        activity.click(R.id.mini_next_button)
        activity.awaitPlaying(102)
        activity.press(KeyEvent.KEYCODE_CHANNEL_UP) // not fullscreen: the key is not the player's
        activity.awaitPlaying(102)
        activity.click(R.id.mini_fullscreen_button)
        activity.press(KeyEvent.KEYCODE_CHANNEL_UP)
        activity.awaitPlaying(103)
        activity.click(R.id.next_channel_button) // last of the list: no wrap-around
        activity.awaitPlaying(103)
        activity.press(KeyEvent.KEYCODE_CHANNEL_DOWN)
        activity.awaitPlaying(102)
        activity.click(R.id.prev_channel_button)
        activity.awaitPlaying(101)
    }

    @Test
    fun job15_playPauseAndReconnectAfterLongPause() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        val vm = activity.playerVm
        activity.click(R.id.mini_play_pause_button)
        idleUntil("paused") { vm.playerState.value is PlayerState.Paused }
        assertEquals(R.drawable.ic_play, activity.icon(R.id.mini_play_pause_button))
        activity.click(R.id.mini_fullscreen_button)
        activity.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        activity.awaitPlaying(101)
        assertEquals(R.drawable.ic_pause, activity.icon(R.id.main_play_pause_button))
        activity.click(R.id.main_play_pause_button)
        idleUntil("paused again") { vm.playerState.value is PlayerState.Paused }
        advance(31_000)
        activity.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        // After more than 30 s paused, play reconnects to the live stream instead of resuming.
        val afterResume = vm.playerState.value
        assertTrue("$afterResume", afterResume == PlayerState.Reconnecting("Reconectando...") || afterResume == PlayerState.Loading)
        activity.awaitPlaying(101)
        assertEquals(0, vm.retryCount)
    }

    @Test
    fun job17_failingStreamReconnectsWithBackoffAndResetsThePlayer() {
        // Streams under this base answer 404; the session handshake (login) still succeeds.
        val activity = openMiniPlayer { session().saveStreamBaseUrl(stubServer.baseUrl() + "gone/") }.get()
        val vm = activity.playerVm
        val firstPlayer = ReflectionHelpers.getField<Any>(vm.playerManager, "mediaPlayer")
        idleUntil("first reconnect") { vm.playerState.value is PlayerState.Reconnecting }
        assertEquals(View.VISIBLE, activity.view(R.id.loading_layout).visibility)
        assertEquals(View.VISIBLE, activity.view(R.id.retry_button).visibility)
        // The player's own record of each play of the failing stream (wall clock): the first play, then one a retry.
        val telemetry = ReflectionHelpers.getField<PlaybackTelemetry>(vm, "telemetry")
        val events = ReflectionHelpers.getField<ArrayDeque<Pair<Long, String>>>(telemetry, "events")
        fun playsAt() = synchronized(events) {
            events.filter { it.second.startsWith("PLAY") && "/gone/" in it.second }.map { it.first }
        }
        // Backoff waits run on Robolectric's clock, the loading watchdog on the wall clock. With the Choreographer
        // paused, only this loop moves Robolectric's clock: on by the wall time that passed, at most 50 ms a step, so a
        // backoff never ends sooner on the wall clock. (An unpaused Choreographer moves the clock on by itself to run
        // frames; Robolectric resets it for the next test.)
        ShadowChoreographer.setPaused(true)
        var last = System.currentTimeMillis()
        idleUntil("four retries played", timeoutMs = 90_000) {
            val now = System.currentTimeMillis()
            advance((now - last).coerceAtMost(50))
            last = now
            playsAt().size >= 5
        }
        // Retry n waits its backoff (1600, 3200, 6400 ms from retry 2, plus jitter) when a failure schedules it. When
        // the failure lands while retry n-1 still runs, the loading watchdog retries at once, 10 s after retry n-1
        // played. Either way retry n plays at least its backoff after retry n-1, less one 50 ms step.
        val plays = playsAt().let { at -> at.map { it - at[0] } }
        for (n in 2..4) assertTrue(plays.toString(), plays[n] - plays[n - 1] >= (800L shl (n - 1)) - 50)
        // From the third retry on, the player is rebuilt before playing.
        assertTrue(firstPlayer !== ReflectionHelpers.getField<Any>(vm.playerManager, "mediaPlayer"))
        // The stream comes back: the next attempt plays and the counter starts again.
        session().saveStreamBaseUrl(stubServer.baseUrl())
        idleUntil("playing again", timeoutMs = 30_000) { advance(100); vm.playerState.value is PlayerState.Playing }
        assertEquals(0, vm.retryCount)
    }

    @Test
    fun job18_pictureInPictureOnLeavingRestoreOnExpandPauseOnDismiss() {
        val controller = openMiniPlayer()
        val activity = controller.get()
        activity.awaitPlaying(101)
        val vm = activity.playerVm
        val audio = shadowOf(activity.getSystemService(android.media.AudioManager::class.java))
        assertEquals(AudioAttributes.USAGE_MEDIA, audio.lastAudioFocusRequest.audioFocusRequest.audioAttributes.usage)
        activity.click(R.id.mini_fullscreen_button)
        fun enterPip() {
            controller.userLeaving()
            assertTrue(activity.isInPictureInPictureMode)
            controller.pause()
            activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
            idleUntil("pip ui") { activity.view(R.id.player_ui_overlay).visibility == View.GONE }
        }
        fun leavePip() {
            ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", false)
            activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        }
        enterPip()
        assertTrue(vm.isInPipMode.value)
        // Expand: playback goes on, fullscreen comes back.
        leavePip()
        controller.resume()
        advance(300)
        assertEquals(PlayerState.Playing, vm.playerState.value)
        assertTrue(vm.isFullscreen.value)
        assertEquals(View.VISIBLE, activity.view(R.id.player_ui_overlay).visibility)
        // Dismiss: the window closes and playback pauses.
        enterPip()
        leavePip()
        controller.stop()
        idleUntil("paused on dismiss") { vm.playerState.value is PlayerState.Paused }
        assertNotNull(audio.lastAbandonedAudioFocusRequest)
    }

    @Test
    @Config(qualifiers = "+television")
    fun job25_tvLocksLandscapeUsesDpadAndNeverEntersPip() {
        val controller = openMiniPlayer()
        val activity = controller.get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        activity.awaitPlaying(101)
        val container = activity.view(R.id.player_container)
        advance(500) // the list's own focus moves settle first
        container.requestFocus()
        advance(300)
        assertEquals(1.02f, container.scaleX)
        // An icon button without tints turns blue with a white icon while focused and plain again after.
        val back = activity.view(R.id.regresar_button) as ImageButton
        back.requestFocus()
        assertEquals(Color.WHITE, back.imageTintList?.defaultColor)
        container.requestFocus()
        assertNull(back.imageTintList)
        assertNull(back.backgroundTintList)
        container.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(activity.playerVm.isFullscreen.value)
        activity.press(KeyEvent.KEYCODE_DPAD_CENTER)
        idleUntil("paused by remote") { activity.playerVm.playerState.value is PlayerState.Paused }
        activity.press(KeyEvent.KEYCODE_DPAD_CENTER)
        activity.awaitPlaying(101)
        controller.userLeaving()
        assertFalse(activity.isInPictureInPictureMode)
    }
}
