/*
 * Loads the URL from the "url" extra into a full-screen WebView with JavaScript enabled, and
 * closes at once if the URL is missing or empty. The back key steps through the WebView's page
 * history before leaving the screen.
 */
package com.yj.mcsdk.module.ad;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.manager.ThemeStyleManager;

/** Shows the page of the extra "url" (an ad's page). */
public class WebViewActivity extends BaseActivity2 {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty()) {
            // The content view is already set, and the early return skips loadUrl.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        // Pages visited in the WebView are left first, and the screen itself closes only from the
        // first page.
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
