/*
 * Helper that decides whether the running device should be treated as a television.
 */
package com.IxtaNix.VivaPlay.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.IxtaNix.VivaPlay.R

object DeviceUtils {

    /** true en televisores: modo de UI televisión, función leanback o el recurso is_television. */
    fun isTelevision(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        // The OR short-circuits, so later checks run only if earlier ones fail. A null
        // UiModeManager makes the first test false instead of throwing.
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            context.resources.getBoolean(R.bool.is_television)
    }
}
