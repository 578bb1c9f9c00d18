package com.IxtaNix.VivaPlay

import com.IxtaNix.VivaPlay.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the start screen follows onboarding and the stored session. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstRunOpensOnboarding() {
        val activity = launchApp().get()
        idleUntil("start destination") { activity.navController.currentDestination != null }
        assertEquals(R.id.onboardingFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun laterRunWithoutSessionOpensLogin() {
        userPrefs().setOnboardingCompleted()
        val activity = launchApp().get()
        idleUntil("login") { activity.navController.currentDestination?.id == R.id.loginFragment }
    }

    @Test
    fun storedSessionOpensHome() {
        storeSession()
        val activity = launchApp().get()
        idleUntil("home") { activity.screen is HomeFragment }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }
}
