/*
 * Robolectric tests that launch MainActivity on a fixed 411x891dp xhdpi screen and check the first
 * destination for three prior states: fresh install, onboarding done without a session, and a
 * stored session. Each test idles the main looper through idleUntil, asserts the destination where
 * it checks one, then calls show to print and capture the screen.
 */
package com.IxtaNix.VivaPlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.IxtaNix.VivaPlay.ui.home.HomeFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 1: the start screen follows onboarding and the stored session. This is also the README's start command: each
 * run prints the screen it reached with its visible texts and saves a PNG of it as target/start-{screen}.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStartTest {
    @Test
    fun firstRunOpensOnboarding() {
        val activity = launchApp().get()
        // Navigation setup may be posted to the looper, so the test waits until a destination
        // exists before reading its id.
        idleUntil("start destination") { activity.navController.currentDestination != null }
        assertEquals(R.id.onboardingFragment, activity.navController.currentDestination?.id)
        show(activity)
    }

    @Test
    fun laterRunWithoutSessionOpensLogin() {
        // Marks onboarding done but stores no credentials, so the app is expected to route to
        // login.
        userPrefs().setOnboardingCompleted()
        val activity = launchApp().get()
        idleUntil("login") { activity.navController.currentDestination?.id == R.id.loginFragment }
        show(activity)
    }

    @Test
    fun storedSessionOpensHome() {
        // The session points at the stub server, so reaching home also depends on that server
        // answering.
        storeSession()
        val activity = launchApp().get()
        idleUntil("home") { activity.screen is HomeFragment }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        // Waits until the categories list has items, so the PNG shows loaded server data rather
        // than an empty list.
        idleUntil("home categories") {
            (activity.findViewById<RecyclerView>(R.id.rv_categories).adapter?.itemCount ?: 0) > 0
        }
        show(activity)
    }

    /** Prints the screen reached and the texts shown on it, and saves a PNG of the window. */
    private fun show(activity: MainActivity) {
        // The screen name comes from the destination's resource entry name; for example, an id
        // named homeFragment gives home and the file start-home.png.
        val screen = activity.resources.getResourceEntryName(activity.navController.currentDestination!!.id).removeSuffix("Fragment")
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // A hidden view is skipped together with its whole subtree.
            if (!view.isShown) return
            // A blank text falls back to the hint, and blank results are left out.
            if (view is TextView) view.text.ifBlank { view.hint ?: "" }.takeIf { it.isNotBlank() }?.let { texts += it.toString() }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        val root = activity.window.decorView
        collect(root)
        // The buildDir system property picks the output folder; without it, target under the
        // working directory is used.
        val png = File(System.getProperty("buildDir") ?: "target", "start-$screen.png")
        png.parentFile.mkdirs()
        // The bitmap matches the decor view's size and is drawn in native graphics mode. PNG is
        // lossless, so the quality value of 100 has no effect.
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).apply {
            root.draw(Canvas(this))
            png.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Start reached: $screen\n  shows: ${texts.joinToString(" | ")}\n  PNG: ${png.absolutePath}")
    }
}
