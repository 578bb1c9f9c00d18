/*
 * Hands each hasVout emission to a VoutCollector bound to this fragment.
 */
package com.IxtaNix.VivaPlay.ui.player

internal suspend fun PlayerFragment.collectVoutState() {
    playerViewModel.hasVout.collect(VoutCollector(this))
}
