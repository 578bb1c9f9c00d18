/*
 * Turns each emitted PlayerState into start and stop calls on the view model's background jobs.
 * Playing starts progress tracking, the playback, video-output and audio watchdogs and EPG
 * refresh, and stops the loading watchdog. Other states stop most of those jobs. Loading,
 * Buffering and Reconnecting arm the loading watchdog, and Error hands off to recovery. The
 * collector keeps no state of its own; every counter and job it touches lives on the view model.
 */
package com.IxtaNix.VivaPlay.ui.player

import com.IxtaNix.VivaPlay.player.PlayerState

import kotlinx.coroutines.flow.FlowCollector

internal class ObservePlayerStateCollector(private val viewModel: PlayerViewModel) : FlowCollector<PlayerState> {

    override suspend fun emit(value: PlayerState) {
        when (value) {
            is PlayerState.Playing -> {
                // Playing counts as success, so the retry counter drops to 0 and any pending retry
                // job is cancelled and cleared. A later error then starts recovery as a first,
                // immediate attempt.
                viewModel.retryCount = 0
                viewModel.retryJob?.cancel()
                viewModel.retryJob = null
                viewModel.quickLiveRetryInFlight = false
                viewModel.clearWatchdogMessage()
                viewModel.startProgressTracking()
                viewModel.startPlaybackWatchdog()
                viewModel.startVideoOutputWatchdog()
                viewModel.startAudioWatchdog()
                viewModel.startEpgRefresh()
                viewModel.applyCurrentScale()
                viewModel.stopLoadingWatchdog()
            }

            is PlayerState.Paused -> {
                // Paused leaves the audio watchdog running; every other non-Playing branch stops
                // it.
                viewModel.stopProgressTracking()
                viewModel.stopPlaybackWatchdog()
                viewModel.stopVideoOutputWatchdog()
                viewModel.stopEpgRefresh()
                viewModel.stopLoadingWatchdog()
            }

            is PlayerState.Loading, is PlayerState.Buffering -> {
                viewModel.stopProgressTracking()
                viewModel.stopPlaybackWatchdog()
                viewModel.stopVideoOutputWatchdog()
                viewModel.stopAudioWatchdog()
                viewModel.stopEpgRefresh()
                // Loading, Buffering and Reconnecting arm the loading watchdog; Playing, Paused and
                // unlisted states stop it again.
                viewModel.startLoadingWatchdog()
            }

            is PlayerState.Reconnecting -> {
                // Handled exactly like Loading and Buffering.
                viewModel.stopProgressTracking()
                viewModel.stopPlaybackWatchdog()
                viewModel.stopVideoOutputWatchdog()
                viewModel.stopAudioWatchdog()
                viewModel.stopEpgRefresh()
                viewModel.startLoadingWatchdog()
            }

            is PlayerState.Error -> {
                // Error stops the same jobs as Reconnecting but does not arm the loading watchdog,
                // because recovery takes over from here.
                viewModel.stopProgressTracking()
                viewModel.stopPlaybackWatchdog()
                viewModel.stopVideoOutputWatchdog()
                viewModel.stopAudioWatchdog()
                viewModel.stopEpgRefresh()
                // Recovery always gets a non-blank message; a blank error shows the generic
                // reconnecting text. As in retry(), only the first attempt is immediate; errors in a
                // row follow the backoff.
                viewModel.startRecovery(value.message.ifBlank { "Reconectando..." }, viewModel.retryCount == 0)
            }

            else -> {
                // Any unlisted state stops every job this collector can start, the loading
                // watchdog included.
                viewModel.stopProgressTracking()
                viewModel.stopPlaybackWatchdog()
                viewModel.stopVideoOutputWatchdog()
                viewModel.stopAudioWatchdog()
                viewModel.stopEpgRefresh()
                viewModel.stopLoadingWatchdog()
            }
        }
    }
}
