package com.IxtaNix.VivaPlay

import android.app.Application
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.IxtaNix.VivaPlay.util.ThemeUtils
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class IptvApplication : Hilt_IptvApplication() {
    @Inject
    lateinit var userPreferencesManager: UserPreferencesManager

    override fun onCreate() {
        super.onCreate()
        // Aplica el tema guardado antes de que se abra ninguna pantalla.
        userPreferencesManager.themeMode?.let(ThemeUtils::applyTheme)
    }
}
