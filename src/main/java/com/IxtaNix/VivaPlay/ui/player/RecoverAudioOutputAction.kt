/*
 * Delegates audio-output recovery to the view model's player manager and returns the manager's
 * Boolean result unchanged.
 */
package com.IxtaNix.VivaPlay.ui.player

import kotlinx.coroutines.CoroutineScope

internal class RecoverAudioOutputAction(private val viewModel: PlayerViewModel) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        return viewModel.playerManager.recoverAudioOutput()
    }
}
