/*
 * Wraps one libVLC engine and media player for the app and publishes playback as observable state.
 * The methods play, stop, release and resetPlayer share a mutex and run on the IO dispatcher,
 * switching to Main for view attachment and starting playback; pause, resume, view handling and
 * the getters act on the player directly. onEvent turns player events into PlayerState and
 * video-output flags. It relies on pauseRequested and currentUrl, set by play and pause, to tell a
 * user pause from a stalled live stream. The remembered attachedView lets play and resetPlayer
 * rebind the surface to a freshly configured or rebuilt player.
 */
package com.IxtaNix.VivaPlay.player

import android.content.Context
import android.net.Uri
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Because this is a singleton, every injection point shares one engine, one player and the state
 * below, and the instance registers itself as the player's event listener.
 */
@Singleton
class VlcPlayerManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val telemetry: PlaybackTelemetry
) : MediaPlayer.EventListener {

    /**
     * These two are nullable because init may fail and release clears them; public methods use
     * safe calls, so after release they do nothing or return defaults.
     */
    private var libVlc: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Serialises play, stop, release and resetPlayer so that one of them cannot tear down or swap
     * the player while another is configuring it.
     */
    private val playerMutex = Mutex()

    /**
     * Stays true only while resetPlayer swaps engines, so markPlayingIfActive does not read a
     * player that is being released.
     */
    private val isChangingPlayer = AtomicBoolean(false)

    private val _playerState = MutableStateFlow<PlayerState>(PlayerState.Idle)
    val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

    /**
     * A plain mirror of _hasVoutFlow for synchronous reads; every write in this class sets both
     * together.
     */
    private var _hasVout = false

    private val _hasVoutFlow = MutableStateFlow(false)
    val hasVout: StateFlow<Boolean> = _hasVoutFlow.asStateFlow()

    /**
     * Holds the last URL given to play; replayWithSoftwareDecoding and isLiveStream read it.
     */
    private var currentUrl: String? = null
    private var _usingSoftwareDecoding = false
    /**
     * Set when a video output that existed goes away, and cleared by play or by a new output
     * arriving.
     */
    private var _voutLost = false
    val usingSoftwareDecoding: Boolean
        get() = _usingSoftwareDecoding

    fun wasVoutLost(): Boolean = _voutLost
    private var attachedView: VLCVideoLayout? = null
    /**
     * Marks a pause as asked for by the caller, so the Paused event on a live stream shows Paused
     * rather than Reconnecting.
     */
    private var pauseRequested = false
    private var _isViewAttached = false
    val isViewAttached: Boolean get() = _isViewAttached
    fun markViewDetached() {
        _isViewAttached = false
    }

    /**
     * Builds a new list on each call, so init and resetPlayer create engines with identical
     * options: quiet logging, no on-screen text and a fixed HTTP user agent.
     */
    private fun getLibVlcArgs(): ArrayList<String> {
        return arrayListOf(
            "--verbose=-1",
            "--no-osd",
            "--no-stats",
            "--no-video-title-show",
            "--quiet",
            "--no-color",
            "--http-user-agent=VLC/3.0.18 (compat; SampleVendor; IPTV)"
        )
    }

    private fun sanitizeLogMessage(message: String): String {
        return try {
            val urlPattern = Regex("""/live/([^/]+)/([^/]+)/""")
            urlPattern.replace(message, "/live***/")
        } catch (e: Exception) {
            message
        }
    }

    /**
     * Tries the tuned options first and falls back to libVLC defaults. If both attempts fail,
     * state becomes Error and a later play reaches its "not initialised" exception.
     */
    init {
        try {
            val options = getLibVlcArgs()
            libVlc = LibVLC(context, options)
            mediaPlayer = MediaPlayer(libVlc)
            mediaPlayer?.setEventListener(this)
        } catch (e: Throwable) {
            try {
                libVlc = LibVLC(context)
                mediaPlayer = MediaPlayer(libVlc)
                mediaPlayer?.setEventListener(this)
            } catch (e2: Throwable) {
                _playerState.value = PlayerState.Error("Fallo crítico del motor VLC")
            }
        }
    }

    private companion object {
        /**
         * Both are caching values in milliseconds; the hardware path uses the first and the
         * software path the second.
         */
        const val LIVE_HLS_CACHE_MS = 2000
        const val LIVE_HLS_CACHE_SW_MS = 2000
    }

    /**
     * Sets the flags and moves state to Loading before touching the player, so events from the new
     * session meet fresh state. Errors go to telemetry and become an Error state instead of
     * propagating.
     */
    suspend fun play(url: String, forceSoftware: Boolean = false) = playerMutex.withLock {
        withContext(Dispatchers.IO) {
            currentUrl = url
            pauseRequested = false
            _usingSoftwareDecoding = forceSoftware

            _hasVoutFlow.value = false
            _hasVout = false
            _voutLost = false
            telemetry.onPlayRequested(url)
            _playerState.value = PlayerState.Loading

            try {
                val vlc = libVlc ?: throw IllegalStateException("LibVLC no inicializado")
                val player = mediaPlayer ?: throw IllegalStateException("MediaPlayer no inicializado")
                // The old media is stopped and cleared before the new one is built; any Stopped
                // event then finds state Loading, which onEvent leaves unchanged.
                player.stop()
                player.setMedia(null)
                // The layout is an Android view, so reattaching runs on the main thread and gives
                // the new media the current surface.
                withContext(Dispatchers.Main) {
                    attachedView?.let { view ->
                        player.detachViews()
                        player.attachViews(view, null, true, true)
                    }
                }

                val media = Media(vlc, Uri.parse(url))
                // forceSoftware comes from replayWithSoftwareDecoding; this branch turns off
                // hardware decoding and trades picture quality for speed.
                if (forceSoftware) {
                    // Software decode: HW disabled, fast decoding, two decoder threads
                    media.setHWDecoderEnabled(false, false)
                    media.addOption(":avcodec-skiploopfilter=4")          // skip all loop filters
                    media.addOption(":avcodec-fast")                       // fast approximate decoding
                    media.addOption(":avcodec-hurry-up")                   // skip frames if late
                    media.addOption(":avcodec-threads=2")                  // limit decoder threads to 2
                    media.addOption(":audio-time-stretch")
                    media.addOption(":audio-resampler=soxr")
                    media.addOption(":drop-late-frames=1")                 // drop frames that arrive too late
                    media.addOption(":skip-frames=1")                      // enable frame skipping
                    media.addOption(":network-caching=$LIVE_HLS_CACHE_SW_MS")
                    media.addOption(":live-caching=$LIVE_HLS_CACHE_SW_MS")
                } else {
                    media.setHWDecoderEnabled(true, false)
                    media.addOption(":network-caching=$LIVE_HLS_CACHE_MS")
                    media.addOption(":live-caching=$LIVE_HLS_CACHE_MS")
                    media.addOption(":audio-time-stretch")
                    media.addOption(":audio-resampler=soxr")
                    media.addOption(":clock-jitter=0")
                }
                media.addOption(":http-user-agent=VLC/3.0.18 (compat; SampleVendor; IPTV)")
                // Only the host is kept, so the port and path are dropped from the referrer; a URL
                // with no host adds no referrer option.
                val referrerHost = try {
                    Uri.parse(url).host
                } catch (_: Exception) {
                    null
                }
                if (referrerHost != null) {
                    media.addOption(":http-referrer=http://$referrerHost/")
                }

                player.media = media
                // The player holds its own reference from here on, so this one is released.
                media.release()
                // Volume is reset to full on every load.
                player.setVolume(100)

                withContext(Dispatchers.Main) {
                    player.play()
                }
            } catch (e: Exception) {
                telemetry.onError("Error al iniciar stream: ${e.message}", "VlcPlayerManager")
                _playerState.value = PlayerState.Error("No se pudo cargar el contenido")
            }
        }
    }

    fun hasVideoOutput(): Boolean = _hasVout

    /**
     * Reloads the current stream with software decoding and does nothing if play has never been
     * called.
     */
    suspend fun replayWithSoftwareDecoding() {
        val url = currentUrl ?: return
        play(url, forceSoftware = true)
    }

    /**
     * Case-insensitive: the URL counts as live if it contains /live/ anywhere or ends in .m3u8.
     * This decides whether an unrequested pause shows Reconnecting.
     */
    val isLiveStream: Boolean get() {
        val url = currentUrl ?: return false
        return url.contains("/live/", true) || url.endsWith(".m3u8", true)
    }

    val isPlaying: Boolean get() = mediaPlayer?.isPlaying ?: false

    /**
     * pause and resume skip the mutex and only update the flag that onEvent reads.
     */
    fun pause() {
        pauseRequested = true
        mediaPlayer?.pause()
    }
    fun resume() {
        pauseRequested = false
        mediaPlayer?.play()
    }

    /**
     * Clears _isViewAttached but keeps attachedView, so the next refreshVideoSurface with the same
     * layout does a full attach.
     */
    suspend fun stop() = playerMutex.withLock {
        withContext(Dispatchers.IO) {
            pauseRequested = false
            mediaPlayer?.stop()
            mediaPlayer?.media = null
            _hasVoutFlow.value = false
            _hasVout = false
            _isViewAttached = false
            _playerState.value = PlayerState.Idle
        }
    }
    /**
     * Clearing pauseRequested means later Paused events on a live stream also map to Reconnecting.
     */
    fun setReconnecting(message: String) {
        pauseRequested = false
        _playerState.value = PlayerState.Reconnecting(message)
    }

    /**
     * Detaching first keeps the player bound to one layout at a time; the layout is remembered for
     * play and resetPlayer.
     */
    fun attachView(videoLayout: VLCVideoLayout) {
        mediaPlayer?.detachViews()
        attachedView = videoLayout
        mediaPlayer?.attachViews(videoLayout, null, true, true)
        _isViewAttached = true
    }

    /**
     * Takes the cheap path, updateVideoSurfaces, when this same layout is already attached;
     * otherwise, or if that call throws, it attaches again fully.
     */
    fun refreshVideoSurface(videoLayout: VLCVideoLayout) {
        val player = mediaPlayer ?: return
        if (_isViewAttached && attachedView === videoLayout) {
            try {
                player.updateVideoSurfaces()
                return
            } catch (_: Throwable) {
            }
        }
        attachView(videoLayout)
    }

    /**
     * Forgetting the layout means a later play or resetPlayer attaches no view.
     */
    fun detachView() {
        mediaPlayer?.detachViews()
        attachedView = null
        _isViewAttached = false
    }

    val time: Long get() = mediaPlayer?.time ?: 0L
    val length: Long get() = mediaPlayer?.length ?: 0L
    var position: Float
        get() = mediaPlayer?.position ?: 0f
        set(pos) {
            mediaPlayer?.position = pos
        }

    fun setAspectRatio(ratio: String?) {
        mediaPlayer?.aspectRatio = ratio
    }

    fun setVideoScale(scale: MediaPlayer.ScaleType) {
        mediaPlayer?.videoScale = scale
    }

    val audioTracksCount: Int get() = mediaPlayer?.audioTracksCount ?: 0
    /**
     * Returns -1 when there is no player, just as the player reports no selected track.
     */
    val selectedAudioTrack: Int get() = mediaPlayer?.audioTrack ?: -1
    /**
     * Toggles audio off and back on. It keeps the current track if it is still listed, else picks
     * the first track with a non-negative id; with ids [-1, 1, 2] and current 3, it picks 1.
     * Returns false with no player, no tracks or only negative ids.
     */
    fun recoverAudioOutput(): Boolean {
        val player = mediaPlayer ?: return false
        val tracks = player.audioTracks ?: return false
        if (tracks.isEmpty()) return false

        val current = player.audioTrack
        val hasCurrentTrack = current >= 0 && tracks.any { it.id == current }
        val fallbackTrack = tracks.firstOrNull { it.id >= 0 } ?: return false
        val targetTrack = if (hasCurrentTrack) current else fallbackTrack.id

        player.setAudioTrack(-1)
        player.setAudioTrack(targetTrack)
        player.setVolume(100)
        return true
    }

    fun setError(message: String) {
        _playerState.value = PlayerState.Error(message)
    }

    /**
     * Sets Playing only for a player that exists, is not released and is playing; any exception
     * yields false.
     */
    fun markPlayingIfActive(): Boolean {
        if (isChangingPlayer.get()) return false
        return runCatching {
            val player = mediaPlayer
            val isActive = player != null && !player.isReleased && player.isPlaying
            if (isActive) {
                _playerState.value = PlayerState.Playing
            }
            isActive
        }.getOrDefault(false)
    }

    /**
     * Event types not listed below are ignored.
     */
    override fun onEvent(event: MediaPlayer.Event?) {
        val ev = event ?: return
        when (ev.type) {
            MediaPlayer.Event.Playing -> {
                _playerState.value = PlayerState.Playing
            }
            MediaPlayer.Event.Paused -> {
                _playerState.value = if (!pauseRequested && isLiveStream) {
                    PlayerState.Reconnecting("Reconectando...")
                } else {
                    PlayerState.Paused
                }
            }
            MediaPlayer.Event.Stopped -> {
                _hasVout = false
                _hasVoutFlow.value = false
                // Loading and Reconnecting are kept so a stop made during load or reconnect does
                // not show Idle.
                if (_playerState.value !is PlayerState.Loading && _playerState.value !is PlayerState.Reconnecting) {
                    _playerState.value = PlayerState.Idle
                }
            }
            MediaPlayer.Event.EncounteredError -> {
                _playerState.value = PlayerState.Error("Error de servidor")
            }
            // A value of 100 or more counts as Playing; anything lower reports Buffering with that
            // percentage.
            MediaPlayer.Event.Buffering -> {
                val bufferPercent = ev.buffering
                if (bufferPercent >= 100f) {
                    _playerState.value = PlayerState.Playing
                } else {
                    _playerState.value = PlayerState.Buffering(bufferPercent)
                }
            }
            MediaPlayer.Event.Vout -> {
                // A positive count means video is showing and promotes Loading to Playing; a zero
                // count after output existed sets _voutLost.
                if (ev.voutCount > 0) {
                    _hasVout = true
                    _hasVoutFlow.value = true
                    _voutLost = false
                    if (_playerState.value == PlayerState.Loading) {
                        _playerState.value = PlayerState.Playing
                    }
                } else {
                    if (_hasVout) _voutLost = true
                    _hasVout = false
                    _hasVoutFlow.value = false
                }
            }
        }
    }

    /**
     * After this call both fields stay null until resetPlayer builds new instances.
     */
    suspend fun release() = playerMutex.withLock {
        withContext(Dispatchers.IO) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            libVlc?.release()
            libVlc = null
            mediaPlayer = null
        }
    }

    /**
     * Builds a fresh engine and player with the same options and reattaches the remembered layout.
     * Failures are only logged, and isChangingPlayer is cleared in finally either way.
     */
    suspend fun resetPlayer() = playerMutex.withLock {
        withContext(Dispatchers.IO) {
            isChangingPlayer.set(true)
            try {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                libVlc?.release()
                val options = getLibVlcArgs()
                val newLibVlc = LibVLC(context, options)
                val newMediaPlayer = MediaPlayer(newLibVlc)
                newMediaPlayer.setEventListener(this@VlcPlayerManager)
                libVlc = newLibVlc
                mediaPlayer = newMediaPlayer
                withContext(Dispatchers.Main) {
                    attachedView?.let { view ->
                        newMediaPlayer.detachViews()
                        newMediaPlayer.attachViews(view, null, true, true)
                        _isViewAttached = true
                    }
                }
            } catch (e: Exception) {
                telemetry.onError("Fallo al resetear player: ${e.message}", "VlcPlayerManager")
            } finally {
                isChangingPlayer.set(false)
            }
        }
    }
}
