/*
 * Draws the player layer and keeps it in step with the activity-scoped PlayerViewModel.
 * onViewCreated attaches the video view, wires the fullscreen and mini control sets to the same
 * view model actions, and starts the fullscreen, PiP, progress, UI-state and watchdog collectors
 * for the view's lifetime. The internal fields hold view-side state those collectors share: mask
 * flag, reveal deadline, vout and watchdog flags, and seeking. Coroutine jobs time the black
 * fullscreen mask, its spinner and the hiding of controls. Helpers that touch views read _binding
 * and return early, so calls arriving after onDestroyView change nothing.
 */
package com.IxtaNix.VivaPlay.ui.player

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.IxtaNix.VivaPlay.databinding.FragmentPlayerBinding
import com.IxtaNix.VivaPlay.player.PlayerState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reproductor embebido en player_container de MiniPlayerFragment. Fullscreen, PiP y teclas los
 * manejan MiniPlayerFragment y MainActivity; aquí solo se pinta la capa del reproductor.
 */
class PlayerFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance outlives this fragment's view and is shared
     * with other fragments of the activity.
     */
    internal val playerViewModel: PlayerViewModel by activityViewModels()

    internal var _binding: FragmentPlayerBinding? = null
    /**
     * Throws once _binding is cleared in onDestroyView; code that may run late uses _binding
     * directly.
     */
    internal val binding get() = _binding!!

    internal var lastFullscreenValue: Boolean? = null
    internal var lastChannelId: Int? = null
    internal var pendingFocusRestore = false
    /**
     * True from startFullscreenTransitionMask until stopFullscreenTransitionMask. The spinner job
     * and shouldHoldFullscreenReveal read it.
     */
    internal var isFullscreenTransitionMaskActive = false
    /** Absolute SystemClock.uptimeMillis() until which the video must stay hidden. */
    internal var revealBlockedUntilMs = 0L
    /**
     * This flag and isWatchdogVisible decide whether stopping the mask may uncover the video.
     */
    internal var hasVoutActive = false
    internal var isWatchdogVisible = false
    internal var isSeeking = false

    /**
     * Kept so that each restart or stop can cancel the pending timer before starting a new one.
     */
    internal var fullscreenMaskJob: Job? = null
    internal var fullscreenSpinnerJob: Job? = null
    internal var hideLoadingJob: Job? = null
    internal var revealVideoJob: Job? = null
    internal var loadingDelayJob: Job? = null
    private var controlsHideJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached here and detached in onDestroyView, so the view model holds the video view only
        // while it exists.
        playerViewModel.attachView(binding.videoView)
        setupControls()

        // Every collector runs once, for the life of the view.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { observeFullscreen() }
        scope.launch { observeInPipMode() }
        scope.launch { observePlaybackProgress() }
        scope.launch { observeUiState() }
        scope.launch { observeWatchdogMessage() }
        observeViewModelFlows(scope)
    }

    private fun setupControls() {
        val b = binding
        b.mainPlayPauseButton.setOnClickListener { playerViewModel.togglePlayPause() }
        b.miniPlayPauseButton.setOnClickListener { playerViewModel.togglePlayPause() }
        b.nextChannelButton.setOnClickListener { playerViewModel.playNext() }
        b.miniNextButton.setOnClickListener { playerViewModel.playNext() }
        b.prevChannelButton.setOnClickListener { playerViewModel.playPrevious() }
        b.miniPrevButton.setOnClickListener { playerViewModel.playPrevious() }
        // Flips whatever fullscreen value the view model currently holds.
        b.toggleFullscreenButton.setOnClickListener { playerViewModel.setFullscreen(!playerViewModel.isFullscreen.value) }
        b.miniFullscreenButton.setOnClickListener { playerViewModel.setFullscreen(!playerViewModel.isFullscreen.value) }
        // Passes the current channel as it stands, which may be null.
        b.favoriteButton.setOnClickListener { playerViewModel.toggleFavorite(playerViewModel.uiState.value.currentChannel) }
        b.miniFavoriteButton.setOnClickListener { playerViewModel.toggleFavorite(playerViewModel.uiState.value.currentChannel) }
        b.retryButton.setOnClickListener { playerViewModel.retry() }

        // Un toque sobre el video vuelve a mostrar los controles ocultos.
        b.playerUiOverlay.setOnClickListener {
            showControls()
            // While paused no hide is scheduled, so the controls stay visible.
            if (playerViewModel.playerState.value !is PlayerState.Paused) scheduleControlsHide()
        }
        // The tap target must not take D-pad focus from player_container.
        b.playerUiOverlay.isFocusable = false

        // While the user drags the bar, PlaybackProgressCollector leaves it alone.
        b.fullscreenEpgProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The bar's progress is divided by 1000 before seeking; for example 2500 becomes
                // 2.5f. isSeeking is cleared only after the seek request.
                playerViewModel.seekTo(seekBar.progress / 1000f)
                isSeeking = false
            }
        })
    }

    /** Shows the fullscreen controls or the mini controls, depending on the mode. */
    internal fun updateUiForFullscreen(isFullscreen: Boolean) {
        val b = _binding ?: return
        b.bottomControls.isVisible = isFullscreen
        b.miniControls.isVisible = !isFullscreen
        b.miniActions.isVisible = !isFullscreen
        b.channelNameTextView.isVisible = !isFullscreen
    }

    /**
     * Covers the player with black while the layout grows to fullscreen. The first vout
     * (VoutCollector) or the end of the transition lifts it.
     */
    internal fun startFullscreenTransitionMask() {
        val b = _binding ?: return
        // Cancelling both timers makes a second call restart them. A call 400 ms into the mask
        // gets a fresh 600 ms.
        fullscreenMaskJob?.cancel()
        fullscreenSpinnerJob?.cancel()
        isFullscreenTransitionMaskActive = true
        b.videoView.alpha = 0f
        b.loadingLayout.setBackgroundColor(Color.BLACK)
        b.loadingLayout.visibility = View.VISIBLE
        // For the first 300 ms the mask is plain black. If the mask is still active after that,
        // the spinner and retry button appear.
        setLoadingContentVisible(false)
        val scope = viewLifecycleOwner.lifecycleScope
        fullscreenSpinnerJob = scope.launch {
            delay(FULLSCREEN_SPINNER_DELAY_MS)
            if (isFullscreenTransitionMaskActive) setLoadingContentVisible(true)
        }
        fullscreenMaskJob = scope.launch {
            delay(FULLSCREEN_MASK_MS)
            // Clears its own reference first, so the cancel call in stopFullscreenTransitionMask
            // does not target this running job.
            fullscreenMaskJob = null
            stopFullscreenTransitionMask()
        }
    }

    internal fun stopFullscreenTransitionMask() {
        fullscreenMaskJob?.cancel()
        fullscreenSpinnerJob?.cancel()
        // Both timers are cancelled even when no mask is active; a repeated stop then returns
        // here.
        if (!isFullscreenTransitionMaskActive) return
        isFullscreenTransitionMaskActive = false
        // The flag is cleared before the binding check, so a stop after the view is gone still
        // ends the mask.
        val b = _binding ?: return
        // Only a playing picture is uncovered; otherwise the player state keeps the overlay.
        if (hasVoutActive && !isWatchdogVisible && playerViewModel.playerState.value is PlayerState.Playing) {
            b.loadingLayout.visibility = View.GONE
            setLoadingContentVisible(false)
            b.videoView.alpha = 1f
        }
    }

    /** Refreshes the video surface once the new layout has been laid out. */
    internal fun scheduleSurfaceRefresh() {
        val b = _binding ?: return
        // post delays the refresh until work already queued on the view has run. _binding is read
        // again because the view may be gone by then.
        b.videoView.post {
            _binding?.let { playerViewModel.notifyVideoLayoutChanged(it.videoView) }
        }
    }

    /**
     * Cancels the five loading and mask timers but not controlsHideJob. The mask flag is left
     * unchanged.
     */
    internal fun cancelLoadingUiJobs() {
        loadingDelayJob?.cancel()
        hideLoadingJob?.cancel()
        revealVideoJob?.cancel()
        fullscreenMaskJob?.cancel()
        fullscreenSpinnerJob?.cancel()
    }

    internal fun showControls() {
        controlsHideJob?.cancel()
        // Restores the control set for the current mode, including the channel name in windowed
        // mode.
        updateUiForFullscreen(playerViewModel.isFullscreen.value)
    }

    internal fun hideControls() {
        controlsHideJob?.cancel()
        val b = _binding ?: return
        // Unlike updateUiForFullscreen, this leaves channelNameTextView as it was.
        b.bottomControls.isVisible = false
        b.miniControls.isVisible = false
        b.miniActions.isVisible = false
    }

    internal fun scheduleControlsHide() {
        controlsHideJob?.cancel()
        controlsHideJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(CONTROLS_HIDE_DELAY_MS)
            hideControls()
        }
    }

    /** Spinner and retry button inside loadingLayout; the layout itself can stay as a plain mask. */
    internal fun setLoadingContentVisible(visible: Boolean) {
        val b = _binding ?: return
        b.loadingSpinner.isVisible = visible
        b.retryButton.isVisible = visible
    }

    /**
     * Negative once the deadline has passed. Blocked at uptime 10000 for 800 ms, the deadline is
     * 10800, so at 10500 this returns 300.
     */
    internal fun remainingRevealBlockMs(): Long = revealBlockedUntilMs - SystemClock.uptimeMillis()

    internal fun blockVideoReveal(durationMs: Long) {
        revealBlockedUntilMs = SystemClock.uptimeMillis() + durationMs
    }

    /**
     * Always false outside fullscreen. In fullscreen it holds while the mask is active or the
     * reveal block has time left.
     */
    internal fun shouldHoldFullscreenReveal(isFullscreen: Boolean): Boolean =
        isFullscreen && (isFullscreenTransitionMaskActive || remainingRevealBlockMs() > 0L)

    /** After a channel change in fullscreen, focus goes back to the play/pause control. */
    internal fun restoreFullscreenFocusIfNeeded() {
        // One-shot: the flag is cleared before focusing, so each request restores focus once.
        if (!pendingFocusRestore) return
        pendingFocusRestore = false
        _binding?.mainPlayPauseButton?.requestFocus()
    }

    override fun onDestroyView() {
        // Detaches before dropping the binding, so the view model releases the video view while it
        // still exists.
        playerViewModel.detachView()
        _binding = null
        super.onDestroyView()
    }

    private companion object {
        /**
         * The spinner delay is half the mask time, so a mask that runs its full 600 ms shows the
         * spinner for its last 300 ms.
         */
        const val FULLSCREEN_MASK_MS = 600L
        const val FULLSCREEN_SPINNER_DELAY_MS = 300L
        const val CONTROLS_HIDE_DELAY_MS = 4000L
    }
}
