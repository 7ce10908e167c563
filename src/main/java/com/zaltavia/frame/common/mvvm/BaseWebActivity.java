/*
 * Hosts a web page loaded from the intent's url extra. It sends listed app schemes out as view
 * intents, loads http(s) links in place, and exposes a script bridge. Page file-upload requests
 * arrive in chromeClient, which stores a single-Uri or Uri-array callback and opens an action
 * sheet whose only item starts the system content picker. onActivityResult and handleFileResult
 * then hand the result to whichever callback is pending and null it. onResume answers any callback
 * still pending with null. Back presses move through the page's history before leaving the
 * activity.
 */
package com.zaltavia.frame.common.mvvm;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltavia.frame.common.R;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.webview.ActionSheetDialog;
import com.zaltavia.view.webview.WebContrl;
import com.zaltavia.view.webview.X5WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：webView基类
 **/
@Route(path = "/common/BaseWebActivity")
public class BaseWebActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; only PICK_BASE_CAMERA is started in this class, by
     * openGallery.
     */
    private final static int PICK_BASE_CAMERA = 100;
    private final static int VIDEOCAPTURE = 101;
    public X5WebView webView;
    private String url;
    /**
     * Delivered as the fallback value whenever a picker result carries no Uri.
     */
    private Uri cameraUri;
    /**
     * Single-Uri callback set by the openFileChooser overloads; each delivery nulls it so it is
     * answered once.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Uri-array callback set by onShowFileChooser; handled mostly by handleFileResult.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private int activeCount = 0;
    Uri fileUri;
    /**
     * The last payment-host URL loaded, sent as the Referer header on the next one.
     */
    private String referer;

    public X5WebView getWebView() {
        // Looks the view up again when initViews has not run yet or onDestroy has nulled it.
        if (webView == null) webView = findViewById(R.id.mWebView);
        return webView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    /** Whether the page shows its title (the intent's "title"); subclasses with their own layout say. */
    public boolean isTitleShown() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.mWebView);
    }

    @Override
    public void initWebView() {
        WebSettings wSettings = webView.getSettings();
        // getDir with MODE_PRIVATE gives app-private directories for the cache, the databases and
        // the geolocation data.
        wSettings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        wSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        wSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        // The page's script reaches WebContrl under the name webCtrl.
        webView.addJavascriptInterface(new WebContrl(BaseWebActivity.this, webView), "webCtrl");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("shouldOverrideUrl--->", url + "-------");
                try {
                    // Listed schemes are handed to an ACTION_VIEW intent; if no installed app
                    // handles one, startActivity throws, the catch shows a toast, and either way
                    // the URL is reported as handled.
                    if (url.startsWith("weixin://")|| url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("geo://") ||
                            url.startsWith("tel:") || url.startsWith("dianping://") || url.startsWith("tbopen://")|| url.startsWith("openapp.jdmobile://") || url.startsWith("tmast://") || url.startsWith("taobao://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.showToast("没有安装该app!");
                    return true;
                }
                // Payment-host URLs are loaded with the previous payment URL as Referer; the first
                // one goes without the header, and each one becomes the referer for the next.
                if(url.contains("https://wx.tenpay.com")){
                    Map<String,String> extraHeaders = new HashMap<String,String>();
                    if (referer != null) extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                    referer = url;
                    return true;
                }
                // Every path returns true, so the view never navigates on its own. Only http(s)
                // links are reloaded here, and any other scheme except go:back is dropped.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                // go:back steps back in page history, or closes the activity when there is no
                // history.
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    if (webView.canGoBack()) {
                        webView.stopLoading();
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                return true;
            }
        });

        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before destroy, then nulled so getWebView and the
        // other null checks see it as gone.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only an intent that carries a url extra reloads the existing view; any other intent
        // returns early.
        if (intent == null || webView == null || intent.getStringExtra("url") == null) {
            return;
        }

        webView.loadUrl(intent.getStringExtra("url"));
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 这是BACK
            // Back first steps through page history and consumes the key; only with no history
            // does the activity handle it.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                if (Integer.parseInt(Build.VERSION.SDK) >= 16)
                    clearWebHistory(webView);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void clearWebHistory(WebView webView) {
    }

    private void showFileChooser() {
        // Both pending callbacks are given to the dialog, and its single item opens the gallery.
        new ActionSheetDialog(BaseWebActivity.this).builder(filePathCallback, filePathCallbacks).setCancelable(true)
                .setCanceledOnTouchOutside(true).addSheetItem("上传照片", ActionSheetDialog.SheetItemColor.Blue, (which) -> onSheetItemSelected(which)).show();
    }

    private void onSheetItemSelected(int which) {
        openGallery();
    }

    private void openGallery() {
        // GET_CONTENT with CATEGORY_OPENABLE asks only for items whose returned Uri can be opened
        // as a stream; the type limits them to images.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_BASE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK reaches the switch; on cancel only the single-Uri callback is answered,
        // and the array callback is left for onResume.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_BASE_CAMERA:
                    // The array callback is answered through handleFileResult; the single callback
                    // gets the returned Uri, or cameraUri when there is none.
                    if (filePathCallback == null && filePathCallbacks == null) return;
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (this.filePathCallbacks != null) {
                        handleFileResult(requestCode, resultCode, intent);
                    } else if (filePathCallback != null) {
                        Log.e("result", result + "");
                        if (result == null) {
                            filePathCallback.onReceiveValue(cameraUri);
                            filePathCallback = null;
                            Log.e("imageUri", cameraUri + "");
                        } else {
                            filePathCallback.onReceiveValue(result);
                            filePathCallback = null;
                        }
                    }
                    resultPending = true;
                    break;
                // A video result is wrapped in a one-element array for the array callback, or
                // passed directly to the single callback.
                case VIDEOCAPTURE:
                    if (filePathCallback == null && filePathCallbacks == null) {
                        Log.d(TAG, "onActivityResult null");
                        return;
                    }
                    Uri[] results = null;
                    Uri videoUri =
                            intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    Log.d(TAG, "onActivityResult path=" + videoUri.getPath());
                    if (this.filePathCallbacks != null) {
                        if (resultCode == RESULT_OK) {
                            Log.d(TAG, "onActivityResult 1");
                            results = new Uri[]{videoUri};
                            this.filePathCallbacks.onReceiveValue(results);
                        } else {
                            Log.d(TAG, "onActivityResult 2");
                            this.filePathCallbacks.onReceiveValue(new Uri[]{});
                            this.filePathCallbacks = null;
                        }
                    } else if (filePathCallback != null) {
                        if (resultCode == RESULT_OK) {
                            filePathCallback.onReceiveValue(videoUri);
                            filePathCallback = null;
                        } else {
                            Log.d(TAG, "onActivityResult 4");
                            filePathCallback.onReceiveValue(Uri.EMPTY);
                            filePathCallback = null;
                        }
                    }
                    break;
                // Request code 102 hands the returned Uri to whichever callbacks are pending and
                // nulls each one.
                case 102:
                    if (filePathCallback != null) {
                        Uri pickedUri =
                                intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        filePathCallback.onReceiveValue(pickedUri);
                        filePathCallback = null;
                    }
                    if (filePathCallbacks != null) {
                        Uri pickedUri =
                                intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        filePathCallbacks.onReceiveValue(new Uri[] {pickedUri});
                        filePathCallbacks = null;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @TargetApi(21)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        // Example: a result with three ClipData items and no data string yields a three-element
        // array; if a data string is also set, it replaces that array with its single Uri. No data
        // at all gives cameraUri.
        if (requestCode != PICK_BASE_CAMERA || filePathCallbacks == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                results = new Uri[]{cameraUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Both branches answer the callback and null it, so a request is never answered twice.
        if (results != null) {
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        } else {
            results = new Uri[]{cameraUri};
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }

    }

    /**
     * The three openFileChooser overloads cover the older single-file calls; onShowFileChooser
     * returns true to claim the request, which obliges this class to answer the callback later.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            BaseWebActivity.this.filePathCallback = uploadFile;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            BaseWebActivity.this.filePathCallback = uploadFile;
            showFileChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            BaseWebActivity.this.filePathCallback = uploadFile;
            showFileChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
            BaseWebActivity.this.filePathCallbacks = filePathCallbacks;
            showFileChooser();
            return true;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // activeCount stays 0 in this class, so this runs on every resume. Because
        // onActivityResult runs before onResume, a callback still held here got no result, and it
        // is released with null.
        if (activeCount == 0) {
            try {
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean resultPending = true;
}
