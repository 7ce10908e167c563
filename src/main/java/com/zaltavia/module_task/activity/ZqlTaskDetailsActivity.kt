/*
 * Web screen that exposes a JavaScript bridge named native, through which the page can open URLs
 * in other apps, close the screen, save an image to the gallery, decode a QR image and open its
 * content, or save an image and then open the toWeChatScanDirect scanner. The image work runs on
 * new threads, and toasts and activity launches return to the UI thread through runOnUiThread. The
 * bridge is added before super.initWebView runs, and the parent's padding is cleared afterwards so
 * the page can fill the screen under a transparent status bar.
 */
package com.zaltavia.module_task.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils

class ZqlTaskDetailsActivity:BaseWebActivity() {

    override fun isTitleBarVisible(): Boolean {
        return false
    }


    override fun initWebView() {
        // The page can call only the methods marked @JavascriptInterface, as
        // window.native.<name>(...).
        getWebView().addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun GotoWithOpenURL(url:String)
            {
                openUrl(url)
            }

            @JavascriptInterface
            fun exit() {
                finish()
            }

            /**
             * JS 调用 Android 保存图片
             * 页面使用方法 window.native.saveImg --> window.native.saveImg(url);
             */
            @JavascriptInterface
            fun saveImg(url: String?) {
                // Fetching and writing the bitmap happen on a new thread, and the toast is posted
                // back to the UI thread once saveGallery returns.
                Thread {
                    LogUtils.e("saveImg--->", "${url}<---")
                    BitmapUtils.saveGallery(
                        BitmapUtils.getBitMap(url),
                        System.currentTimeMillis().toString() + "wechatQRcode"
                    )
                    runOnUiThread { ToastUtil.showToast("保存成功") }
                }.start()
            }

            /**
             * JS 调用 Android 识别二维码图片
             * 页面使用方法 window.native.readQrImg --> window.native.readQrImg(url);
             */
            @JavascriptInterface
            fun readQrImg(url: String?) {
                LogUtils.e("----------url>", url)
                Thread {
                    // Decoding runs off the UI thread; the result is handled inside runOnUiThread
                    // because it may start an activity.
                    val text = QRCodeDecoder.syncDecodeQRCode(BitmapUtils.getBitMap(url))
                    runOnUiThread {
                        LogUtils.e("----------url>", "${text}---------------")
                        if (!TextUtils.isEmpty(text)){
                            // The decoded text is opened as a VIEW intent; if no app handles it,
                            // or the text is empty, the user is told to use the WeChat scan
                            // feature instead.
                            val uri = Uri.parse(text)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                ToastUtil.showToast("请使用微信扫一扫功能！")
                            }
                        }else ToastUtil.showToast("请使用微信扫一扫功能！")

                    }
                }.start()
            }

            /**
             * JS 调用 Android 保存图片后打开微信扫一扫
             * 页面使用方法 window.native.weChatScan --> window.native.weChatScan(url);
             */
            @JavascriptInterface
            fun weChatScan(url: String?) {
                // The save finishes before the scanner opens, so the image is already in the
                // gallery when the scanner starts.
                Thread {
                    BitmapUtils.saveGallery(
                        BitmapUtils.getBitMap(url),
                        System.currentTimeMillis().toString() + "wechatQRcode"
                    )
                    runOnUiThread {
                        AppOpenUtils.toWeChatScanDirect(this@ZqlTaskDetailsActivity)
                    }
                }.start()
            }
        }, "native")

        // The bridge is registered first so it is already attached by the time the base class's
        // setup runs.
        super.initWebView()
        StatusBarUtils.transparencyBar(this,false)
        (getWebView().parent as View).setPadding(0,0,0,0)
    }

    private fun openUrl(url:String)
    {
        // Empty URLs are ignored, and a URL that no app can handle is only logged, which keeps the
        // bridge call from crashing.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri: Uri = Uri.parse(url)
            intent.data = uri
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.e("openUrl", url)
            }
        }
    }
}
