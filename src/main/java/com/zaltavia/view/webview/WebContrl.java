/*
 * Lets page JavaScript close the screen, step back, toast or copy text through one wrapper. Each
 * call is posted to the UI thread, through the activity when the context is one and through the
 * web view otherwise. The page check runs there just before the action, against the page showing
 * at that moment.
 */
package com.zaltavia.view.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.zaltavia.utils.CopyUtils;
import com.zaltavia.utils.ToastUtil;

/**
 * JavaScript bridge "webCtrl" of the web pages: close, back, toast, copy. It answers only pages on the host of the
 * page the screen opened (the first of the web view's history), not the foreign pages those link to.
 */
public class WebContrl {
    private final Context context;
    private final WebView webView;

    public WebContrl(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    private void onUi(Runnable r) {
        Runnable own = () -> {
            if (isOwnPage()) r.run();
        };
        // With a context that is not an Activity and no web view, the action is dropped.
        if (context instanceof Activity) ((Activity) context).runOnUiThread(own);
        else if (webView != null) webView.post(own);
    }

    /**
     * Compares hosts only, so scheme, port and path may differ. A start page on host A passes for
     * any current page on host A and fails for host B. An empty history, a missing URL or a start
     * URL without a host all give false.
     */
    private boolean isOwnPage() {
        WebBackForwardList history = webView == null ? null : webView.copyBackForwardList();
        String url = webView == null ? null : webView.getUrl();
        if (history == null || history.getSize() == 0 || url == null) return false;
        String startHost = Uri.parse(history.getItemAtIndex(0).getUrl()).getHost();
        return startHost != null && startHost.equals(Uri.parse(url).getHost());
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
            if (webView != null && webView.canGoBack()) webView.goBack();
            else if (context instanceof Activity) ((Activity) context).finish();
        });
    }

    @JavascriptInterface
    public void toast(String msg) {
        onUi(() -> ToastUtil.showToast(msg));
    }

    @JavascriptInterface
    public void copy(String text) {
        onUi(() -> CopyUtils.copyText(text));
    }
}
