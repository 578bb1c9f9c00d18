/*
 * Forwards each picture-in-picture flag unchanged to the fragment's updateUiForPip and adds no
 * logic of its own.
 */
package com.IxtaNix.VivaPlay.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class PipModeCollector(
    private val fragment: MiniPlayerFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(isInPip: Boolean) {
        fragment.updateUiForPip(isInPip)
    }
}
