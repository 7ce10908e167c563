/*
 * Every constructor calls init after super, so the view gets the same settings whether it is built
 * in code or inflated from XML. init turns on JavaScript, its automatic window opening and DOM
 * storage, allows file access and uses a wide viewport with overview layout. It turns zoom off and
 * installs a client that keeps followed links inside this view.
 */
package com.zaltavia.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The app's web view: an X5 WebView with JavaScript, DOM storage and in-view link loading on. */
public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        try {
            WebSettings s = getSettings();
            s.setJavaScriptEnabled(true);
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setDomStorageEnabled(true);
            s.setAllowFileAccess(true);
            s.setUseWideViewPort(true);
            s.setLoadWithOverviewMode(true);
            s.setSupportZoom(false);
            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps navigation in this view
                    // instead of handing the link on.
                    view.loadUrl(url);
                    return true;
                }
            });
        } catch (RuntimeException ignored) {
            // no web engine (tests)
        }
    }
}
