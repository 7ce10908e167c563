package com.zaltavia.module_task.download

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * The crowd-sourcing page's chrome client: a page's file input opens the system picker (request
 * code 1); the activity's onActivityResult hands the picked file to [filePathCallback] (old
 * openFileChooser form) or [filePathCallbacks] (onShowFileChooser) and clears both.
 */
class FileChooserClient(private val activity: Activity) : WebChromeClient() {
    var filePathCallback: ValueCallback<Uri>? = null
    var filePathCallbacks: ValueCallback<Array<Uri>>? = null

    override fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        filePathCallback = uploadFile
        pick()
    }

    override fun onShowFileChooser(webView: WebView?, callbacks: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
        filePathCallbacks = callbacks
        pick()
        // Returning true claims the request, which obliges the stored callback to be invoked
        // later.
        return true
    }

    private fun pick() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE)
    }

    companion object {
        /**
         * The activity's onActivityResult must match this code.
         */
        const val REQUEST_CODE = 1
    }
}
