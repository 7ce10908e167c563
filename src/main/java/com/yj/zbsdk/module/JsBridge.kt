/*
 * Gives pages loaded in the WebView a set of methods their scripts can call by name. These methods
 * close the host screen, log or echo strings, and read the app id, user id and token from the
 * ADManager singleton.
 */
package com.yj.zbsdk.module

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.yj.zbsdk.manager.ADManager

/**
 * jsBridge 工具类
 */
class JsBridge(private val context: Context, var mWebView: WebView) {
    companion object {
        const val secretKey = "jrcpsecret"
    }
    @JavascriptInterface
    fun finish() {
        // Logs first and then closes the screen. The cast requires the constructor's context to be
        // an Activity, or it throws ClassCastException.
        toastMessage("---------finish")
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        Log.i("toastMessage", "传递过来的值是： $message")
    }

    @JavascriptInterface
    fun getMessage(s: String): String {
        // Appends without a separator, so "hello " gives "hello world !".
        return "${s}world !"
    }


    @JavascriptInterface
    fun getAppId(): String = ADManager.getInstance().appId.toString()


    // zb用户Id
    @JavascriptInterface
    fun getZBUserId(): String = ADManager.getInstance().zbUserId.toString()


    //  zb 用户 token
    @JavascriptInterface
    fun getZBToken(): String = ADManager.getInstance().token

}
