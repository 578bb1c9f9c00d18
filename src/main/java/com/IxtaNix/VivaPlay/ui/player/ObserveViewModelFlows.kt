/*
 * Collects player state and vout state in two coroutines of the given scope, so neither collection
 * blocks the other.
 */
package com.IxtaNix.VivaPlay.ui.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun PlayerFragment.observeViewModelFlows(scope: CoroutineScope) {
    scope.launch { collectPlayerState() }
    scope.launch { collectVoutState() }
}
