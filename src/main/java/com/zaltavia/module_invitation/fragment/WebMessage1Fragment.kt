/*
 * Shows the first message page in an X5WebView. The view is found in initView, and initData then
 * points its storage at private directories, registers an AppJsBridge and loads the page. A null
 * view makes every step a no-op.
 */
package com.zaltavia.module_invitation.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_invitation.R
import com.zaltavia.module_invitation.bridge.AppJsBridge
import com.zaltavia.view.webview.X5WebView
import kotlin.jvm.JvmStatic

class WebMessage1Fragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): WebMessage1Fragment {
            return WebMessage1Fragment()
        }
    }
    private var webView: X5WebView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun initView() {
        webView = view?.findViewById(R.id.webView)
    }

    override fun initData() {
        val webSettings = webView?.settings
        webSettings?.run {
            // getDir with mode 0 returns a private app directory and creates it when absent.
            val dir = requireActivity().getDir("appcache", 0)
            setAppCachePath(dir.path) //设置 Application Caches 缓存目录
        }
        webSettings?.run {
            val dir = requireActivity().getDir("databases", 0)
            setDatabasePath(dir.path) //设置数据库路径
        }
        webSettings?.run {
            val dir = requireActivity().getDir("geolocation", 0)
            setGeolocationDatabasePath(dir.path)
        }
        // JavaScript on the page calls the bridge through this name, and the bridge gets the same
        // webView.
        webView?.addJavascriptInterface(AppJsBridge(requireContext(),webView),"jrcpsecret")
        webView?.loadUrl("https://user.app.example/msg1")
    }
}
