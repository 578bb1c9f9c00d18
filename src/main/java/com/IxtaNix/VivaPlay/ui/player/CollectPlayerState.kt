package com.IxtaNix.VivaPlay.ui.player

internal suspend fun PlayerFragment.collectPlayerState() {
    // Suspends until playerState completes or the calling coroutine is cancelled.
    PlayerStateObserver(this).observe()
}
