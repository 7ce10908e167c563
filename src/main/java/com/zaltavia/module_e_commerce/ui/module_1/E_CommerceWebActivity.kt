/*
 * Shows a web page in a web view, opened through start or launch, which put a title and a URL into
 * the intent extras; initWebView later reads the URL back and loads it. initViews binds the
 * layout's web view to the webView field, and initWebView configures that field with private
 * storage directories, a script bridge and a navigation client. For each URL, the client decides
 * whether the web view loads it, an outside app opens it, an explicit reload handles it, or the
 * activity itself acts on it. A go:back URL steps back through the history, or closes the screen
 * when there is none.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.webview.WebContrl
import com.zaltavia.view.webview.X5WebView
import kotlinx.android.synthetic.main.e_commerce_activity_web.*

@Route(path = "/moduleCoreE_Commerce/E_CommerceWebActivity", name = "电商web")
class E_CommerceWebActivity : BaseWebActivity() {


    // Holds the fixed page URLs and the entry points; it is named Launcher, so callers can also
    // reach it as E_CommerceWebActivity.Launcher.
    companion object Launcher {
        // 首单
        const val URL_FIRST_ORDER = "http://jingpage.com/#/firstOrder?app_key=YOUR_FIRST_ORDER_APP_KEY"
        // 天猫
        const val URL_TMALL_ONE = "http://jingpage.com/#/tmallOne?app_key=YOUR_TMALL_ONE_APP_KEY"
        // 天天领福利
        const val URL_WELFARE_LIST = "http://jingpage.com/#/welfareList?app_key=YOUR_WELFARE_LIST_APP_KEY"
        const val URL_DDQ = "http://jingpage.com/#/ddq?app_key=YOUR_DDQ_APP_KEY"

        const val URL_DOUBLE = "http://jingpage.com/#/double?app_key=YOUR_DOUBLE_APP_KEY"
        //9块9包邮
        const val URL_NINE_MAIL = "http://jingpage.com/#/nineMail?app_key=YOUR_NINE_MAIL_APP_KEY"
        //分期购
        const val URL_FQB = "http://jingpage.com/#/fqb?app_key=YOUR_FQB_APP_KEY"
        const val URL_DOUBLE_2 = "http://jingpage.com/#/double?app_key=YOUR_DOUBLE_APP_KEY"
        //分期购
        const val URL_FQB_2 = "http://jingpage.com/#/fqb?app_key=YOUR_FQB_APP_KEY"
        const val URL_DDQ_2 = "http://jingpage.com/#/ddq?app_key=YOUR_DDQ_APP_KEY"
        const val URL_PRODUCT_SPA = "http://jingpage.com/#/productSpa?app_key=YOUR_PRODUCT_SPA_APP_KEY"
        const val URL_TIP_OFF = "http://jingpage.com/#/tipOff?app_key=YOUR_TIP_OFF_APP_KEY"

        /**
         * Builds an explicit intent for this activity, with the title under "title" and the URL
         * under "url"; the URL key must match the one read in initWebView. A null title is stored
         * as a null extra.
         */
        @JvmStatic
        fun start(context: Context, title: String?, url: String) {
            val intent = Intent(context, E_CommerceWebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /** Other names callers use for [start]. */
        @JvmStatic
        fun launch(context: Context, title: String?, url: String) = start(context, title, url)

        /**
         * Returns the companion object itself, so Kotlin callers can write
         * E_CommerceWebActivity.launcher.start(...).
         */
        val launcher: Launcher
            get() = this
    }
    override fun isTitleShown() = true

    override fun getLayoutId() = R.layout.e_commerce_activity_web

    private var pageUrl: String? = null

    // Binds the layout's web view to the webView field that initWebView configures and loads into.
    override fun initViews() {
        webView = findViewById(R.id.webView)

    }

    override fun initWebView() {
        val webSettings = webView.settings
        // Each of the three stores gets its own directory in the app's private data area; getDir
        // creates it if it is absent, and MODE_PRIVATE keeps it closed to other apps.
        val appCachePath = getDir("appcache", Context.MODE_PRIVATE).path
        webSettings.setAppCachePath(appCachePath)

        val databasePath = getDir("databases", Context.MODE_PRIVATE).path
        webSettings.setDatabasePath(databasePath)

        val geoDatabasePath = getDir("geolocation", Context.MODE_PRIVATE).path
        webSettings.setGeolocationDatabasePath(geoDatabasePath)
        // Page scripts reach the WebContrl object through the global name webCtrl.
        webView.addJavascriptInterface(WebContrl(this, webView), "webCtrl")

        webView.webViewClient = object : WebViewClient() {

            // Returns true when this code has handled the URL and false to let the web view load
            // it itself; only URLs containing s.click get false.
            override fun shouldOverrideUrlLoading(webView: com.tencent.smtt.sdk.WebView, url: String): Boolean {
                // s.click 链接交给 WebView 自行处理
                if (url.contains("s.click"))
                    return false
                LogUtils.e("shouldOverrideUrl--->", "$url-------")
                try {
                    // For a fixed list of non-web schemes (mail, phone, map and several app deep
                    // links), an ACTION_VIEW intent hands the URL to whichever app is registered
                    // for it. If starting it throws, for example because no app handles the
                    // scheme, a toast is shown and the URL is still consumed.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("geo://") ||
                        url.startsWith("tel:") ||
                        url.startsWith("dianping://") || url.startsWith("tbopen://") || url.startsWith("openapp.jdmobile://") || url.startsWith("tmast://") || url.startsWith(
                            "taobao://"
                        )
                    ) {
                        //如果是第三方应用则新建一个界面用intent打开。
                        val intent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)
                        )
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast("没有安装该app!")
                    return true

                }

                // Web URLs are loaded explicitly here because the method returns true below, which
                // stops the web view from loading them on its own.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url)
                }

                // go:back 返回上一页，无法返回时关闭页面
                if (url.startsWith("go:")) {

                    // When there is history, the current load is stopped before stepping back; on
                    // the first page, go:back closes the activity instead.
                    if (url.startsWith("go:back")) {
                        if (findViewById<X5WebView>(R.id.webView).canGoBack()) {
                            findViewById<X5WebView>(R.id.webView).stopLoading()
                            findViewById<X5WebView>(R.id.webView).goBack()
                        } else {
                            finish()
                        }

                    }
                }
                // Any other URL, such as an unknown scheme or a go: URL other than go:back, is
                // consumed and does nothing.
                return true
            }
        }

        // Reads the URL that start or launch stored under "url".
        pageUrl = intent.getStringExtra("url")
        webView.loadUrl(pageUrl)

    }
}
