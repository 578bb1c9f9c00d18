/*
 * Reacts to each connectivity value by switching the offline banner, error layout and main content
 * on the fragment's binding. Which layout it shows depends on the home view model's state at that
 * moment. After a reconnect from an error it starts a channel reload.
 */
package com.IxtaNix.VivaPlay.ui.home

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

// ─── Collector ───────────────────────────────────────────────────────────────

internal class NetworkStatusCollector(
    private val fragment: MiniPlayerFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(isConnected: Boolean) {
        // The state is read once for each emission, so later home-state changes do not redo this
        // choice until connectivity emits again.
        val state = fragment.homeViewModel.homeUiState.value
        if (!isConnected) {
            // ¿Hubo datos previos exitosos? Si sí, mostrar modo degradado u offline.
            if (state is HomeUiState.Success) {
                fragment.binding.offlineBanner?.visibility = View.VISIBLE
                fragment.binding.errorLayout?.visibility = View.GONE
            } else {
                // With no successful earlier load there is nothing to show in a degraded mode, so
                // the error layout takes the place of the main content.
                fragment.binding.offlineBanner?.visibility = View.GONE
                fragment.binding.errorLayout?.visibility = View.VISIBLE
                fragment.binding.errorMessageText?.text = "Sin conexión a internet"
                fragment.binding.mainContent?.visibility = View.GONE
            }
        } else {
            fragment.binding.offlineBanner?.visibility = View.GONE
            // Si antes hubo un error y ahora hay red, intentamos reconexión auto!
            if (state is HomeUiState.Error) {
                // Only an Error state starts a reload on reconnect; any other state is left alone.
                fragment.homeViewModel.loadChannels()
            }
        }
    }
}
