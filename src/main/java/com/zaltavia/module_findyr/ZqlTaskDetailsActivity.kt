/*
 * Shows a task web page in BaseWebActivity's WebView and exposes a JavaScript bridge named
 * "native" that the page can call. The image calls fetch a bitmap on a new background thread and
 * then return to the UI thread for toasts or intents. readQrImg and openUrl both hand a string to
 * an ACTION_VIEW intent and catch ActivityNotFoundException. The bridge is added before
 * super.initViews() runs.
 */
package com.zaltavia.module_findyr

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

class ZqlTaskDetailsActivity : BaseWebActivity() {

    override fun initViews() {
        // Bridge exposed to the task page's JavaScript as "native"
        getWebView().addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun saveImg(imgUrl: String?) {
                // Bridge methods are not called on the UI thread, so the bitmap fetch and save run
                // on their own thread and only the toast goes through runOnUiThread.
                Thread(Runnable {
                    LogUtils.e("saveImg--->", "$imgUrl<---")
                    // The file name is the current time in milliseconds plus a fixed suffix, so
                    // repeated saves get different names.
                    BitmapUtils.saveGallery(BitmapUtils.getBitMap(imgUrl), System.currentTimeMillis().toString() + "wechatQRcode")
                    runOnUiThread { ToastUtil.showToast("保存成功") }
                }
                ).start()
            }
            @JavascriptInterface
            fun readQrImg(imgUrl: String?) {
                LogUtils.e("----------url>", imgUrl)
                Thread(Runnable {

                    // The decode runs off the UI thread, and its result decides which branch runs
                    // below.
                    val code = QRCodeDecoder.syncDecodeQRCode(BitmapUtils.getBitMap(imgUrl))

                    runOnUiThread(Runnable {
                        LogUtils.e("----------url>", code+"---------------")
                        if (!TextUtils.isEmpty(code)) {

                            // The decoded text is opened as a URI; if no app handles it, the same
                            // toast as for an empty result is shown.
                            val uri = Uri.parse(code)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                ToastUtil.showToast("请使用微信扫一扫功能！")
                            }
                        }else{
                            ToastUtil.showToast("请使用微信扫一扫功能！")
                        }
                    })

                }
                ).start()
            }

            @JavascriptInterface
            fun weChatScan(imgUrl: String?) {
                Thread(Runnable {
                    // The image is saved to the gallery first, and the scanner is launched only
                    // after the save returns.
                    BitmapUtils.saveGallery(BitmapUtils.getBitMap(imgUrl), System.currentTimeMillis().toString() + "wechatQRcode")
                    runOnUiThread {
                        AppOpenUtils.toWeChatScanDirect(this@ZqlTaskDetailsActivity)
                    }
                }
                ).start()
            }

            @JavascriptInterface
            fun GotoWithOpenURL(url: String) {
                // Delegates to openUrl, which ignores an empty URL.
                openUrl(url)
            }

            @JavascriptInterface
            fun exit() {
                // Lets the page close this activity.
                finish()
            }
        }, "native")
        super.initViews()
        StatusBarUtils.transparencyBar(this, false)
        // Runs after super.initViews() and the status bar change, then removes any padding on the
        // WebView's parent.
        val viewParent = getWebView().parent as View
        viewParent.setPadding(0, 0, 0, 0)
    }

    private fun openUrl(url: String) {
        // An empty URL does nothing, and a missing handler is only logged, with no toast as in
        // readQrImg.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(url)
            intent.data = uri
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtils.e("openUrl", url)
            }
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }
}
