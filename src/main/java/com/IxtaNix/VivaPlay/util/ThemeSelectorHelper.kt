/*
 * Binds a two-button light/dark picker to the stored theme preference. setupThemePicker first
 * paints the buttons for the stored mode, or for the system night flag when none is stored, then
 * installs click listeners. A click that picks a mode different from the stored one goes through
 * applyChange, which repaints, persists, applies the theme through ThemeUtils, calls the optional
 * callback and recreates the activity. updateButtonsUI is the one place that styles the pair, and
 * each call leaves exactly one button checked. setupFocusAnimations is separate and only attaches
 * focus animations.
 */
package com.IxtaNix.VivaPlay.util

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.IxtaNix.VivaPlay.R
import com.IxtaNix.VivaPlay.data.local.ThemeMode
import com.IxtaNix.VivaPlay.data.local.UserPreferencesManager
import com.google.android.material.button.MaterialButton

object ThemeSelectorHelper {

    fun setupThemePicker(
        lightBtn: MaterialButton,
        darkBtn: MaterialButton,
        userPreferencesManager: UserPreferencesManager,
        activity: Activity?,
        onThemeChanged: ((ThemeMode) -> Unit)? = null
    ) {
        val context = lightBtn.context
        val currentStored = userPreferencesManager.themeMode
        
        // With nothing stored, the night bit of the current configuration chooses which button
        // looks selected; nothing is written to preferences at this point.
        val effectiveMode = if (currentStored != null) {
            currentStored
        } else {
            if (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                ThemeMode.DARK
            } else {
                ThemeMode.LIGHT
            }
        }
        updateButtonsUI(effectiveMode, lightBtn, darkBtn)

        lightBtn.setOnClickListener {
            // Re-setting isChecked keeps the pressed button shown as selected even when the click
            // changes nothing.
            lightBtn.isChecked = true
            // The comparison is against the stored value, so while it is still null the first
            // click on either button always applies and persists a mode.
            if (userPreferencesManager.themeMode != ThemeMode.LIGHT) {
                applyChange(ThemeMode.LIGHT, lightBtn, darkBtn, userPreferencesManager, activity, onThemeChanged)
            }
        }

        darkBtn.setOnClickListener {
            darkBtn.isChecked = true
            if (userPreferencesManager.themeMode != ThemeMode.DARK) {
                applyChange(ThemeMode.DARK, lightBtn, darkBtn, userPreferencesManager, activity, onThemeChanged)
            }
        }
    }

    private fun applyChange(
        newMode: ThemeMode,
        lightBtn: MaterialButton,
        darkBtn: MaterialButton,
        userPreferencesManager: UserPreferencesManager,
        activity: Activity?,
        onThemeChanged: ((ThemeMode) -> Unit)?
    ) {
        updateButtonsUI(newMode, lightBtn, darkBtn)
        // Repeats the caller's guard. The preference is written before the callback and the
        // recreate, so both see the new value. Recreate runs last and is skipped when activity is
        // null.
        if (newMode != userPreferencesManager.themeMode) {
            userPreferencesManager.themeMode = newMode
            ThemeUtils.applyTheme(newMode)
            onThemeChanged?.invoke(newMode)
            activity?.recreate()
        }
    }

    private fun updateButtonsUI(mode: ThemeMode, lightBtn: MaterialButton, darkBtn: MaterialButton) {
        val context = lightBtn.context
        val primaryBlue = ContextCompat.getColor(context, R.color.brand_blue_dark)
        val onPrimaryWhite = Color.WHITE
        val textMuted = ContextCompat.getColor(context, R.color.text_muted)
        val glassBorder = ContextCompat.getColor(context, R.color.glass_border)

        // Any mode other than DARK paints the light button as the selected one.
        if (mode == ThemeMode.DARK) {
            darkBtn.isChecked = true
            darkBtn.backgroundTintList = ColorStateList.valueOf(primaryBlue)
            darkBtn.setTextColor(onPrimaryWhite)
            darkBtn.iconTint = ColorStateList.valueOf(onPrimaryWhite)
            // The selected button drops its stroke. The other button gets a transparent
            // background, muted text and icon, and a stroke of the card stroke width in the
            // glass-border color.
            darkBtn.strokeWidth = 0
            
            lightBtn.isChecked = false
            lightBtn.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            lightBtn.setTextColor(textMuted)
            lightBtn.iconTint = ColorStateList.valueOf(textMuted)
            lightBtn.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.default_card_stroke_width)
            lightBtn.strokeColor = ColorStateList.valueOf(glassBorder)
        } else {
            lightBtn.isChecked = true
            lightBtn.backgroundTintList = ColorStateList.valueOf(primaryBlue)
            lightBtn.setTextColor(onPrimaryWhite)
            lightBtn.iconTint = ColorStateList.valueOf(onPrimaryWhite)
            lightBtn.strokeWidth = 0

            darkBtn.isChecked = false
            darkBtn.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            darkBtn.setTextColor(textMuted)
            darkBtn.iconTint = ColorStateList.valueOf(textMuted)
            darkBtn.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.default_card_stroke_width)
            darkBtn.strokeColor = ColorStateList.valueOf(glassBorder)
        }
    }
    
    /**
     * Either button may be null and is then skipped.
     */
    fun setupFocusAnimations(lightBtn: MaterialButton?, darkBtn: MaterialButton?) {
        lightBtn?.setupFocusAnimation()
        darkBtn?.setupFocusAnimation()
    }
}
