/*
 * Lets page scripts close the host activity, log or echo text, read the app id and the session ids
 * and tokens held by TokenManager, and open payment or task screens. Only methods marked
 * JavascriptInterface can be called from script. The context and webView are fixed when the object
 * is built.
 */
package com.zaltavia.module_mine.jsbridge

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.yj.zbsdk.SDKManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.view.webview.X5WebView

// Methods exposed to the JavaScript of the web view.
class WebBridge {


    private val context: Context
    var webView: X5WebView


    constructor(context: Context, webView: X5WebView) {
        this.context = context
        this.webView = webView
    }


    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        // The message is only written to the log; no toast is shown.
        Log.i("toastMessage", "传递过来的值是： $message")
    }

    @JavascriptInterface
    fun getMessage(s: String): String {
        // Appends the suffix directly, so "hello " becomes "hello world !".
        return s + "world !"
    }

    @JavascriptInterface
    fun getAppId(): String {
        return ConfigManager.appId
    }

    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }

    @JavascriptInterface
    fun getUserId(): String {
        // The numeric ids are returned to script as strings through toString.
        return TokenManager.getUseID().toString()
    }

    @JavascriptInterface
    fun getZBUserId(): String {
        return TokenManager.getZBUseID().toString()
    }

    @JavascriptInterface
    fun getZBToken(): String {
        return TokenManager.getZBToken()
    }


    @JavascriptInterface
    fun jumpPay(type: Int) {
        // Type 0 opens the balance payment screen. Any other value, including negatives, opens the
        // deposit screen.
        if (type == 0) {
            RouterUtils.navigateTo("/moduleMine/ZbPayBalanceActivity")

        } else {
            RouterUtils.navigateTo("/moduleMine/ZbPayDepositActivity")
        }

    }

    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String) {
        // The task id from the page goes unchanged to the SDK's releaseTask.
        SDKManager.get().releaseTask(taskId, 0);


    }

    companion object {
        const val secretKey = "jrcpsecret"
    }

}
