package com.IxtaNix.VivaPlay

import XtreamServer
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.IxtaNix.VivaPlay.data.local.SessionManager
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import java.nio.file.Path
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The stub Xtream server, started once per test JVM on a free port of 127.0.0.1. */
val stubServer: XtreamServer by lazy { XtreamServer.start(0, Path.of(XtreamServer.DEFAULT_DATA_FILE)) }

const val USER = "demo"
const val PASSWORD = "demo123"

fun session() = SessionManager(RuntimeEnvironment.getApplication())
fun userPrefs() = UserPreferencesManager(RuntimeEnvironment.getApplication())

/** Runs the main looper until [condition] holds; background work (network, Room, the player) runs meanwhile. */
fun idleUntil(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** State of a returning user: onboarding done and a session stored against the stub server. */
fun storeSession() {
    userPrefs().setOnboardingCompleted()
    session().apply {
        saveBaseUrl(stubServer.baseUrl())
        saveStreamBaseUrl(stubServer.baseUrl())
        saveCredentials(USER, PASSWORD)
    }
}

fun MainActivity.click(id: Int) { findViewById<View>(id).performClick() }

fun launchApp(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

val MainActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController

/** The fragment of the current destination. */
val MainActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)?.childFragmentManager?.primaryNavigationFragment
