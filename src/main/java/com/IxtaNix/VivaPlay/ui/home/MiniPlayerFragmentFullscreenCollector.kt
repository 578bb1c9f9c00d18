package com.IxtaNix.VivaPlay.ui.home

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * This part of the logic centralizes the reaction to fullscreen state changes,
 * ensuring a consistent user interface and orientation across the app.
 * It handles showing/hiding the masked layer and updating the orientation.
 */
internal class MiniPlayerFragmentFullscreenCollector(
    private val fragment: MiniPlayerFragment
) : FlowCollector<Boolean> {
    private var lastFullscreen: Boolean? = null

    override suspend fun emit(isFullscreen: Boolean) {
        // Repeated values are ignored, so each branch runs only on a real change or on the first
        // emission.
        if (lastFullscreen == isFullscreen) return

        // The mask and snapshot appear only on a known false-to-true change. A first emission of
        // true (previous null) skips them.
        if (lastFullscreen == false && isFullscreen) {
            fragment.showFullscreenResizeMask(MiniPlayerFragment.FULLSCREEN_RESIZE_MASK_MS)
            fragment.preparePlayerSnapshot()
        } else if (!isFullscreen) {
            fragment.hideFullscreenResizeMask()
            fragment.clearPlayerSnapshot()
            // Re-sincronizar la selección con retraso
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // The list is re-synced 500 ms after leaving fullscreen.
                delay(500)
                fragment.syncSelectedChannelInList(forceFocus = true)
            }
        }

        fragment.updateUiForFullscreen(isFullscreen)

        if (isFullscreen) {
            fragment.enterFullscreenOrientation()
        } else {
            // Orientation is restored only when leaving a known fullscreen state, not on a first
            // emission of false.
            if (lastFullscreen == true) {
                fragment.exitFullscreenOrientation()
            }
        }

        // Storing the value last keeps the comparisons above based on the previous state.
        lastFullscreen = isFullscreen
    }
}
