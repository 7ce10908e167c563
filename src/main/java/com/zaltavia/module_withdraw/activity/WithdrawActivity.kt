/*
 * Hosts the withdraw web page. initWebView configures the web view, attaches a WithdrawJsBridge
 * under WithdrawJsBridge.SECRET, then loads pageUrl(), which subclasses override to open other
 * pages with the same bridge. Results arriving in onActivityResult are also forwarded to the share
 * SDK.
 */
package com.zaltavia.module_withdraw.activity

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebSettings
import com.umeng.socialize.UMShareAPI
import com.zaltavia.frame.api.config.API
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_withdraw.bridge.WithdrawJsBridge

/**
 * The withdraw web page (API.WITHDRAW_URL) with its JS bridge (WithdrawJsBridge, as
 * "jrcpsecret"). The optional extra "obj" (an amount or an option index) is passed to the page as
 * its "amount" parameter.
 */
@Route(path = "/moduleWithdraw/WithdrawActivity", name = "提现")
open class WithdrawActivity : BaseWebActivity() {

    /**
     * Set in initWebView and readable from outside; it stays null until the web view is set up.
     */
    var bridge: WithdrawJsBridge? = null
        private set

    /** The page this screen opens. */
    open fun pageUrl(): String {
        val obj = intent?.extras?.get(RouterUtils.KEY_OBJ)?.toString()
        // An extra of 5 loads WITHDRAW_URL + "?amount=5"; no extra or an empty one loads
        // WITHDRAW_URL alone.
        return if (obj.isNullOrEmpty()) API.WITHDRAW_URL else API.WITHDRAW_URL + "?amount=" + obj
    }

    override fun getTitleText(): String {
        return "提现"
    }

    override fun initWebView() {
        val settings: WebSettings? = webView?.settings
        settings?.javaScriptEnabled = true
        settings?.setAppCachePath(getDir("appcache", 0).path)
        settings?.databasePath = getDir("databases", 0).path
        settings?.setGeolocationDatabasePath(getDir("geolocation", 0).path)
        // The interface is added before loadUrl so the page's script can reach it from its first
        // load.
        bridge = WithdrawJsBridge(this, webView)
        webView?.addJavascriptInterface(bridge, WithdrawJsBridge.SECRET)
        webView?.loadUrl(pageUrl())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
