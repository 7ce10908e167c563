/*
 * Shows a web page in the inherited WebView screen and lets that page call native helpers through
 * a JavaScript object named native. The image helpers fetch a bitmap from a URL on a new thread,
 * then either save it or decode a QR code from it. They switch back to the UI thread for toasts
 * and activity starts. The other helpers open a URL in an external browsable app or close the
 * screen.
 */
package com.yj.zbsdk.module.zb

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.common.yj_zxing.decode.BitmapDecoder
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.support.ImageFileUtil
import com.yj.zbsdk.support.WeChatScanner
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastUtil2

class ZB_ZqlTaskDetailsActivity : WebViewActivity() {
    companion object Companion {
        fun start3(context: Context, loadUrl: String?, title: String?) {
            val intent = Intent(context, ZB_ZqlTaskDetailsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", loadUrl)
            context.startActivity(intent)
        }
    }


    override fun initData() {
        super.initData()
        // WebView calls these methods on its own background thread, so each helper that shows
        // toasts or starts activities switches back with runOnUiThread.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun saveImg(url: String?) {
                // The fetch runs on a fresh thread so the WebView's JavaScript thread is not held
                // while the bitmap is read. Each file name starts with the current time in
                // milliseconds.
                Thread {
                    LogUtil.e("saveImg--->", "$url<---")
                    ImageFileUtil.saveBitmap(ImageFileUtil.getBitmap(url), "${System.currentTimeMillis()}wechatQRcode")
                    runOnUiThread {
                        ToastUtil2.show("图片已保存!")
                    }
                }.start()
            }

            @JavascriptInterface
            fun readQrImg(url: String?) {
                LogUtil.e("----------url>", url)
                Thread {
                    val qrCodeUrl = BitmapDecoder.decodeQrCode(ImageFileUtil.getBitmap(url))
                    runOnUiThread {
                        LogUtil.e("----------url>", "$qrCodeUrl---------------")
                        // A null or empty decode result shows the same toast as a failed launch.
                        if (!TextUtils.isEmpty(qrCodeUrl)) {
                            val uri = Uri.parse(qrCodeUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // The browsable category, with component and selector cleared, lets
                            // only activities that accept browsable VIEW intents handle the
                            // decoded address.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                ToastUtil2.show("请使用微信扫一扫功能！")
                            }
                        } else {
                            ToastUtil2.show("请使用微信扫一扫功能！")
                        }
                    }
                }.start()
            }

            @JavascriptInterface
            fun weChatScan(url: String?) {
                Thread {
                    // The save completes on this thread before the scanner opens, so the image is
                    // already written when scanning starts.
                    ImageFileUtil.saveBitmap(ImageFileUtil.getBitmap(url), "${System.currentTimeMillis()}wechatQRcode")
                    runOnUiThread {
                        WeChatScanner.scan(this@ZB_ZqlTaskDetailsActivity)
                    }
                }.start()
            }

            @JavascriptInterface
            fun GotoWithOpenURL(url: String) {
                openInBrowser(url)
            }

            @JavascriptInterface
            fun exit() {
                this@ZB_ZqlTaskDetailsActivity.finish()
            }
        }, "native")

        super.initData()
    }

    private fun openInBrowser(url: String?) {
        // A null or empty URL does nothing, and when no app can handle the address the failure is
        // only logged.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtil.e("openInBrowser", "$url")
            }
        }
    }
}
