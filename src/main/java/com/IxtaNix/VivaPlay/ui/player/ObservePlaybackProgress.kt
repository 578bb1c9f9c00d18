package com.IxtaNix.VivaPlay.ui.player

/** Actualiza el progreso de reproduccion. */
internal suspend fun PlayerFragment.observePlaybackProgress() {
    // Suspends until the flow ends or the caller is cancelled.
    playerViewModel.playbackProgress.collect(PlaybackProgressCollector(this))
}
