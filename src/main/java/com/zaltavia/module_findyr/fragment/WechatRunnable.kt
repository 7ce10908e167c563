/*
 * run puts the picture fetched from url into the shared, volatile qrBitmap for the UI thread to
 * read. A null or empty url, or any exception while fetching, leaves qrBitmap null.
 */
package com.zaltavia.module_findyr.fragment

import android.graphics.Bitmap
import android.text.TextUtils
import com.zaltavia.utils.bitmap.BitmapUtils

/**
 * Fetches the picture (the QR code) of the newbie WeChat step off the main thread, so the WeChat
 * tips can show it at once; an empty url clears it.
 */
class WechatRunnable(private val url: String?) : Runnable {
    override fun run() {
        qrBitmap = if (TextUtils.isEmpty(url)) null else try {
            BitmapUtils.getBitMap(url)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        @JvmStatic
        @Volatile
        var qrBitmap: Bitmap? = null
    }
}
