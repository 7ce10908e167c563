/*
 * Shows either a web page or a raw HTML fragment in an X5WebView, chosen by the intent extra
 * "url". A value starting with "http" is loaded as an address; anything else is treated as markup,
 * wrapped by Jsoup with a body font size and loaded through loadDataWithBaseURL. A custom
 * WebViewClient sends a fixed set of app schemes to outside apps, reloads http links in the same
 * view, turns "go:back" into back navigation and keeps every other link from loading. Pages can
 * also call the "webCtrl" JavaScript bridge, and the consult button opens
 * Part_Time_JoinWeActivity.
 */
package com.zaltavia.module_part_time

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyButton
import com.zaltavia.view.webview.WebContrl
import com.zaltavia.view.webview.X5WebView
import kotlin.jvm.JvmStatic
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class Part_Time_WebActivity : BaseWebActivity() {

    /**
     * Holds the "url" extra from initData, which may be either an address or HTML markup.
     */
    private var url: String? = null

    override fun getLayoutId(): Int =  R.layout.part_time_activity_web

    override fun initClickListeners() {
        findViewById<MyButton>(R.id.btn_consult).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouterUtils.startActivity(this@Part_Time_WebActivity,Part_Time_JoinWeActivity::class.java)
            }
        })
    }

    override fun initViews() {
        // Sets the base class's webView field; the rest of this class looks the view up again by
        // id.
        webView = findViewById(R.id.webView)

    }


    override fun initData() {
        findViewById<X5WebView>(R.id.webView).settings.apply {
            //保存特定应用程序的缓存文件的路径
            setAppCachePath(getDir("appcache", 0).path)
            //数据库路径
            setDatabasePath(getDir("databases", 0).path)
            //设置数据库存储路径的地理位置
            setGeolocationDatabasePath(getDir("geolocation", 0).path)
        }

        // Pages reach the WebContrl object from JavaScript under the name webCtrl.
        findViewById<X5WebView>(R.id.webView).addJavascriptInterface(
            WebContrl(
                this,
                findViewById<X5WebView>(R.id.webView)
            ), "webCtrl"
        )

        findViewById<X5WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true means this client handled the URL and the view should not load it;
            // false lets the view load it normally.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any URL containing "s.click" goes straight back to the view unchanged, before
                // the scheme checks run.
                if (url.contains("s.click")) {
                    return false
                }
                LogUtils.e("shouldOverrideUrl--->", url + "-------")
                try {
                    // The empty branch lets ordinary URLs fall through to the checks below; only
                    // the listed schemes are handed to another app.
                    if (!(url.startsWith("weixin://") // 微信
                                || url.startsWith("alipays://") // 支付宝
                                || url.startsWith("mailto:") // 邮箱
                                || url.startsWith("geo://") //地图
                                || url.startsWith("tel:")//电话
                                || url.startsWith("dianping://") // 大众点评
                                || url.startsWith("tbopen://") // 手机淘宝原生页面
                                || url.startsWith("openapp.jdmobile://") // 手机京东原生页面
                                || url.startsWith("tmast://")
                                || url.startsWith("taobao://") // 淘宝
                                )
                    ) {
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    ToastUtil.showToast("没有安装该app!")
                    return true
                }

                // An "https" address already matches the "http" prefix, so both are reloaded in
                // this same view.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url)
                }
                // "go:back" steps back in the page history, or closes the activity when there is
                // nothing to go back to.
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    if (findViewById<X5WebView>(R.id.webView).canGoBack()) {
                        findViewById<X5WebView>(R.id.webView).stopLoading()
                        findViewById<X5WebView>(R.id.webView).goBack()
                    } else {
                        finish()
                    }
                }
                // Every URL that reaches this point counts as handled, so the view never loads it
                // by itself.
                return true
            }
        }

        url = intent.getStringExtra("url")
        // Example: "<p>hi</p>" does not start with "http", so it goes through wrapHtml and loads
        // as markup with no base URL.
        if (url!!.startsWith("http")) {
            findViewById<X5WebView>(R.id.webView).loadUrl(url)
        } else {
            findViewById<X5WebView>(R.id.webView).loadDataWithBaseURL(null,wrapHtml(url!!), "text/html", "utf-8",null)
        }
    }

    private fun wrapHtml(htmlStr: String): String {
        // Jsoup wraps a bare fragment in html, head and body elements, which gives the body
        // element that the style attribute needs.
        val document: Document = Jsoup.parse(htmlStr)
        document.body().attr(
            "style",
            " font-size:" + DensityUtils.sp2px(14f) + "px;"
        )
        Log.d("CJ", document.toString())
        return document.toString()
    }

    override fun isTitleBarEnabled(): Boolean = true
    companion object {
        @JvmStatic
        fun start(context: Context, title: String?, url: String) {
            val intent = Intent(context, Part_Time_WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
