package com.IxtaNix.VivaPlay.ui.player

import kotlinx.coroutines.flow.FlowCollector

/**
 * Recibe el progreso (0..1) y actualiza la barra de progreso del EPG en fullscreen,
 * salvo mientras el usuario está haciendo seek.
 */
internal class PlaybackProgressCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Float> {

    override suspend fun emit(progress: Float) {
        // While seeking, emissions are dropped so the bar keeps the user's position.
        if (!fragment.isSeeking) {
            // Progress is scaled by 1000 and truncated, for example 0.4567 becomes 456.
            fragment.binding.fullscreenEpgProgress.progress = (progress * 1000).toInt()
        }
    }
}
