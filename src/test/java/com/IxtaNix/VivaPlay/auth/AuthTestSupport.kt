/*
 * Helpers shared by the login tests. Extension functions on MainActivity look up views by id, type
 * into and read TextViews, check visibility and wait for a navigation destination. setOnline and
 * deadServerUrl shape the network the app sees.
 */
package com.IxtaNix.VivaPlay.auth

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.IxtaNix.VivaPlay.MainActivity
import com.IxtaNix.VivaPlay.idleUntil
import com.IxtaNix.VivaPlay.navController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The non-null assertion throws at the lookup itself when the id is missing, instead of later in
 * the test.
 */
fun <T : View> MainActivity.find(id: Int): T = findViewById<T>(id)!!
fun MainActivity.type(id: Int, text: String) { find<TextView>(id).text = text }
fun MainActivity.textOf(id: Int) = find<TextView>(id).text.toString()
/**
 * Unlike find, an absent view yields false instead of throwing.
 */
fun MainActivity.isShown(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE
fun MainActivity.awaitScreen(destinationId: Int) = idleUntil("screen $destinationId") { navController.currentDestination?.id == destinationId }

/** The device's connectivity as ConnectivityManager reports it, with the default-network callbacks told. */
@Suppress("DEPRECATION")
fun setOnline(online: Boolean) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(cm).setActiveNetworkInfo(
        if (online) ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) else null
    )
    val network = ShadowNetwork.newInstance(1)
    // Connectivity is told two ways. The active NetworkInfo answers code that polls, and every
    // registered network callback hears onAvailable or onLost for the same Network.
    shadowOf(cm).networkCallbacks.forEach { if (online) it.onAvailable(network) else it.onLost(network) }
}

/** A URL where nothing listens: calls to it fail with a connection error. */
fun deadServerUrl() = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/"
