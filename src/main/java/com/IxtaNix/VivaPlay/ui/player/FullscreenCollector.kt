/*
 * Reacts to each fullscreen value from the player view model by updating the fragment's layout and
 * its transition mask. The previous value is kept in the fragment's lastFullscreenValue so
 * entering and leaving fullscreen can be told apart.
 */
package com.IxtaNix.VivaPlay.ui.player

import kotlinx.coroutines.flow.FlowCollector

class FullscreenCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(isFullscreen: Boolean) {
        with(fragment) {
            // While in PiP only the value is recorded, and the layout is applied when
            // InPipModeCollector sees PiP end.
            if (playerViewModel.isInPipMode.value) {
                lastFullscreenValue = isFullscreen
                return@with
            }

            updateUiForFullscreen(isFullscreen)

            when {
                lastFullscreenValue == false && isFullscreen -> startFullscreenTransitionMask()
                lastFullscreenValue == true && !isFullscreen -> {
                    stopFullscreenTransitionMask()
                    scheduleSurfaceRefresh()
                }
                // Reached when the previous value is null or already false, so a first false
                // emission also stops the mask.
                !isFullscreen -> stopFullscreenTransitionMask()
            }

            lastFullscreenValue = isFullscreen
        }
    }
}
