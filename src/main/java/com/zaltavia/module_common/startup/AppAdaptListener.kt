/*
 * Writes one AutoSize debug log line before and one after each adaptation, naming the adapted
 * object's class. Locale.ENGLISH keeps the format the same whatever the device language, and the
 * activity argument, which may be null, is not used.
 */
package com.zaltavia.module_common.startup

import android.app.Activity
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.AutoSizeLog
import java.util.Locale

/**
 * AutoSize callbacks: logs each screen it adapts (as MyApplication's inline listener does).
 */
class AppAdaptListener : onAdaptListener {
    override fun onAdaptBefore(target: Any, activity: Activity?) {
        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.javaClass.name))
    }

    override fun onAdaptAfter(target: Any, activity: Activity?) {
        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.javaClass.name))
    }
}
