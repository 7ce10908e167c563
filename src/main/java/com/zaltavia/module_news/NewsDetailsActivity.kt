/*
 * Reads its two values from the serialized object array in the intent and loads the article into a
 * WebView with JavaScript enabled. Back first steps through the WebView's history before it leaves
 * the screen.
 */
package com.zaltavia.module_news

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.frame.common.activity.RouterUtils

/**
 * One news article. Started by RouterUtils.startActivityWithObjects(activity, NewsDetailsActivity,
 * contentUrl, channelId): the extra "obj" holds [contentUrl, channelId]; the page at contentUrl is
 * shown in the web view. With no URL the screen closes.
 */
class NewsDetailsActivity : AppCompatActivity() {
    var contentUrl: String? = null
        private set
    var channelId: String? = null
        private set
    lateinit var webView: WebView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_activity_details)
        // Using as? with getOrNull means that a missing extra, a non-array, a short array or
        // non-string entries all give null instead of throwing.
        val objs = intent.getSerializableExtra(RouterUtils.KEY_OBJ) as? Array<*>
        contentUrl = objs?.getOrNull(0) as? String
        channelId = objs?.getOrNull(1) as? String
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        webView = findViewById(R.id.news_web)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        webView.webViewClient = WebViewClient()
        // The views are set up before this check, so webView is already initialized on the early
        // finish path too.
        if (contentUrl.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(contentUrl!!)
    }

    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
