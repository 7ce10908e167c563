/*
 * Hosts a web page in an X5WebView. It points the web view's app cache, database and geolocation
 * storage at private app directories and exposes a share bridge to page scripts under the name
 * jrcpsecret. Activity results are passed on to UMShareAPI so that flows started from the page can
 * receive their results.
 */
package com.zaltavia.module_invitation

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebSettings
import com.umeng.socialize.UMShareAPI
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_invitation.bridge.InvitationShareBridge
import com.zaltavia.view.webview.X5WebView

@Route(path = "/moduleInvitation/InvitationActivity", name = "邀请页面")
class InvitationActivity    : BaseWebActivity() {
    /**
     * Set in initViews. initWebView depends on it, and its null-safe calls do nothing if the view
     * was not found.
     */
    private var webView2: X5WebView? = null
    private var pageUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initViews() {
        webView2 = findViewById(R.id.webView)
    }

    override fun initWebView() {
        // 设置缓存路径
        val settings: WebSettings? = webView2?.settings
        // getDir with mode 0 creates the directory if needed and keeps it private to the app.
        settings?.setAppCachePath(getDir("appcache", 0).path)
        settings?.databasePath = getDir("databases", 0).path
        settings?.setGeolocationDatabasePath(getDir("geolocation", 0).path)
        // The bridge gets the same web view instance that exposes it.
        webView2?.addJavascriptInterface(InvitationShareBridge(this, webView2), "jrcpsecret")
        webView2?.loadUrl("https://user.app.example")
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first, then UMShareAPI receives the same result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

    }
    /**
     * Always returns false.
     */
    fun shouldHandleBack(): Boolean {
        return false
    }
}
