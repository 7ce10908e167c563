/*
 * Hosts an X5WebView that loads the page named by the "url" intent extra. Before loading, it
 * points the view's cache, database and geolocation storage at private app directories and
 * attaches a WebBridge for page scripts. Two specific extra values are intercepted and replaced by
 * bundled HTML assets shown at a fixed scale, and any other value is loaded as given. The base
 * class toolbar is disabled.
 */
package com.zaltavia.module_mine.activity

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.jsbridge.WebBridge
import com.zaltavia.view.webview.X5WebView

@Route(path = "/moduleMine/WebViewActivity", name = "")
open class WebViewActivity : BaseWebActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    private var webView3: X5WebView? = null

    override fun initData() {
        webView3 = findViewById<X5WebView>(R.id.webView)
    }

    override fun initView() {
        webView3 = findViewById<X5WebView>(R.id.webView)
        var webSetting = webView3?.settings
        if (webSetting != null) {
            // Each path comes from getDir, which creates the named directory under the app's
            // private data area if it is missing.
            webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).path)
        }
        if (webSetting != null) {
            webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).path)
        }
        if (webSetting != null) {
            webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).path)
        }
        // Page scripts reach WebBridge under the JavaScript name given here. The bridge gets this
        // activity and the same view instance.
        webView3?.addJavascriptInterface(WebBridge(this,webView3!!),"jrcpsecret");

        // Privacy policy and user agreement are shown from bundled assets
        if (intent.getStringExtra("url") == "http://user.app.example/privacyPolicy") {
            // The bundled pages are laid out at their own width rather than the wide viewport.
            // Text zoom is fixed at 100 percent, so system font scaling does not change them.
            if (webSetting != null) {
                webSetting.setUseWideViewPort(false)
            }
            if (webSetting != null) {
                webSetting.setLoadWithOverviewMode(false)
            }
            if (webSetting != null) {
                webSetting.setTextZoom(100)
            }
            webView3?.loadUrl("file:///android_asset/privacy.html")
        } else if (intent.getStringExtra("url") == "http://user.app.example/userAgreement") {
            if (webSetting != null) {
                webSetting.setUseWideViewPort(false)
            }
            if (webSetting != null) {
                webSetting.setLoadWithOverviewMode(false)
            }
            if (webSetting != null) {
                webSetting.setTextZoom(100)
            }
            webView3?.loadUrl("file:///android_asset/useragreement.html")
        } else {
            // Every extra value other than the two intercepted ones is loaded unchanged.
            webView3?.loadUrl(intent.getStringExtra("url"))
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }
}
