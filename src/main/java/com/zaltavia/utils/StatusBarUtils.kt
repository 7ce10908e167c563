/*
 * Makes the status bar transparent and lets the activity's content draw beneath it, optionally
 * with dark icons; a null activity or window does nothing.
 */
package com.zaltavia.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/** Transparent (immersive) status bar; dark = dark status bar icons. */
object StatusBarUtils {
    @JvmStatic
    @JvmOverloads
    fun transparencyBar(activity: Activity?, dark: Boolean = false) {
        val window = activity?.window ?: return
        // The status bar colour only applies once translucent status is cleared and system bar
        // backgrounds are drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The light status bar flag (dark icons) exists from API 23, so below that dark is
        // ignored.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Assigning replaces the decor view's earlier flags; content then starts at the top of the
        // screen, under the bar.
        window.decorView.systemUiVisibility = flags
    }
}
