/*
 * Hosts a web page inside a fragment and decides, for every link the page opens, whether the
 * WebView loads it, another app handles it, or the fragment goes back. initView sets the storage
 * paths, exposes a script bridge and installs the URL filter, and only then loads the start page.
 * The view model class and its factory are handed to the MVVM base class.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.content.Intent
import android.net.Uri
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.webview.WebContrl
import com.zaltavia.view.webview.X5WebView
import kotlinx.android.synthetic.main.e_commerce_activity_web.*

class E_C_1_RankListFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.e_commerce_activity_web
    }

    override fun initView() {
        val systemWebSettings = webView.settings
        // getDir with mode 0 (private) creates the folder if it is missing, so the app cache, web
        // databases and geolocation data each get their own private directory.
        systemWebSettings.setAppCachePath(requireActivity().getDir("appcache", 0).path)
        systemWebSettings.databasePath = requireActivity().getDir("databases", 0).path
        systemWebSettings.setGeolocationDatabasePath(requireActivity().getDir("geolocation", 0).path)
        // Page scripts can call WebContrl's methods under the global name webCtrl; it is added
        // before the first load so the start page can already reach it.
        webView.addJavascriptInterface(WebContrl(requireContext(), webView), "webCtrl")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                //截获所有的url请求
                if (url.contains("s.click")) {
                    // Returning false lets the WebView follow links containing s.click by itself,
                    // skipping the logging and scheme checks below.
                    return false
                }
                LogUtils.e("shouldOverrideUrl--->", url + "-------")
                // startActivity throws when no installed app handles the scheme; the catch shows a
                // not-installed toast and still returns true, so the WebView never tries to load
                // the custom scheme.
                try {
                    // weixin//: 这种自定义协议
                    if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                        || url.startsWith("mailto:") //别人的邮箱
                        || url.startsWith("geo://") //地理位置
                        || url.startsWith("tel:") //电话
                        || url.startsWith("dianping://") //调起的大众点评
                        || url.startsWith("tbopen://") //淘宝
                        || url.startsWith("openapp.jdmobile://") //京东
                        || url.startsWith("tmast://")
                        || url.startsWith("taobao://")
                    ) {
                        // For example, tel:123 becomes an ACTION_VIEW intent that the system
                        // routes to whichever app handles that scheme.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast("没有安装该app!")
                    return true
                }
                // Every path below returns true, so the WebView loads nothing on its own; web URLs
                // are loaded again explicitly, and any scheme not listed above is dropped.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url)
                }
                // A go:back link acts as the page's back button: it steps back through the WebView
                // history, or closes the hosting activity when there is no history left.
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    if (webView.canGoBack()) {
                        webView.stopLoading()
                        webView.goBack()
                    } else {
                        requireActivity().finish()
                    }
                }
                return true
            }
        }
        // The start page is loaded only after the client is set, so its first redirects also pass
        // through the filter above.
        webView.loadUrl("http://jingpage.com/#/fqb?app_key=YOUR_APP_KEY")
    }


    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is created.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun isLazyLoad(): Boolean {
        return false
    }


    override fun initListener() {
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    override fun getTitleRes(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun getInstance(): E_C_1_RankListFragment {
            // Returns a new fragment on every call; @JvmStatic makes it callable from Java as a
            // static method.
            return E_C_1_RankListFragment()
        }
    }

}
