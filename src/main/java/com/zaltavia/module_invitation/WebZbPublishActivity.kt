/*
 * Loads the url passed as the obj extra, with AppJsBridge exposed to page scripts as jrcpsecret.
 * On publish pages, the back key is handed to the page's exitPublish script instead of following
 * the default back behaviour.
 */
package com.zaltavia.module_invitation

import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_invitation.bridge.AppJsBridge

@Route(path = "/moduleInvitation/ZbPublishActivity", name = "众包发布页面")
class WebZbPublishActivity : BaseWebActivity() {
    override fun initWebView() {
        val mBridge = AppJsBridge(this, getWebView())
        // The bridge is added before super.initWebView and loadUrl, so it already exists when the
        // page starts running.
        getWebView().addJavascriptInterface(mBridge, "jrcpsecret")
        super.initWebView()
        webView?.loadUrl(intent.getStringExtra("obj"))
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val url = intent.getStringExtra("obj")
        // For example, with obj ".../publish?a=1", Back runs exitPublish and returns true, which
        // consumes the event. A null url yields false here because of the == true check, so the
        // default handling is used.
        if (url?.contains("/publish?a=1") == true) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                webView?.loadUrl("javascript:exitPublish()");
                return true
            } else {
                return super.onKeyDown(keyCode, event)
            }
        } else {
            return super.onKeyDown(keyCode, event)

        }

    }
    companion object {
        @JvmStatic
        fun create(): WebZbPublishActivity {
            return WebZbPublishActivity()
        }
    }

    /**
     * Always returns false.
     */
    fun shouldHandleBack(): Boolean {
        return false
    }
}
