/*
 * getAndroidId reads ANDROID_ID through the context's content resolver. It turns a null result or
 * a RuntimeException into an empty string, so callers never receive null.
 */
package com.zaltavia.module_share.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device's ANDROID_ID ("" when there is none or no context). */
object AndroidIdHelper {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context?): String {
        if (context == null) return ""
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: RuntimeException) {
            ""
        }
    }
}
