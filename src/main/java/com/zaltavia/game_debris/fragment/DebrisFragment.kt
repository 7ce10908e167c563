/*
 * Hosts a browser-based game in an X5WebView. BaseFragment inflates the layout named by
 * getLayoutId, and then initView finds the web view, exposes a GameWebBridge to page scripts under
 * the name "android", and loads the page bundled in the app's assets.
 */
package com.zaltavia.game_debris.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_debris.R
import com.zaltavia.game_debris.bridge.GameWebBridge
import com.zaltavia.view.webview.X5WebView

class DebrisFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): DebrisFragment {
            return DebrisFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_debris
    }

    override fun initView() {
        val web = requireView().findViewById<X5WebView>(R.id.debris_web_view) // the H5 game and its JS bridge
        // The interface is added before loadUrl, so the page's scripts can reach the bridge from
        // their first run.
        web.addJavascriptInterface(GameWebBridge(activity, web), "android"); web.loadUrl("file:///android_asset/game_debris/index.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
