package com.IxtaNix.VivaPlay.player

import android.content.Context
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.click
import com.IxtaNix.VivaPlay.idleUntil
import com.IxtaNix.VivaPlay.session
import com.IxtaNix.VivaPlay.stubServer
import com.IxtaNix.VivaPlay.util.Base64Utils
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.videolan.libvlc.MediaPlayer

/** Rules the player jobs rest on: stream URLs, EPG titles, recovery branches and the watchdogs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PlayerRulesTest {

    private fun vlcEvent(type: Int, buffering: Float = 0f, vout: Int = 0): MediaPlayer.Event =
        MediaPlayer.Event::class.java
            .getDeclaredConstructor(Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(type, buffering, vout)

    @Test
    fun streamUrlUsesStreamBaseThenServerBaseAndEncodesCredentials() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        val vm = activity.playerVm
        val channel = vm.uiState.value.currentChannel!!
        val base = stubServer.baseUrl()
        session().saveStreamBaseUrl("http://streams.example:8080/")
        assertEquals("http://streams.example:8080/live/viewer/pass%202%2Fx/101.m3u8", vm.buildStreamUrl(channel, "viewer", "pass 2/x"))
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("session_prefs_iptv", Context.MODE_PRIVATE)
        prefs.edit().remove("stream_base_url").commit()
        assertEquals("${base}live/demo/demo123/101.m3u8", vm.buildStreamUrl(channel, "demo", "demo123"))
        prefs.edit().remove("base_url").commit()
        assertEquals("http://stream.example/live/demo/demo123/101.m3u8", vm.buildStreamUrl(channel, "demo", "demo123"))
    }

    @Test
    fun vlcEventsMapToPlayerStates() {
        val app = RuntimeEnvironment.getApplication()
        val vpm = VlcPlayerManager(app, PlaybackTelemetry(app))
        fun after(type: Int, buffering: Float = 0f, vout: Int = 0): PlayerState {
            vpm.onEvent(vlcEvent(type, buffering, vout))
            return vpm.playerState.value
        }
        // A server that accepts and never answers keeps the live stream loading.
        ServerSocket(0).use { silent ->
            val request = thread { runBlocking { vpm.play("http://127.0.0.1:${silent.localPort}/live/u/p/1.m3u8") } }
            idleUntil("play requested") { !request.isAlive }
            assertEquals(PlayerState.Loading, vpm.playerState.value)
            // The player's own stop while loading keeps Loading; the first video output ends it.
            assertEquals(PlayerState.Loading, after(MediaPlayer.Event.Stopped))
            assertEquals(PlayerState.Playing, after(MediaPlayer.Event.Vout, vout = 1))
            assertTrue(vpm.hasVout.value)
            // A pause nobody asked for on a live stream is a reconnect; an asked one is a pause.
            assertEquals(PlayerState.Reconnecting("Reconectando..."), after(MediaPlayer.Event.Paused))
            vpm.pause()
            assertEquals(PlayerState.Paused, after(MediaPlayer.Event.Paused))
            assertEquals(PlayerState.Buffering(40f), after(MediaPlayer.Event.Buffering, buffering = 40f))
            assertEquals(PlayerState.Playing, after(MediaPlayer.Event.Buffering, buffering = 100f))
            // Output that drops to zero counts as lost video; a stop after that is Idle without output.
            after(MediaPlayer.Event.Vout, vout = 0)
            assertTrue(vpm.wasVoutLost())
            assertEquals(PlayerState.Idle, after(MediaPlayer.Event.Stopped))
            assertEquals(PlayerState.Error("Error de servidor"), after(MediaPlayer.Event.EncounteredError))
            runBlocking { vpm.stop() }
        }
    }

    @Test
    fun epgTitlesDecodeBase64AsUtf8OrNothing() {
        assertEquals("Informativo mediodía", Base64Utils.decodeSafe("SW5mb3JtYXRpdm8gbWVkaW9kw61h"))
        assertEquals("El tiempo", Base64Utils.decodeSafe(" RWwgdGllbXBv\n"))
        assertNull(Base64Utils.decodeSafe(null))
        assertNull(Base64Utils.decodeSafe("  "))
        assertNull(Base64Utils.decodeSafe("//79")) // bytes FF FF FD are no UTF-8
        assertNull(Base64Utils.decodeSafe("@@@"))
    }

    @Test
    fun recoveryNeedsTheHandshakeAndEndsWithStop() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        val vm = activity.playerVm
        // The manual retry button reconnects at once.
        activity.click(R.id.retry_button)
        val afterClick = vm.playerState.value
        assertTrue("$afterClick", afterClick == PlayerState.Reconnecting("Reconectando...") || afterClick == PlayerState.Loading)
        activity.awaitPlaying(101)
        // A server that refuses the handshake leaves the player in error with its message.
        session().saveBaseUrl("http://127.0.0.1:9/")
        activity.click(R.id.retry_button)
        idleUntil("handshake refused") { vm.watchdogMessage.value == "No pude renovar la sesion" }
        // After stop, no recovery path starts a reconnect.
        vm.stop()
        idleUntil("stopped") { vm.playerState.value == PlayerState.Idle }
        vm.startRecovery("x")
        assertEquals(PlayerState.Idle, vm.playerState.value)
    }

    @Test
    fun watchdogsRecoverBufferingLostAudioAndLostVideo() {
        val activity = openMiniPlayer().get()
        activity.awaitPlaying(101)
        val vm = activity.playerVm
        val vpm = vm.playerManager
        // Buffering while the player still plays is turned back into Playing by the loading watchdog.
        vpm.onEvent(vlcEvent(MediaPlayer.Event.Buffering, buffering = 40f))
        idleUntil("playing after buffering") { vm.playerState.value is PlayerState.Playing }
        // Lost audio: the track is deselected; recovery selects the stream's track again.
        val player = ReflectionHelpers.getField<MediaPlayer>(vpm, "mediaPlayer")
        player.setAudioTrack(-1)
        assertTrue(vpm.recoverAudioOutput())
        assertEquals(1, vpm.selectedAudioTrack)
        // Lost video output on the hardware decoder: the stream is replayed with software decoding.
        assertFalse(vpm.usingSoftwareDecoding)
        vpm.onEvent(vlcEvent(MediaPlayer.Event.Vout, vout = 0))
        idleUntil("software decoding", timeoutMs = 20_000) { vpm.usingSoftwareDecoding }
        activity.awaitPlaying(101)
        // With nothing playing there is no track to recover.
        vm.stop()
        idleUntil("stopped") { vm.playerState.value == PlayerState.Idle }
        assertFalse(vpm.recoverAudioOutput())
    }
}
