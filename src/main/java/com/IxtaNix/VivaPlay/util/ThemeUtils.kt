/*
 * Maps ThemeMode to AppCompat's night mode and sets it as the default for the whole process.
 */
package com.IxtaNix.VivaPlay.util

import androidx.appcompat.app.AppCompatDelegate
import com.IxtaNix.VivaPlay.data.local.ThemeMode

object ThemeUtils {

    fun applyTheme(mode: ThemeMode) {
        val nightMode = when (mode) {
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }
}
