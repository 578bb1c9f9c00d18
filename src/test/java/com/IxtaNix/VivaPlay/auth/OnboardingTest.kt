/*
 * Walks through onboarding as a user does. It waits for the onboarding screen, picks the dark
 * theme, waits for the activity to come back restyled, and continues to login. It then checks that
 * the choice is stored, that onboarding is off the back stack, and that a fresh launch skips it.
 * The default night mode is process-wide, so resetNightMode restores it after each test.
 */
package com.IxtaNix.VivaPlay.auth

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.IxtaNix.VivaPlay.*
import com.IxtaNix.VivaPlay.data.local.ThemeMode
import com.IxtaNix.VivaPlay.ui.auth.LoginFragment
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: pick a theme on onboarding and continue. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun darkThemeIsStoredAppliedAndOnboardingNeverReturns() {
        val app = launchApp()
        app.get().awaitScreen(R.id.onboardingFragment)
        app.get().click(R.id.theme_dark_button)
        // The activity is recreated with the new theme, so app.get() is read anew on every poll.
        idleUntil("restyled dark") {
            val a = app.get()
            a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES &&
                a.findViewById<MaterialButton>(R.id.theme_dark_button)?.isChecked == true
        }
        app.get().click(R.id.continue_button)
        idleUntil("login") { app.get().screen is LoginFragment }

        assertEquals(ThemeMode.DARK, userPrefs().themeMode)
        assertTrue(app.get().navController.currentBackStack.value.none { it.destination.id == R.id.onboardingFragment })
        // A second launch opens directly on login.
        launchApp().get().awaitScreen(R.id.loginFragment)
    }
}
