/*
 * Hosts the app's navigation and the player's window and audio lifecycle. On a fresh start it
 * picks the start screen from onboarding and session state, and it jumps to login whenever
 * NavigationManager emits a login request. Picture-in-picture is entered from onUserLeaveHint only
 * while playback is active. On leaving picture-in-picture it sets flags that onStart, onStop and a
 * 250 ms coroutine read to decide whether to pause, and it restores the mini player screen. Audio
 * focus is requested on every start and given up on stop unless the window is in
 * picture-in-picture.
 */
package com.IxtaNix.VivaPlay

import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.databinding.ActivityMainBinding
import com.IxtaNix.VivaPlay.di.NavigationManager
import com.IxtaNix.VivaPlay.player.PlayerState
import com.IxtaNix.VivaPlay.ui.player.PlayerViewModel
import com.IxtaNix.VivaPlay.util.DeviceUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    
    private lateinit var navController: NavController
    private lateinit var binding: ActivityMainBinding
    private lateinit var audioManager: AudioManager
    /**
     * Built on the first request on API 26+ and reused, so abandonAudioFocus releases the same
     * request object; it stays null below API 26.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    @Inject
    lateinit var navigationManager: NavigationManager
    @Inject
    lateinit var sessionManager: SessionManager
    @Inject
    lateinit var userPreferencesManager: UserPreferencesManager
    
    private val playerViewModel: PlayerViewModel by viewModels()
    /**
     * Holds the previous picture-in-picture state, so the exit handling runs only on a
     * true-to-false change.
     */
    private var wasInPipMode = false
    /**
     * This and the next field are captured just before entering picture-in-picture and are
     * consumed by restoreAfterPipExit.
     */
    private var lastPipDestinationId: Int? = null
    private var lastPipWasFullscreen: Boolean = false
    /**
     * Set when picture-in-picture closes. A following onStop pauses playback, while a following
     * onStart clears it and skips the usual pause.
     */
    private var justExitedPipToBackground: Boolean = false
    /**
     * True while the delayed pause scheduled on a picture-in-picture exit is still waiting.
     */
    private var pipExitPendingPause: Boolean = false
    private var pipExitPauseJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any setup failure is shown as a long toast instead of being thrown, so navController may
        // stay uninitialized; isPipAllowed and restoreAfterPipExit check for that.
        try {
            binding = ActivityMainBinding.inflate(layoutInflater)
            setContentView(binding.root)
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (DeviceUtils.isTelevision(this)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
            navController = navHostFragment.navController
            // The start destination is chosen only when there is no saved state.
            if (savedInstanceState == null) {
                val navGraph = navController.navInflater.inflate(R.navigation.mobile_navigation)
                // Checks run in order: unfinished onboarding goes to onboarding, then a logged-in
                // session goes to home, and everything else goes to login. If either check throws,
                // stored credentials are cleared and login is used.
                try {
                    if (!userPreferencesManager.isOnboardingCompleted()) {
                        navGraph.setStartDestination(R.id.onboardingFragment)
                    } else {
                        if (sessionManager.isLoggedIn()) {
                            navGraph.setStartDestination(R.id.homeFragment)
                        } else {
                            navGraph.setStartDestination(R.id.loginFragment)
                        }
                    }
                } catch (e: Exception) {
                    // A failure while clearing is ignored, so the login fallback still applies.
                    try { sessionManager.clearCredentials() } catch (_: Exception) { }
                    navGraph.setStartDestination(R.id.loginFragment)
                }
                navController.graph = navGraph
            }
            lifecycleScope.launch {
                    navigationManager.navigateToLogin.collect {
                        // Skips navigating when login is already showing, so a repeated emission
                        // does not stack a second login screen.
                        if (navController.currentDestination?.id != R.id.loginFragment) navController.navigate(R.id.loginFragment)
                }
            }
        } catch (e: Exception) { Toast.makeText(this, "Error de inicio: ${e.localizedMessage}", Toast.LENGTH_LONG).show() }
    }
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (isPipAllowed()) {
            // Captures the screen and fullscreen state before the window shrinks, so they can be
            // restored after picture-in-picture closes.
            lastPipDestinationId = navController.currentDestination?.id
            lastPipWasFullscreen = playerViewModel.isFullscreen.value
            enterPipMode()
        }
    }
    private fun enterPipMode() {
        // On API 26+ it asks for a 16:9 window, adds seamless resizing on API 31+, and shows a
        // toast if the system refuses. Older versions use the no-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val aspectRatio = Rational(16, 9)
            val builder = PictureInPictureParams.Builder().setAspectRatio(aspectRatio)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setSeamlessResizeEnabled(true)
            }
            val params = builder.build()
            val entered = enterPictureInPictureMode(params)
            if (!entered) {
                Toast.makeText(this, "No se pudo entrar en modo ventana flotante", Toast.LENGTH_SHORT).show()
            }
        } else {
            @Suppress("DEPRECATION")
            enterPictureInPictureMode()
        }
    }
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        playerViewModel.setInPipMode(isInPictureInPictureMode)
        // Runs only on the exit transition. The flags are set before the delayed pause is
        // scheduled, and navigation is restored after that.
        if (!isInPictureInPictureMode && wasInPipMode) {
            justExitedPipToBackground = true
            schedulePipExitPauseIfBackground()
            restoreAfterPipExit()
        }
        wasInPipMode = isInPictureInPictureMode
    }
    override fun onStart() {
        super.onStart()
        // Inside picture-in-picture nothing is paused. A start right after leaving
        // picture-in-picture cancels the pending pause and keeps playing. Any other return to the
        // foreground calls pauseIfPlaying.
        if (!isInPictureInPictureMode) {
            if (justExitedPipToBackground || pipExitPendingPause) {
                justExitedPipToBackground = false
                pipExitPendingPause = false
                pipExitPauseJob?.cancel()
            } else {
                playerViewModel.pauseIfPlaying()
            }
        }
        // Requested on every start, including while in picture-in-picture.
        requestAudioFocus()
    }
    override fun onStop() {
        super.onStop()
        // A stop right after leaving picture-in-picture pauses playback. Each flag is cleared, so
        // the next onStart takes the normal path.
        if (justExitedPipToBackground && !isInPictureInPictureMode) {
            justExitedPipToBackground = false
            playerViewModel.pause()
        }
        if (pipExitPendingPause && !isInPictureInPictureMode) {
            pipExitPendingPause = false
            pipExitPauseJob?.cancel()
            playerViewModel.pause()
        }
        // While in picture-in-picture, focus is kept so audio can continue in the small window.
        if (!isInPictureInPictureMode) {
            abandonAudioFocus()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // These keys are consumed only in fullscreen: play/pause or centre toggles playback,
        // channel up plays the next item and channel down plays the previous one. In every other
        // case the key goes to super.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (playerViewModel.isFullscreen.value) {
                        playerViewModel.togglePlayPause()
                        return true
                    }
                }
                KeyEvent.KEYCODE_CHANNEL_UP -> {
                    if (playerViewModel.isFullscreen.value) {
                        playerViewModel.playNext()
                        return true
                    }
                }
                KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                    if (playerViewModel.isFullscreen.value) {
                        playerViewModel.playPrevious()
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    private fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()
                // The focus-change listener is empty, so a focus change produces no reaction here.
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(audioAttributes).setOnAudioFocusChangeListener { }.build()
            }
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }
    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If no request was ever built on API 26+, there is nothing to abandon.
            audioFocusRequest?.let {
                 audioManager.abandonAudioFocusRequest(it)
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
    }
    private fun isPipAllowed(): Boolean {
        // Television never uses picture-in-picture. Playback must be Playing, Buffering, Loading
        // or Reconnecting. Then fullscreen is enough; otherwise the current screen must be the
        // mini player. For example, a paused player on the mini player screen returns false.
        if (DeviceUtils.isTelevision(this)) return false
        val state = playerViewModel.playerState.value
        val hasActivePlayback = state is PlayerState.Playing || state is PlayerState.Buffering || state is PlayerState.Loading || state is PlayerState.Reconnecting
        if (!hasActivePlayback) return false
        if (playerViewModel.isFullscreen.value) return true
        if (!::navController.isInitialized) return false
        return navController.currentDestination?.id == R.id.miniPlayerFragment
    }
    private fun restoreAfterPipExit() {
        if (!::navController.isInitialized) return
        val ctrl = navController
        // If auto-resume is declined, it returns before the snapshot is cleared, so the captured
        // values stay for the next exit.
        if (!playerViewModel.shouldAutoResume()) return
        val targetId = lastPipDestinationId
        lastPipDestinationId = null
        val shouldBeFullscreen = lastPipWasFullscreen
        lastPipWasFullscreen = false
        // Only picture-in-picture started from the mini player screen is restored. Fullscreen
        // started elsewhere leads to no navigation.
        if (targetId == null || targetId != R.id.miniPlayerFragment) return
        try {
            val alreadyMini = ctrl.currentDestination?.id == R.id.miniPlayerFragment
            if (!alreadyMini) {
                // Returns to an existing mini player entry on the back stack; if there is none, it
                // navigates to a new one.
                val popped = ctrl.popBackStack(R.id.miniPlayerFragment, false)
                if (!popped) ctrl.navigate(R.id.miniPlayerFragment)
            }
            if (shouldBeFullscreen) {
                // Fullscreen is set 150 ms later through the decor view's queue, after the
                // navigation above.
                window.decorView.postDelayed({ playerViewModel.setFullscreen(true) }, 150)
            }
        } catch (e: Exception) {
            // If navigation throws, the same steps are tried once more on the next main-thread
            // message, and any further error is swallowed.
            window.decorView.post {
                try {
                    val already = ctrl.currentDestination?.id == R.id.miniPlayerFragment
                    if (!already) {
                        val popped = ctrl.popBackStack(R.id.miniPlayerFragment, false)
                        if (!popped) ctrl.navigate(R.id.miniPlayerFragment)
                    }
                    if (shouldBeFullscreen) {
                        window.decorView.postDelayed({ playerViewModel.setFullscreen(true) }, 150)
                    }
                } catch (_: Exception) { }
            }
        }
    }
    private fun schedulePipExitPauseIfBackground() {
        // Cancelling the earlier job means only one delayed pause is pending at a time.
        pipExitPauseJob?.cancel()
        pipExitPendingPause = true
        // Pause playback if the activity has not come back to the foreground shortly after leaving PiP
        pipExitPauseJob = lifecycleScope.launch {
            // After 250 ms it pauses only if the activity has not reached STARTED. If onStart ran
            // in that window, it has already cancelled this job and cleared the flag.
            delay(250)
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                pipExitPendingPause = false
                playerViewModel.pause()
            }
        }
    }
}
