/*
 * Gives page JavaScript four calls through @JavascriptInterface methods. close and back touch the
 * activity or the web view, so they are wrapped in onUi to run on the UI thread, whichever thread
 * the engine calls the bridge from. toast and copy pass the page's string straight to the utility
 * classes.
 */
package com.zaltavia.view.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.zaltavia.utils.CopyUtils;
import com.zaltavia.utils.ToastUtil;

/** JavaScript bridge "webCtrl" of the web pages: close, back, toast, copy. */
public class WebContrl {
    private final Context context;
    private final WebView webView;

    public WebContrl(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Prefers the activity's UI thread and falls back to posting on the web view; with neither an
     * activity nor a view, the runnable is dropped without running.
     */
    private void onUi(Runnable r) {
        if (context instanceof Activity) ((Activity) context).runOnUiThread(r);
        else if (webView != null) webView.post(r);
    }

    @JavascriptInterface
    public void close() {
        onUi(() -> {
            if (context instanceof Activity) ((Activity) context).finish();
        });
    }

    @JavascriptInterface
    public void back() {
        onUi(() -> {
            // Goes back while the page history has an entry; on the first page it finishes the
            // hosting activity instead, the same as close.
            if (webView != null && webView.canGoBack()) webView.goBack();
            else if (context instanceof Activity) ((Activity) context).finish();
        });
    }

    @JavascriptInterface
    public void toast(String msg) {
        ToastUtil.showToast(msg);
    }

    @JavascriptInterface
    public void copy(String text) {
        CopyUtils.copyText(text);
    }
}
