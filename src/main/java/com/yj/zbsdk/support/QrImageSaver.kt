/*
 * Decodes an image from a URL and saves it to a file on a new thread. A waiting dialog stays shown
 * from the call until the save ends.
 */
package com.yj.zbsdk.support

import android.app.Activity
import android.content.Context
import com.yj.zbsdk.dialog.WaitingDialog
import com.yj.zbsdk.util.LogUtil

/**
 * 保存二维码图片
 */
object QrImageSaver {

    fun saveImage(context: Context, url: String?) {
        val dialog = WaitingDialog(context).setMessage("保存中").showDialog()
        // The context must be an Activity, because the worker casts it to dismiss the dialog on
        // the UI thread.
        Thread(SaveImageTask(url, context, dialog)).start()
    }

    private class SaveImageTask(val url: String?, val context: Context, val dialog: WaitingDialog) :
        Runnable {
        override fun run() {
            LogUtil.e("saveImg--->", "${url}<---")
            ImageFileUtil.saveBitmap(
                ImageFileUtil.decodeBitmap(url),
                "${System.currentTimeMillis()}wechatQRcode"
            )
            (context as Activity).runOnUiThread {
                // The dialog is dismissed only after saveBitmap returns, so an exception in decode
                // or save leaves it open.
                dialog.dismiss()
            }
        }
    }
}
