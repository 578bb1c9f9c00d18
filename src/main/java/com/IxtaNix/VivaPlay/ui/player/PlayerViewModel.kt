/*
 * Drives live-channel playback for the player screen. It keeps one UI state plus several
 * StateFlows the view observes, passes user actions to the shared VLC player manager, and runs
 * coroutine watchdogs that watch for frozen playback time, long buffering, missing video output or
 * missing audio. prepare only loads a channel and its credentials, while play also records
 * history, builds the stream URL, starts playback and fetches the programme guide. Every full
 * reconnect goes through startRecovery, which backs off, renews the session with a handshake and
 * then runs StartRecoveryAction, with at most one retry job active. stop turns auto-retry off, so
 * any watchdog that fires after it cannot restart playback.
 */
package com.IxtaNix.VivaPlay.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.data.remote.dto.LiveStream
import com.IxtaNix.VivaPlay.data.repository.AuthRepository
import com.IxtaNix.VivaPlay.data.repository.ChannelRepository
import com.IxtaNix.VivaPlay.player.PlayerState
import com.IxtaNix.VivaPlay.player.VlcPlayerManager
import com.IxtaNix.VivaPlay.util.Base64Utils
import com.IxtaNix.VivaPlay.util.PlaybackTelemetry
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Hilt builds this ViewModel. playerState and hasVout are the manager's own flows, exposed
 * unchanged, and playerManager is internal so the helper actions created below can reach it.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val userPreferencesManager: UserPreferencesManager,
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository,
    private val channelRepository: ChannelRepository,
    internal val playerManager: VlcPlayerManager,
    private val telemetry: PlaybackTelemetry
) : ViewModel() {

    /**
     * Holds the channel list, current channel, credentials, guide fields and favourite flag.
     * Writers use update {}, so a guide result and a channel switch that finish close together do
     * not overwrite each other.
     */
    private val _uiState = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    private val _isFullscreen = MutableStateFlow(false)
    val isFullscreen: StateFlow<Boolean> = _isFullscreen.asStateFlow()

    private val _isInPipMode = MutableStateFlow(false)
    val isInPipMode: StateFlow<Boolean> = _isInPipMode.asStateFlow()

    val playerState: StateFlow<PlayerState> = playerManager.playerState
    val hasVout: StateFlow<Boolean> = playerManager.hasVout

    private val _playbackProgress = MutableStateFlow(0.0f)
    val playbackProgress: StateFlow<Float> = _playbackProgress.asStateFlow()

    private val _playbackTime = MutableStateFlow(0L)
    val playbackTime: StateFlow<Long> = _playbackTime.asStateFlow()

    private val _totalTime = MutableStateFlow(0L)
    val totalTime: StateFlow<Long> = _totalTime.asStateFlow()

    /**
     * Each start method below cancels the previous job in its field before storing a new one, so
     * at most one loop of each kind runs at a time.
     */
    private var progressJob: Job? = null

    private var watchdogJob: Job? = null
    private var watchdogMessageJob: Job? = null
    private var videoOutputWatchdogJob: Job? = null
    private var audioWatchdogJob: Job? = null
    private var loadingWatchdogJob: Job? = null
    private var fullscreenScaleJob: Job? = null
    /**
     * Filled by savePlaybackState and read by restorePlaybackState, which prefers the ratio and
     * falls back to the millisecond time.
     */
    private var savedPositionMs: Long = 0L
    private var savedPositionRatio: Float = 0f

    private var wasPlaying = false

    /**
     * Counts the recoveries startRecovery has launched and sets the backoff step. retry treats
     * zero as a first attempt and reconnects with no delay.
     */
    internal var retryCount = 0
    /**
     * play sets this to true and stop sets it to false. While it is false, startRecovery and
     * triggerQuickLiveRetry return at once.
     */
    internal var isAutoRetryEnabled = true
    /**
     * Set while a quick live retry is pending, so a second trigger inside that window is ignored.
     */
    internal var quickLiveRetryInFlight = false

    private val _watchdogMessage = MutableStateFlow<String?>(null)
    val watchdogMessage: StateFlow<String?> = _watchdogMessage.asStateFlow()
    internal var retryJob: Job? = null

    /**
     * Collection starts when the ViewModel is built and runs on viewModelScope until the ViewModel
     * is cleared.
     */
    init {
        observePlayerState()
    }

    private var epgRefreshJob: Job? = null

    /**
     * Wall-clock time of the last pause, where 0 means no pause is pending. resume reads it to
     * choose between a plain resume and a reconnect.
     */
    private var pausedAt: Long = 0L

    /**
     * A null channel does nothing. Otherwise the UI flag takes the value that the preferences
     * toggle returns, so it matches what was stored.
     */
    fun toggleFavorite(channel: LiveStream?) {
        channel?.let {
            val isNowFavorite = userPreferencesManager.toggleFavorite(it)
            _uiState.update { state -> state.copy(isFavorite = isNowFavorite) }
        }
    }

    private fun observePlayerState() {
        viewModelScope.launch {
            playerState.collect(ObservePlayerStateCollector(this@PlayerViewModel))
        }
    }

    /**
     * The choice comes from the manager's live isPlaying rather than from playerState, so any
     * non-playing state goes to resume, and resume may reconnect.
     */
    fun togglePlayPause() {
        if (playerManager.isPlaying) {
            pause()
        } else {
            resume()
        }
    }

    /**
     * The current channel is found by streamId, not by reference. The list does not wrap: with 3
     * channels and the current one at index 2, nothing happens, and a channel missing from the
     * list (index -1) does nothing too. Missing credentials become empty strings, which makes play
     * report an error.
     */
    fun playNext() {
        val currentState = _uiState.value
        val channels = currentState.channels ?: return
        val currentChannel = currentState.currentChannel ?: return
        val index = channels.indexOfFirst { it.streamId == currentChannel.streamId }
        if (index != -1 && index < channels.size - 1) {
            val nextChannel = channels[index + 1]
            play(nextChannel, channels, currentState.username ?: "", currentState.password ?: "")
        }
    }

    /**
     * Index 0 (first channel) and -1 (not in the list) both leave playback unchanged.
     */
    fun playPrevious() {
        val currentState = _uiState.value
        val channels = currentState.channels ?: return
        val currentChannel = currentState.currentChannel ?: return
        val index = channels.indexOfFirst { it.streamId == currentChannel.streamId }
        if (index > 0) {
            val prevChannel = channels[index - 1]
            play(prevChannel, channels, currentState.username ?: "", currentState.password ?: "")
        }
    }

    /**
     * Only the list is replaced and the current channel stays, so later next and previous calls
     * search the new list.
     */
    fun updateChannelList(channels: List<LiveStream>) {
        _uiState.update { it.copy(channels = channels) }
    }

    /**
     * Prepara el ViewModel con el canal y credenciales para la vista.
     * NO inicia reproducción hasta que llegue play().
     */
    fun prepare(channel: LiveStream, channels: List<LiveStream>, user: String, pass: String) {
        // Cancelling a pending recovery and stopping the player first means the previous channel
        // neither keeps playing nor gets reopened by a retry already in flight. Auto-retry is left
        // as it is.
        viewModelScope.launch {
            retryJob?.cancel()
            retryJob = null

            val isFav = userPreferencesManager.isFavorite(channel.streamId)

            // Detener cualquier reproducción residual de canal anterior
            playerManager.stop()

            _uiState.update {
                it.copy(
                    channels = channels,
                    currentChannel = channel,
                    username = user,
                    password = pass,
                    currentProgram = Base64Utils.decodeSafe(channel.epgTitle),
                    decodedChannelName = channel.name,
                    isFavorite = isFav
                )
            }

            // Obtener EPG sin iniciar reproducción
            fetchEpg(channel, user, pass)
        }
    }

    /**
     * Inicia la reproducción del canal.
     */
    fun play(channel: LiveStream, channels: List<LiveStream>, user: String, pass: String) {
        // Set before the coroutine starts, so auto-retry turned off by stop is back on as soon as
        // play is called.
        isAutoRetryEnabled = true

        viewModelScope.launch {
            try {
                // A recovery scheduled for the previous channel would reopen it, so any pending
                // one is dropped and the quick-retry guard is cleared.
                retryJob?.cancel()
                retryJob = null
                quickLiveRetryInFlight = false
                // With a blank user or password, nothing is recorded and the player only shows the
                // error.
                if (user.isBlank() || pass.isBlank()) {
                    playerManager.setError("Credenciales inválidas")
                    return@launch
                }

                // History and the last-played channel are saved before the URL is built, so they
                // are kept even if a later step throws.
                userPreferencesManager.addToHistory(channel)
                val isFav = userPreferencesManager.isFavorite(channel.streamId)

                sessionManager.saveLastPlayedChannel(channel.streamId)

                _uiState.update {
                    it.copy(
                        channels = channels,
                        currentChannel = channel,
                        username = user,
                        password = pass,
                        currentProgram = Base64Utils.decodeSafe(channel.epgTitle),
                        decodedChannelName = channel.name,
                        isFavorite = isFav
                    )
                }

                val baseUrl = buildStreamUrl(channel, user, pass)
                playerManager.play(baseUrl)
                // The guide is fetched only after playback has started. Guide failures are silent
                // and never affect playback.
                fetchEpg(channel, user, pass)
            } catch (e: Exception) {
                telemetry.onError("Crash en PlayerViewModel.play: ${e.message}", "ViewModel")
                playerManager.setError("Error al iniciar canal")
            }
        }
    }

    /**
     * The pause time is recorded even if the player was not playing, so the next resume applies
     * the 30 s rule from this moment.
     */
    fun pause() {
        pausedAt = System.currentTimeMillis()
        playerManager.pause()
    }

    /**
     * Pausa el reproductor solo si está reproduciendo.
     * Seguro para llamar en cualquier estado.
     */
    fun pauseIfPlaying() {
        if (playerManager.isPlaying) {
            pausedAt = System.currentTimeMillis()
            playerManager.pause()
        }
    }

    fun resume() {
        // For example, a pause at t = 0 and a resume at 45 000 ms gives 45 000 > 30 000, so the
        // channel reconnects. A resume at 10 000 ms, or at exactly 30 000 ms, resumes normally.
        // pausedAt is reset in both cases.
        val pausedTooLong = pausedAt > 0L && System.currentTimeMillis() - pausedAt > 30_000L
        pausedAt = 0L
        if (pausedTooLong) {
            // Tras más de 30s en pausa, reconectar en vez de reanudar
            retry()
        } else {
            playerManager.resume()
        }
    }

    /**
     * Guarda el estado actual de reproducción.
     */
    fun savePlaybackState() {
        // Captures the time in ms, the position as a 0..1 fraction, and whether the player was
        // playing.
        savedPositionMs = playerManager.time
        savedPositionRatio = playerManager.position
        wasPlaying = playerManager.isPlaying
    }

    /**
     * Restaura el estado de reproducción guardado.
     */
    fun restorePlaybackState() {
        // Restaurar posición de reproducción (prioridad ratio, fallback timeMs)
        if (!playerManager.isLiveStream) {
            // Seeking applies only to non-live media. For example, with ratio 0, 60 000 ms saved
            // and a length of 240 000 ms, the target is 0.25. With no usable length the target is
            // 0.
            val safeRatio = savedPositionRatio.coerceIn(0f, 1f)
            val targetRatio = when {
                safeRatio > 0f -> safeRatio
                savedPositionMs > 0L -> {
                    val total = playerManager.length
                    if (total > 0L) (savedPositionMs.toFloat() / total).coerceIn(0f, 1f) else 0f
                }
                else -> 0f
            }
            // Targets of exactly 0 or 1 are skipped, so no seek to the start or to the very end is
            // issued.
            if (targetRatio > 0f && targetRatio < 1f) {
                playerManager.position = targetRatio
            }
        }

        // Reanudar si estaba reproduciendo
        if (wasPlaying && !playerManager.isPlaying) {
            // Playback resumes only if it was playing when saved and is not already playing now.
            playerManager.resume()
        }
    }

    /**
     * Indica si el reproductor debe reanudar automáticamente.
     */
    fun shouldAutoResume(): Boolean {
        val state = playerState.value
        // True for Playing, Buffering and Paused. Any other state, such as Loading or
        // Reconnecting, returns false.
        return state is PlayerState.Playing || state is PlayerState.Buffering || state is PlayerState.Paused
    }

    fun seekTo(pos: Float) {
        // The fraction goes to the manager unchanged, with no clamping here.
        playerManager.position = pos
    }

    fun isPlaying(): Boolean = playerManager.isPlaying

    fun setFullscreen(value: Boolean) {
        _isFullscreen.value = value
        // A pending scale job is cancelled first, so quick toggles lead to one scale application
        // 500 ms after the last toggle.
        fullscreenScaleJob?.cancel()
        if (value) {
            fullscreenScaleJob = viewModelScope.launch {
                delay(500)
                applyCurrentScale()
            }
        } else {
            // Salir de fullscreen - volver a embedded
            fullscreenScaleJob = viewModelScope.launch {
                delay(500)
                applyCurrentScale()
            }
        }
    }

    fun setInPipMode(value: Boolean) {
        _isInPipMode.value = value
        // Scale is applied at once when entering picture-in-picture. Leaving it does not re-apply
        // scale here.
        if (value) {
            applyCurrentScale()
        }
    }

    fun refreshVideoScale() {
        applyCurrentScale()
    }

    internal fun applyCurrentScale() {
        // The forced aspect ratio is cleared first, so that SURFACE_FILL alone decides how the
        // video fills the view.
        playerManager.setAspectRatio(null)

        // Llenar la superficie completa (recorta barras negras)
        playerManager.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL)
    }

    internal fun startEpgRefresh() {
        stopEpgRefresh()
        // State is read on every pass, so a channel switch is picked up on the next round. A pass
        // with missing channel or credentials is skipped but the loop keeps going. fetchEpg runs
        // inline, so a slow request pushes the next one back by its own duration plus 60 s.
        epgRefreshJob = viewModelScope.launch {
            while (true) {
                val state = _uiState.value
                val channel = state.currentChannel
                val username = state.username
                val password = state.password
                if (channel != null && username != null && password != null) {
                    fetchEpg(channel, username, password)
                }
                delay(60_000)
            }
        }
    }

    internal fun stopEpgRefresh() {
        epgRefreshJob?.cancel()
        epgRefreshJob = null
    }

    internal fun startProgressTracking() {
        progressJob?.cancel()
        // Polls position, time and length once per second on Dispatchers.Default and publishes
        // them to the three progress flows.
        progressJob = viewModelScope.launch(Dispatchers.Default) {
            while (true) {
                _playbackProgress.value = playerManager.position
                _playbackTime.value = playerManager.time
                _totalTime.value = playerManager.length
                delay(1000L)
            }
        }
    }

    internal fun stopProgressTracking() {
        progressJob?.cancel()
        // Only the progress fraction is reset here. The time and total-length flows keep their
        // last values.
        _playbackProgress.value = 0f
    }

    internal fun startPlaybackWatchdog() {
        watchdogJob?.cancel()
        // Ticks once per second. While Playing with unchanged time, the message appears after 2
        // ticks, a quick live retry happens at 4 ticks if video output exists, and a full recovery
        // happens at 7 ticks otherwise. While Buffering, the message appears after 2 ticks (2 000
        // ≥ 1 500) and recovery at 6. Each trigger ends this job, so after a recovery the watchdog
        // has to be started again.
        watchdogJob = viewModelScope.launch(Dispatchers.Default) {
            var lastTime = -1L
            var stallMs = 0L
            var bufferingStallMs = 0L
            var freezeNotified = false
            var bufferingNotified = false

            val tickMs = 1000L
            val freezeMessageMs = 2000L
            val triggerRetryMs = 7000L
            val quickAudioResetMs = 4000L  // Reenganche rápido si hay video pero el tiempo no avanza
            val bufferMessageMs = 1500L
            val triggerBufferingRetryMs = 6000L

            while (true) {
                delay(tickMs)
                // With no view attached, all counters reset, so time spent without a surface never
                // counts as a stall.
                if (!playerManager.isViewAttached) {
                    stallMs = 0L
                    bufferingStallMs = 0L
                    freezeNotified = false
                    bufferingNotified = false
                    lastTime = -1L
                    continue
                }

                val currentTime = playerManager.time

                when (playerState.value) {
                    is PlayerState.Playing -> {
                        bufferingStallMs = 0L
                        bufferingNotified = false

                        // lastTime starts at -1, so the first attached tick cannot count as a
                        // stall unless the player reports -1.
                        if (currentTime == lastTime) {
                            stallMs += tickMs

                            if (stallMs >= freezeMessageMs && !freezeNotified) {
                                showWatchdogMessage("Reconectando...")
                                freezeNotified = true
                            }

                            // Tiempo congelado con salida de video: reenganchar el stream en vivo
                            if (stallMs >= quickAudioResetMs && playerManager.hasVideoOutput()) {
                                val msg = "Audio desfasado, reenganchando en vivo..."
                                telemetry.onWatchdog(msg)
                                triggerQuickLiveRetry(msg)
                                return@launch
                            }

                            if (stallMs >= triggerRetryMs) {
                                val msg = "Reconectando por senal inestable..."
                                telemetry.onWatchdog(msg)
                                startRecovery(msg, immediate = true)
                                return@launch
                            }
                        } else {
                            // Moving time clears both stall counters and both message flags.
                            stallMs = 0L
                            freezeNotified = false
                            bufferingNotified = false
                        }
                    }

                    is PlayerState.Buffering -> {
                        stallMs = 0L
                        freezeNotified = false
                        bufferingStallMs += tickMs

                        if (bufferingStallMs >= bufferMessageMs && !bufferingNotified) {
                            showWatchdogMessage("Reconectando...")
                            bufferingNotified = true
                        }

                        if (bufferingStallMs >= triggerBufferingRetryMs) {
                            val msg = "Reconectando stream..."
                            telemetry.onWatchdog(msg)
                            startRecovery(msg, immediate = true)
                            return@launch
                        }
                    }

                    is PlayerState.Reconnecting -> {
                        // A reconnect in progress is not itself a stall, so all counters stay at
                        // zero until playback resumes.
                        stallMs = 0L
                        bufferingStallMs = 0L
                        freezeNotified = false
                        bufferingNotified = false
                    }

                    else -> {
                        stallMs = 0L
                        bufferingStallMs = 0L
                        freezeNotified = false
                        bufferingNotified = false
                    }
                }

                // Updated on every attached tick, whatever the state, so the comparison is always
                // against the previous second.
                lastTime = currentTime
            }
        }
    }

    internal fun stopPlaybackWatchdog() = watchdogJob?.cancel()

    internal fun startVideoOutputWatchdog() {
        // The old job is cancelled even when the early return below skips starting a new one.
        videoOutputWatchdogJob?.cancel()
        // Si ya estamos en SW decoding, no hacer nada
        if (playerManager.usingSoftwareDecoding) return

        videoOutputWatchdogJob = viewModelScope.launch(Dispatchers.Default) {
            // Esperar hasta 5s a que la surface se attach
            var waited = 0
            // 20 polls of 250 ms allow up to 5 s for the view to attach. If it is still detached
            // after that, the check is skipped.
            while (!playerManager.isViewAttached && waited < 20) {
                delay(250)
                waited++
            }
            if (!playerManager.isViewAttached) return@launch

            // Margen antes de comprobar la salida de video
            delay(2000)

            var checks = 0
            // Up to 16 checks, 500 ms apart, which is about 8 s of watching. The job ends early
            // once the state leaves Playing and Buffering.
            while (checks < 16) {
                if (!playerManager.isViewAttached) {
                    delay(250)
                    continue
                }

                val state = playerState.value
                if (state !is PlayerState.Playing && state !is PlayerState.Buffering) return@launch

                // Detecta perdida de vout despues de que se genero
                if (playerManager.wasVoutLost()) {
                    showWatchdogMessage("Decodificador de video fallo, reintentando...")
                    telemetry.onWatchdog("Vout lost (HW decoder fail), retry SW")
                    delay(2000)
                    // Re-reproducir con software decoding
                    playerManager.replayWithSoftwareDecoding()
                    return@launch
                }

                // Chequea que haya salida de video real (con margen de tolerancia)
                if (checks >= 2 && !playerManager.hasVideoOutput()) {
                    showWatchdogMessage("Solo audio detectado, cambiando decodificador...")
                    telemetry.onWatchdog("Audio-only (no vout), retry SW")
                    delay(2000)
                    // Re-reproducir con software decoding
                    playerManager.replayWithSoftwareDecoding()
                    return@launch
                }

                delay(500)
                checks++
            }
        }
    }

    internal fun stopVideoOutputWatchdog() {
        videoOutputWatchdogJob?.cancel()
        videoOutputWatchdogJob = null
    }

    internal fun startAudioWatchdog() {
        audioWatchdogJob?.cancel()
        // Starts 5 s late, then checks once per second while the state is Playing. Any other state
        // ends the job, and the job is never restarted from inside.
        audioWatchdogJob = viewModelScope.launch(Dispatchers.Default) {
            // Margen inicial antes de vigilar las pistas de audio
            delay(5_000)

            var silenceChecks = 0
            var hadAudioTracks = false

            while (true) {
                val state = playerState.value
                if (state !is PlayerState.Playing) break

                val trackCount = playerManager.audioTracksCount
                val selected = playerManager.selectedAudioTrack

                if (trackCount > 0 || selected != -1) {
                    // Latches true once any track has been seen, so a later count of 0 reads as
                    // lost audio and not as a stream that never had audio.
                    hadAudioTracks = true
                }

                // Audio ausente si hay vout y:
                // 1. hay pistas pero ninguna seleccionada (-1)
                // 2. las pistas desaparecieron (0, pero antes existían)
                val audioMissing = playerManager.hasVideoOutput() && (
                    (trackCount > 0 && selected == -1) ||
                    (trackCount == 0 && hadAudioTracks)
                )

                // Three consecutive missing checks are needed. For example, 2 tracks with selected
                // -1 and video present for 3 seconds in a row triggers recovery, while one healthy
                // check resets the count.
                if (audioMissing) {
                    silenceChecks++
                } else {
                    silenceChecks = 0
                }

                if (silenceChecks >= 3) {
                    val msg = "Sincronizando audio..."
                    val reason = "Audio missing (tracks=$trackCount, selected=$selected, hadAudio=$hadAudioTracks)"
                    telemetry.onWatchdog(reason)
                    attemptAudioRecovery(msg)
                    break
                }

                delay(1000)
            }
        }
    }

    /**
     * RecoverAudioOutputAction runs on the main thread and returns whether it acted. If it did not
     * act, a full recovery starts at once.
     */
    private suspend fun attemptAudioRecovery(message: String) {
        showWatchdogMessage(message)

        val kicked = withContext(Dispatchers.Main) {
            RecoverAudioOutputAction(this@PlayerViewModel)(this)
        }

        if (!kicked) {
            startRecovery(message, immediate = true)
            return
        }

        delay(1200)

        val trackCount = playerManager.audioTracksCount
        val selected = playerManager.selectedAudioTrack

        // The recheck after 1.2 s is stricter than the watchdog: zero tracks alone, or no selected
        // track, leads to a full recovery.
        if (trackCount == 0 || selected == -1) {
            startRecovery(message, immediate = true)
        }
    }

    internal fun stopAudioWatchdog() {
        audioWatchdogJob?.cancel()
        audioWatchdogJob = null
    }

    internal fun startLoadingWatchdog() {
        loadingWatchdogJob?.cancel()
        // Polls 20 times at 500 ms, about 10 s. It stops as soon as the manager confirms active
        // playback.
        loadingWatchdogJob = viewModelScope.launch(Dispatchers.Default) {
            repeat(20) {
                // During a reconnect the old stream may still be playing; that must not end it.
                if (playerState.value !is PlayerState.Reconnecting && playerManager.markPlayingIfActive()) return@launch
                delay(500)
            }

            // After 10 s still loading or still reconnecting, an immediate recovery starts.
            if (playerState.value is PlayerState.Loading || playerState.value is PlayerState.Reconnecting) {
                startRecovery("Reconectando stream...", immediate = true)
            }
        }
    }

    internal fun stopLoadingWatchdog() {
        loadingWatchdogJob?.cancel()
        loadingWatchdogJob = null
    }

    private fun showWatchdogMessage(message: String) {
        // Cancelling the earlier clear job keeps it from wiping this newer message. Each message
        // stays 4 s from its own call.
        watchdogMessageJob?.cancel()
        _watchdogMessage.value = message
        watchdogMessageJob = viewModelScope.launch {
            delay(4000L)
            _watchdogMessage.value = null
        }
    }

    internal fun clearWatchdogMessage() {
        watchdogMessageJob?.cancel()
        _watchdogMessage.value = null
    }

    /**
     * Runs on Dispatchers.IO. The first listing is the current programme and the second is the
     * next one. Any failure is swallowed and leaves the state unchanged. A successful reply with
     * no listings sets all guide fields to null, which also clears the title that play or prepare
     * took from the channel.
     */
    private suspend fun fetchEpg(channel: LiveStream, username: String, password: String) {
        withContext(Dispatchers.IO) {
            try {
                val response = channelRepository.getShortEpg(username, password, channel.streamId)
                val currentProgram = response.listings.firstOrNull()
                val nextProgram = response.listings.getOrNull(1)

                val startTime = currentProgram?.start?.let { parseEpgDate(it) }
                val endTime = currentProgram?.end?.let { parseEpgDate(it) }
                val nextStartTime = nextProgram?.start?.let { parseEpgDate(it) }

                // A new SimpleDateFormat on each call, because instances of that class are not
                // thread-safe and IO calls may overlap.
                val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
                val startStr = startTime?.let { timeFormat.format(it) }
                val endStr = endTime?.let { timeFormat.format(it) }
                val nextStartStr = nextStartTime?.let { timeFormat.format(it) }

                // A guide that arrives after another channel started is dropped.
                _uiState.update {
                    if (it.currentChannel?.streamId != channel.streamId) it else it.copy(
                        currentProgram = currentProgram?.title?.let { title -> Base64Utils.decodeSafe(title) },
                        nextProgram = nextProgram?.title?.let { title -> Base64Utils.decodeSafe(title) },
                        nextProgramStartTime = nextStartTime,
                        formattedNextStartTime = nextStartStr,
                        currentProgramStartTime = startTime,
                        currentProgramEndTime = endTime,
                        formattedStartTime = startStr,
                        formattedEndTime = endStr
                    )
                }
            } catch (e: Exception) {
                // EPG opcional: silencioso
            }
        }
    }

    /**
     * The text is read in the device's default time zone. Text that cannot be parsed, or a null
     * result, gives null, so that field is left empty.
     */
    private fun parseEpgDate(dateString: String): Long? {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            format.parse(dateString)?.time
        } catch (e: Exception) {
            null
        }
    }

    internal fun buildStreamUrl(channel: LiveStream, username: String, password: String): String {
        // Prefers the stream base URL, then the session base URL, then a built-in default. The
        // base is concatenated directly, so it must end with a slash.
        val baseUrl = sessionManager.getStreamBaseUrl()
            ?: sessionManager.getBaseUrl()
            ?: "http://stream.example/"

        // URLEncoder uses form encoding; its "+" for a space becomes "%20", as a path needs, so
        // "a b/c" becomes "a%20b%2Fc". Reserved characters therefore cannot split path segments.
        val encodedUsername = URLEncoder.encode(username, "UTF-8").replace("+", "%20")
        val encodedPassword = URLEncoder.encode(password, "UTF-8").replace("+", "%20")

        // For example, base + "live/u/p/1234.m3u8" for user "u", password "p" and stream 1234.
        return "${baseUrl}live/$encodedUsername/$encodedPassword/${channel.streamId}.m3u8"
    }

    internal fun startRecovery(message: String, immediate: Boolean = false) {
        // Nothing happens after stop, or while the current channel or either credential is
        // missing.
        if (!isAutoRetryEnabled) return

        val state = _uiState.value
        val channel = state.currentChannel ?: return
        val username = state.username ?: return
        val password = state.password ?: return

        playerManager.setReconnecting(message)
        showWatchdogMessage(message)

        // Later calls still refresh the reconnecting state and the message, but they never stack a
        // second retry job.
        if (retryJob?.isActive == true) {
            return
        }

        retryCount += 1
        val baseDelayMs = 800L
        val maxDelayMs = 8_000L
        // The shift is capped at 3, so attempt 1 waits 800 ms, attempt 2 1 600 ms, attempt 3 3 200
        // ms, and attempt 4 onward 6 400 ms. Adding 0–349 ms of jitter keeps the total under the 8
        // 000 ms cap. An immediate call waits 0 ms but still increments retryCount.
        val exponentialDelay = baseDelayMs * (1L shl (retryCount - 1).coerceAtMost(3))
        val jitterMs = Random.nextLong(0, 350)
        val targetDelayMs = if (immediate) 0L else (exponentialDelay + jitterMs).coerceAtMost(maxDelayMs)

        telemetry.onRetry(targetDelayMs)

        retryJob = viewModelScope.launch {
            if (targetDelayMs > 0) {
                delay(targetDelayMs)
            }

            // The session is renewed before reconnecting. On failure the player shows an error and
            // no reconnect is attempted.
            val refreshSuccess = authRepository.handshake(username, password).isSuccess
            if (!refreshSuccess) {
                playerManager.setError("No pude renovar la sesion")
                // Clearing the field on both exits lets the next startRecovery launch a new job.
                retryJob = null
                return@launch
            }

            StartRecoveryAction(this@PlayerViewModel, 0L, channel, username, password)()
            retryJob = null
        }
    }

    fun retry() {
        // Only the very first recovery skips the backoff. Later calls wait according to
        // retryCount.
        val isFirstAttempt = retryCount == 0
        startRecovery("Reconectando...", immediate = isFirstAttempt)
    }

    private fun triggerQuickLiveRetry(message: String) {
        // The guard stays set for about 350 ms plus 2 500 ms after recovery starts, so repeated
        // triggers in that window are ignored.
        if (!isAutoRetryEnabled || quickLiveRetryInFlight) return
        quickLiveRetryInFlight = true
        playerManager.setReconnecting(message)
        showWatchdogMessage(message)
        viewModelScope.launch {
            delay(350)
            startRecovery(message, immediate = true)
            // Reset guard after 2.5s
            delay(2500)
            quickLiveRetryInFlight = false
        }
    }

    /**
     * Detiene completamente el reproductor y limpia jobs internos.
     * NO limpia _uiState — eso lo hace resetPlayerState() cuando se necesita.
     */
    fun stop() {
        // Auto-retry is disabled first, so a watchdog firing during shutdown cannot schedule a
        // reconnect.
        isAutoRetryEnabled = false
        quickLiveRetryInFlight = false
        retryJob?.cancel()
        retryJob = null
        clearWatchdogMessage()
        viewModelScope.launch {
            // The manager's stop runs inside a coroutine on viewModelScope, so it completes after
            // this method returns.
            playerManager.stop()
        }
        stopPlaybackWatchdog()
        stopProgressTracking()
        stopEpgRefresh()
    }

    /**
     * Detiene la reproducción y limpia el estado de UI completamente.
     */
    fun resetPlayerState() {
        stop()
        // The whole UI state goes back to defaults, dropping the channel, credentials and guide.
        _uiState.update { PlayerUiState() }
    }

    /**
     * Attach the VLC view.
     */
    fun attachView(v: VLCVideoLayout) {
        playerManager.attachView(v)
    }

    fun detachView() {
        playerManager.detachView()
    }

    fun markSurfaceDetached() {
        // Only marks the view as detached in the manager. The watchdogs read that flag through
        // isViewAttached.
        playerManager.markViewDetached()
    }

    fun isSurfaceAttached(): Boolean = playerManager.isViewAttached

    /**
     * Refresca la superficie de video tras un cambio de layout mientras
     * el reproductor está activo, y vuelve a aplicar la escala.
     */
    fun notifyVideoLayoutChanged(v: VLCVideoLayout) {
        val state = playerState.value
        // Only active states (Playing, Buffering, Loading, Reconnecting) refresh the surface.
        // Paused, error and idle states are left alone.
        if (state !is PlayerState.Playing &&
            state !is PlayerState.Buffering &&
            state !is PlayerState.Loading &&
            state !is PlayerState.Reconnecting) return

        // 1. Refrescar la superficie de video
        playerManager.refreshVideoSurface(v)

        // 2. Re-aplicar scale tras el layout pass
        viewModelScope.launch {
            // About one frame at 60 Hz, so scale is applied after the new layout takes effect.
            delay(16)
            applyCurrentScale()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled when the ViewModel is cleared, so stop runs in
        // GlobalScope on IO. The manager is a singleton and stays usable for the next activity.
        GlobalScope.launch(Dispatchers.IO) {
            playerManager.stop()
        }
        stopEpgRefresh()
    }
    fun detachSurface() { playerManager.detachView() }

}
