package com.IxtaNix.VivaPlay.ui.player

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.player.PlayerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Recolecta el playerState del PlayerViewModel y decide la visibilidad de loadingLayout,
 * el alpha del videoView, el flag de pantalla encendida, el icono de play/pausa y el
 * reenfoque del fullscreen.
 */
internal class PlayerStateObserver(
    private val fragment: PlayerFragment
) {

    suspend fun observe() {
        fragment.playerViewModel.playerState.collect { state ->
            // ── Excepción: Picture-in-Picture ────────────────────────────────────────
            // En modo PiP los overlays nunca deben estar visibles y el video siempre
            // queda a la vista. Esta guarda corta el flujo antes de cualquier rama.
            if (fragment.playerViewModel.isInPipMode.value) {
                fragment.binding.loadingLayout.visibility = View.GONE
                fragment.setLoadingContentVisible(false)
                fragment.binding.videoView.alpha = 1f
                // Returning here skips only this emission, so the keep-screen-on flag, the
                // play/pause icons and the controls keep whatever the last non-PiP state set.
                return@collect
            }

            val isLoading = state is PlayerState.Loading
            val isBuffering = state is PlayerState.Buffering
            val isPlaying = state is PlayerState.Playing
            val isReconnecting = state is PlayerState.Reconnecting

            // ── Error con canal seleccionado ──────────────────────────────────────
            // Un error mientras hay un canal actual se trata como recuperación en curso.
            val isLivePlaybackError = state is PlayerState.Error
                    && fragment.playerViewModel.uiState.value.currentChannel != null

            // The value is read once per emission and drives every branch below.
            val isFullscreen = fragment.playerViewModel.isFullscreen.value

            // ── Keep screen on ────────────────────────────────────────────────────
            // Se activa en Playing/Buffering/Loading y durante Reconnecting/Error con
            // canal seleccionado; en cualquier otro estado se limpia.
            if (isPlaying || isBuffering || isLoading || isReconnecting || isLivePlaybackError) {
                // Adding or clearing the flag again on each emission has no further effect.
                fragment.requireActivity().window.addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            } else {
                fragment.requireActivity().window.clearFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }

            // ── loadingLayout + fases de revelación ──────────────────────────────
            when {
                // Transición a fullscreen con máscara opaca activa: cubrir el player
                // con negro opaco antes de que cualquier otra rama cambie el alpha.
                isFullscreen && fragment.isFullscreenTransitionMaskActive -> {
                    fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.BLACK)
                    fragment.binding.loadingLayout.visibility = View.VISIBLE
                    fragment.binding.videoView.alpha = 0f
                }

                // Player inline: el video siempre visible; el overlay solo se muestra en
                // reconexión, en error con canal seleccionado o en buffering con watchdog.
                !isFullscreen -> {
                    fragment.loadingDelayJob?.cancel()
                    fragment.hideLoadingJob?.cancel()
                    fragment.revealVideoJob?.cancel()
                    // The overlay stays only for reconnection, for an error with a channel, or
                    // when the watchdog is showing during Buffering; everything else hides it.
                    if (!isReconnecting && !isLivePlaybackError && (!fragment.isWatchdogVisible || !isBuffering)) {
                        fragment.binding.loadingLayout.visibility = View.GONE
                    } else {
                        // ARGB alpha 0xAA is 170 of 255, about 67% black over the video.
                        fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.parseColor("#AA000000"))
                        fragment.binding.loadingLayout.visibility = View.VISIBLE
                        fragment.setLoadingContentVisible(true)
                    }
                    fragment.binding.videoView.alpha = 1f
                }

                // Loading en fullscreen: con vout activo se deja el video visible; sin vout
                // se oculta el video y el contenido del loading aparece tras 50ms.
                isLoading -> {
                    fragment.loadingDelayJob?.cancel()
                    fragment.hideLoadingJob?.cancel()
                    fragment.revealVideoJob?.cancel()
                    fragment.blockVideoReveal(0L)
                    if (fragment.hasVoutActive) {
                        fragment.binding.videoView.alpha = 1f
                        fragment.binding.loadingLayout.visibility = View.GONE
                        fragment.setLoadingContentVisible(false)
                    } else {
                        fragment.binding.videoView.alpha = 0f   // hide video (synchronous)
                        fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.BLACK)
                        fragment.binding.loadingLayout.visibility = View.VISIBLE
                        fragment.setLoadingContentVisible(false)
                        // The job runs in the view lifecycle scope, so it is cancelled with the
                        // view.
                        fragment.loadingDelayJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                            delay(50)
                            // The state is checked again after the delay because newer emissions
                            // may have replaced Loading. The binding is used only while it is
                            // non-null.
                            if (fragment._binding != null &&
                                fragment.playerViewModel.playerState.value is PlayerState.Loading
                            ) {
                                fragment.setLoadingContentVisible(true)
                            }
                        }
                    }
                }

                // Reconexión o error con canal seleccionado
                isReconnecting || isLivePlaybackError -> {
                    fragment.loadingDelayJob?.cancel()
                    fragment.hideLoadingJob?.cancel()
                    fragment.revealVideoJob?.cancel()

                    // With an active vout, the last frame stays visible under 0xB3 (about 70%)
                    // black. Without one, the video is hidden behind opaque black.
                    fragment.binding.videoView.alpha = if (fragment.hasVoutActive) 1f else 0f
                    fragment.binding.loadingLayout.setBackgroundColor(
                        if (fragment.hasVoutActive) android.graphics.Color.parseColor("#B3000000") else android.graphics.Color.BLACK
                    )
                    fragment.binding.loadingLayout.visibility = View.VISIBLE
                    fragment.setLoadingContentVisible(true)
                }

                // Buffering: aplicar delay de 100ms antes de mostrar el loadingLayout.
                // Si el buffering termina antes, el overlay no llega a mostrarse.
                isBuffering -> {
                    // Only the delay job is cancelled here; hideLoadingJob and revealVideoJob keep
                    // running through buffering.
                    fragment.loadingDelayJob?.cancel()
                    // The job is stored so the next emission can cancel it. If Buffering lasts
                    // 80ms and then Playing arrives, the else branch cancels it and the overlay
                    // never shows.
                    fragment.loadingDelayJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                        delay(100)
                        if (fragment._binding != null &&
                            fragment.playerViewModel.playerState.value is PlayerState.Buffering
                        ) {
                            fragment.binding.videoView.alpha = if (fragment.hasVoutActive) 1f else 0f
                            fragment.binding.loadingLayout.setBackgroundColor(
                                if (fragment.hasVoutActive) android.graphics.Color.parseColor("#B3000000") else android.graphics.Color.BLACK
                            )
                            fragment.binding.loadingLayout.visibility = View.VISIBLE
                            fragment.setLoadingContentVisible(true)
                        }
                    }
                }

                // Only errors without a current channel reach this branch; errors with a channel
                // were handled above.
                state is PlayerState.Error -> {
                    fragment.loadingDelayJob?.cancel()
                    fragment.hideLoadingJob?.cancel()
                    fragment.revealVideoJob?.cancel()
                    fragment.binding.videoView.alpha = 0f  // ocultar el buffer anterior en error
                    fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.BLACK)
                    fragment.binding.loadingLayout.visibility = View.VISIBLE
                    fragment.setLoadingContentVisible(true)
                }

                else -> {
                    // Cancelar el delay de 50ms: si Loading→Playing fue muy rápido
                    // el delay aún no disparó y no debe mostrar el loadingLayout.
                    fragment.loadingDelayJob?.cancel()

                    // This branch handles Playing, Paused and any remaining state.
                    if (fragment.hasVoutActive) {
                        if (fragment.isWatchdogVisible) {
                            // Video visible debajo de un overlay semitransparente con el contenido del loading.
                            fragment.hideLoadingJob?.cancel()
                            fragment.revealVideoJob?.cancel()
                            fragment.binding.videoView.alpha = 1f
                            fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.parseColor("#B3000000"))
                            fragment.binding.loadingLayout.visibility = View.VISIBLE
                            fragment.setLoadingContentVisible(true)
                        } else if (fragment.shouldHoldFullscreenReveal(isFullscreen)) {
                            // Mantener el player cubierto mientras se retiene el revelado.
                            fragment.binding.videoView.alpha = 0f
                            fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.BLACK)
                            fragment.binding.loadingLayout.visibility = View.VISIBLE
                            fragment.setLoadingContentVisible(false)
                        } else {
                            fragment.binding.videoView.alpha = 1f
                            fragment.binding.loadingLayout.visibility = View.GONE
                        }
                    } else {
                        // isFullscreen is read again here rather than reusing the value captured
                        // at the start of the emission.
                        if (fragment.playerViewModel.isFullscreen.value) {
                            fragment.binding.videoView.alpha = 0f
                            // Alpha 0xCC is 204 of 255, about 80% black.
                            fragment.binding.loadingLayout.setBackgroundColor(android.graphics.Color.parseColor("#CC000000"))
                            // Loading and Reconnecting are always caught by earlier branches, so
                            // here only the watchdog or Playing can make the overlay visible.
                            val shouldShow = fragment.isWatchdogVisible || isPlaying || isLoading || isReconnecting
                            fragment.binding.loadingLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
                            // This reads back the visibility just set, so the loading content is
                            // shown only together with the overlay.
                            if (fragment.binding.loadingLayout.visibility == View.VISIBLE) {
                                fragment.setLoadingContentVisible(true)
                            }
                        } else {
                            fragment.binding.loadingLayout.visibility = if (fragment.isWatchdogVisible) View.VISIBLE else View.GONE
                        }
                    }
                }
            }

            // ── Íconos de UI ──────────────────────────────────────────────────────
            val isPaused = state is PlayerState.Paused
            // This is the same set of states that keeps the screen on, so the pause icon shows
            // exactly while the screen stays awake.
            val isActiveStream = isPlaying || isBuffering || isLoading || isReconnecting || isLivePlaybackError
            val mainPauseIcon = if (isActiveStream) R.drawable.ic_pause else R.drawable.ic_play

            // Reconciliar siempre, en cualquier estado.
            fragment.binding.mainPlayPauseButton.setImageResource(mainPauseIcon)
            // The mini button is skipped when the binding or the button is null.
            fragment._binding?.miniPlayPauseButton?.setImageResource(mainPauseIcon)

            // En pausa los controles se muestran; con stream activo se programa su ocultación.
            if (isPaused) {
                fragment.showControls()
            } else if (isActiveStream) {
                // Other states, such as an error without a channel, leave the controls as they
                // are.
                fragment.scheduleControlsHide()
            }

            // ── Reenfoque al reproducir en fullscreen ─────────────────────────────
            if (isPlaying && fragment.playerViewModel.isFullscreen.value) {
                // This runs on every Playing emission in fullscreen; the method decides whether
                // focus actually needs restoring.
                fragment.restoreFullscreenFocusIfNeeded()
            }
        }
    }
}
