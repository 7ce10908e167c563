/*
 * Hosts a WebView that loads the URL passed in the launch intent, shows a thin progress bar while
 * a page loads, sends app-scheme links to other apps, and exposes a JsBridge to page script. When
 * the page asks for a file, the chrome client stores the WebView's callback in filePathCallback or
 * uploadMessage and calls requestStoragePermission. That method either opens the chooser at once
 * or asks for permissions, and onRequestPermissionsResult opens the chooser once they are granted.
 * openImageChooser offers gallery and camera options, with cameraImageUri as the camera output
 * file. onActivityResult then hands the picked or captured Uri to whichever callback is set and
 * clears it. The stored callbacks and cameraImageUri are shared by these steps, so a new file
 * request overwrites what an unfinished one left behind.
 */
package com.yj.zbsdk.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yj.zbsdk.R;
import com.yj.zbsdk.base.BaseActivity;
import com.yj.zbsdk.smartrefresh.util.DensityUtil;
import com.yj.zbsdk.util.LogUtil;
import com.yj.zbsdk.util.ToastUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    /**
     * Assigned in initData; destroyed, detached and set to null in onDestroy.
     */
    public WebView webView;
    /**
     * Stays empty until the page reports a non-empty title; after that, the first such title is
     * kept and later titles are ignored.
     */
    private String title;
    /**
     * Filled from the "url" intent extra in initData and loaded once there.
     */
    protected String url;


    /**
     * Puts the title and URL into the extras "title" and "url"; initData reads "url" to decide
     * what to load.
     */
    public static void start(Context ctx, String title, String url) {
        Intent intent = new Intent(ctx,WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }
    private ProgressBar progressBar;
    /**
     * Multi-Uri callback stored by onShowFileChooser; handleFileChooserResult answers it once and
     * then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri callback stored by the openFileChooser methods; onActivityResult uses it only
     * when filePathCallback is null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Request code of the chooser started in openImageChooser; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_FILE_CHOOSER = 2;

    /**
     * File Uri that camera apps are told to write into; it is rebuilt on every openImageChooser
     * call and used as the result when the returned intent carries no Uri.
     */
    private Uri cameraImageUri;

    /**
     * Last wx.tenpay.com URL loaded, sent as the Referer header on the next such load; it is null
     * before the first one.
     */
    private String referer;
    /**
     * Matched in onRequestPermissionsResult so that results for other permission requests are
     * ignored.
     */
    private int permissionRequestCode = 1111 ;


    // 处理动态权限请求的方法
    private void requestStoragePermission() {
        // The request is made only when neither permission is granted; if either one is already
        // held, the chooser opens directly.
        Log.i("web" , "requestPermission") ;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.i("web" , "checkSelfPermission") ;
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE ,  Manifest.permission.CAMERA}, permissionRequestCode);
        } else {
            // 权限已经被授予
            openImageChooser();
        }
    }

    // 处理权限请求的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], which is the storage permission, is checked, so the chooser opens
        // even when the camera permission is refused.
        if (requestCode == permissionRequestCode) {
            // 检查权限是否被授予
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
                // 在这里可以执行需要权限的操作
                Log.i("web" , "onRequestPermissionsResult granted") ;
                openImageChooser();
            } else {
                // 权限被拒绝
                // 可以向用户解释权限被拒绝的原因，或者显示一个警告信息
                Log.i("web" , "onRequestPermissionsResult denied") ;
                WebViewActivity activity = this;
                // The dialog cannot be dismissed by tapping outside it, so the user must either
                // leave the page or go to settings.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前应用缺少相机，读写等必要权限。\\n\\n请点击\\\"设置\\\"-\\\"权限\\\"-打开所需权限。")
                        .setNegativeButton("取消", (dialog, which) -> activity.onCancelPermissionDialog(dialog, which))
                        .setPositiveButton("去设置", (dialog, which) -> activity.openAppSettings(dialog, which)).setCancelable(false).show();
            }
        }
    }

    private void onCancelPermissionDialog(DialogInterface dialog, int which) {
        // Closes the whole web page, not just the dialog.
        finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens the system detail page for this app's own package, where the user can turn on the
        // permissions by hand.
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // Nothing is waiting for a file, so there is no callback to answer.
            if (uploadMessage == null && filePathCallback == null) {
                return;
            }

            // This is non-null only for a successful result that carries a single data Uri;
            // cancelled picks and camera captures give null here.
            Uri result = data != null && resultCode == RESULT_OK
                    ? data.getData()
                    : null;

            // The multi-Uri callback takes precedence; the single-Uri path below runs only when it
            // is absent.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                LogUtil.info("result" , result + "");
                // With no returned Uri, including a cancelled pick, the camera file Uri is passed
                // instead, even if no photo was taken.
                if (result == null) {
                    uploadMessage.onReceiveValue(cameraImageUri);
                    uploadMessage = null;
                    LogUtil.info("imageUri" , cameraImageUri + "");
                }else{
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }

    }

    /**
     * Builds the Uri array for filePathCallback and always answers it before clearing it, passing
     * null when nothing usable came back. For example, picking three gallery images with no data
     * string gives three Uris from the clip data. When both a data string and clip data are
     * present, the data string wins and only one Uri is sent. A non-OK result sends null.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) return;

        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            // A camera app that wrote to EXTRA_OUTPUT may return no intent, so the prepared camera
            // file is used.
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                if (cameraImageUri != null) {
                    results = new Uri[]{cameraImageUri};
                }
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // This runs after the clip data loop and replaces its array whenever a single data
                // string is present.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        if (results != null) {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            // This handles an OK result whose intent held neither a data string nor clip data,
            // such as a camera that returned an empty intent, by falling back to the camera file.
            results = resultCode == RESULT_OK && cameraImageUri != null ? new Uri[]{cameraImageUri} : null;
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }


    @Override
    protected void onDestroy() {
        // A WebView that has already been cleaned up is skipped, so a second call does nothing.
        if (webView != null){
            webView.clearHistory();
            webView.destroy();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain a WebView with the id webView, because initData casts that view.
        return R.layout.zb_activity_webview;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        webView = (WebView) findViewById(R.id.webView);
        // Horizontal bar 2dp tall, added as a child of the WebView so it sits over the top of the
        // page.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        // 设置 ProgressBar 的样式
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(2.0F));
        progressBar.setLayoutParams(params);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.web_progress_bar_states);
        progressBar.setProgressDrawable(progressDrawable);

        // 将 ProgressBar 添加到页面上

        webView.addView(progressBar);

        WebChromeClient chromeClient = new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is removed from the layout; below that, its fill follows the load
                // percentage.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // The page title is used only when no title has been set yet.
                if (TextUtils.isEmpty(title)){
                    title = receivedTitle;
                    setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                WebViewActivity.this.filePathCallback = filePathCallback;
                requestStoragePermission() ;
                return true;
            }


            // These are plain methods without @Override. Each stores a single-Uri callback in
            // uploadMessage, and all three overloads behave the same whatever the accept type or
            // capture values are.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                requestStoragePermission() ;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                requestStoragePermission() ;
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                requestStoragePermission() ;
            }
        };
        webView.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error stops that load; no page with an SSL error is shown.
                handler.cancel(); // 证书无效时拒绝加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null){
                    return false;
                }
                LogUtil.error("shouldOverrideUrl--->" , url + "-------");
                try {
                    // Each of these schemes opens as an ACTION_VIEW intent. If no installed app
                    // handles it, startActivity throws, and the catch block shows a toast and
                    // still consumes the link.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("geo://") //地图
                            || url.startsWith("tel:") //拨打电话
                            || url.startsWith("dianping://") //大众点评
                            || url.startsWith("tbopen://") //淘宝
                            || url.startsWith("openapp.jdmobile://") //京东
                            || url.startsWith("tmast://")
                            || url.startsWith("taobao://")
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    ToastUtil2.show("没有安装该app!");
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                // This is a substring match, so the host may appear anywhere in the URL. The first
                // such load has no Referer; the second one carries the first URL as its Referer.
                if (url.contains("https://wx.tenpay.com")){
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (referer != null) extraHeaders.put("Referer" , referer);
                    view.loadUrl(url , extraHeaders);
                    referer = url;
                    return true;
                }

                // The "http" prefix already covers https.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }

                if (url.startsWith("go:")){
                    // The page goes back in the WebView's history, or the activity closes when
                    // there is no history; other go: URLs are consumed without any action.
                    if (url.startsWith("go:back")){
                        if (webView.canGoBack()){
                            webView.stopLoading();
                            webView.goBack();
                        }else {
                            finish();
                        }
                    }
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        // setAppCachePath: removed from WebSettings in API 33 (no app cache any more).
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true); // 设置使用够执行JS脚本
        webSettings.setSupportZoom(true); // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示缩放工具
        webSettings.setUseWideViewPort(true); // 扩大比例的缩放
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
        // setAppCacheEnabled: removed from WebSettings in API 33.
        webSettings.setDomStorageEnabled(true);// 设置支持存储功能

        // Pages loaded from file URLs may not read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        // http 与 https 混合加载采用兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows an https page to load some http content instead of blocking all of it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        // Page script can reach the bridge, which is bound to this activity and its WebView, as
        // the global object jrcpsecret.
        webView.addJavascriptInterface(new JsBridge(this, webView), "jrcpsecret");
    }

    public void openImageChooser() {
        // Camera photos are written into the app's external files directory under ACache, which is
        // created if it is missing.
        File path = getExternalFilesDir("ACache");


        if (!path.exists()) {
            path.mkdirs();
        }
        // Each call uses a new file named IMG_ followed by the current milliseconds and .jpg, so
        // earlier photos are not overwritten.
        cameraImageUri = Uri.fromFile(new File(path + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));


        // This builds one explicit capture intent for each installed camera activity. Each intent
        // carries EXTRA_OUTPUT, so the photo goes to cameraImageUri and the result may carry no
        // data Uri.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(i);

        }
        //相册
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        // The chooser shows the image gallery picker, with the camera intents added as extra
        // choices; every result returns under REQUEST_FILE_CHOOSER.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
    }

}
