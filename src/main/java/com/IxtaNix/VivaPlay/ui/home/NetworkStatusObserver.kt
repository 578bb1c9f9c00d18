/*
 * Passes each connectivity value from the connection manager to a NetworkStatusCollector for this
 * fragment.
 */
package com.IxtaNix.VivaPlay.ui.home

internal suspend fun MiniPlayerFragment.observeNetworkStatus() {
    networkConnectionManager.isNetworkAvailable.collect(NetworkStatusCollector(this))
}
