/*
 * Shows the page at WebUrlConfig.url in a web view with JavaScript and DOM storage on, and lets a
 * long press on an image save that image to shared storage. On a long press, saveImageFrom asks
 * for confirmation on the UI thread, and downloadImageFrom then fetches, decodes and writes the
 * bitmap on a background thread before registering it with the media store. FileChooserClient
 * starts a picker for the page's file inputs. onActivityResult turns the picked content URI into a
 * file URI, passes it to whichever of the client's two callbacks is pending, and then clears both.
 */
package com.zaltavia.module_task.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_common.config.WebUrlConfig
import com.zaltavia.module_task.R
import com.zaltavia.module_task.download.FileChooserClient
import com.zaltavia.module_task.download.FilePathUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_zb_webview.*
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

@Route(
    path = "/moduleGameTask/ZbWebViewActivity",
    name = "职伴页面"
)
class ZbWebViewActivity : BaseWebActivity() {
    /**
     * onActivityResult shares this client, reading and resetting its pending file callbacks, so
     * the picker result comes back to the same instance the web view uses.
     */
    private val chromeClient2 = FileChooserClient(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_zb_webview
    }

    override fun initWebView() {
        // Settings are applied before loadUrl so the first page already runs with JavaScript and
        // DOM storage enabled.
        initSettings()
        val url = WebUrlConfig.url
        webView?.loadUrl(url)
        webView?.webChromeClient = chromeClient2
        webView?.setOnLongClickListener {
            val hitTestResult = webView?.hitTestResult
            // Only image hits are handled; for IMAGE_TYPE, hitTestResult.extra carries the image's
            // source URL.
            if (hitTestResult != null && hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                saveImageFrom(hitTestResult.extra)
            }
            // Returning false leaves the long press unconsumed, so the web view's own long-press
            // handling still runs.
            return@setOnLongClickListener false
        }
    }

    /**
     * Cached result of getDeviceId, shared across calls; it stays empty until one of its branches
     * assigns it.
     */
    private var deviceId = ""

    @Synchronized
    fun getDeviceId(context: Context?): String {
        // With a null context, no lookup happens and the cached deviceId is returned, which is
        // empty on the first call.
        context?.let {
            // Above Android 9 (P) the OAID from DeviceIdUtils is used instead of a telephony
            // identifier.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceId = DeviceIdUtils.getOaid()
            } else {
                val telephonyManager =
                    it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // 运行时权限处理
                val name = Manifest.permission.READ_PHONE_STATE
                if (ActivityCompat.checkSelfPermission(
                        it,
                        name
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without READ_PHONE_STATE, the slot-0 result is returned directly and is not
                    // stored in deviceId.
                    return getImeiForSlot(it, 0)
                }
                deviceId = telephonyManager.deviceId
            }
        }
        return deviceId
    }

    /**
     * Returns the IMEI for slotId only on Android 8.0 (O) and later; on older versions, or when
     * the call throws, the result is an empty string.
     */
    private fun getImeiForSlot(context: Context, slotId: Int): String {
        var imei = ""
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei(slotId)
            }
        } catch (e: Exception) {
        }
        return imei
    }


    /**
     * Runs on the UI thread from the long-click listener. The dialog only schedules the work, and
     * the positive button starts a new thread because network I/O on the main thread would throw
     * NetworkOnMainThreadException.
     */
    private fun saveImageFrom(imageUrl: String) {
        if (imageUrl != null) {
            try {
                val builder = AlertDialog.Builder(this@ZbWebViewActivity).apply {
                    setMessage("保存这张图片？")
                    setPositiveButton("确定") { _, _ ->
                        thread {
                            downloadImageFrom(imageUrl)
                        }
                    }
                    setNegativeButton("取消", null)
                }
                builder.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Runs on the worker thread started by saveImageFrom; any exception while connecting, decoding
     * or inserting ends in the "保存失败" toast.
     */
    private fun downloadImageFrom(imageUrl: String) {
        try {
            val url1 = URL(imageUrl).openConnection() as HttpURLConnection
            // contentLength is -1 when the response carries no Content-Length.
            val length = url1.contentLength
            url1.connect()

            val ins = url1.inputStream
            // 响应没有给出长度时使用默认缓冲大小
            val buffer = if (length > 0) BufferedInputStream(ins, length) else BufferedInputStream(ins)
            val bitmap = BitmapFactory.decodeStream(buffer)
            buffer.close()
            ins.close()
            // When the data can't be decoded, the bitmap is null and nothing is saved or shown.
            if (bitmap != null) { // 存在
                // Images go into a Zb folder at the root of external storage, which is created on
                // first use.
                val externalFile = File(Environment.getExternalStorageDirectory(), "Zb")
                if (!externalFile.exists()) {
                    externalFile.mkdir()
                }
                // The file name is the current millisecond count, such as 1234567890123, with no
                // extension.
                val name = System.currentTimeMillis().toString()
                val file = File(externalFile, name)
                try {
                    val fos = FileOutputStream(file)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                    fos.close()
                } catch (e: Exception) {
                }
                // Inserting the path into the media store lets gallery apps list the file without
                // waiting for a rescan.
                val mContentValues = ContentValues()
                mContentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                mContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                applicationContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues)
                // From KitKat on, MediaScannerConnection scans just this path; older versions fall
                // back to a broadcast to the media scanner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(file.absolutePath),
                        null, null
                    )
                } else {
                    val intent: Intent
                    if (file.isDirectory) { // file是一个目录。
                        intent = Intent(Intent.ACTION_MEDIA_MOUNTED)
                        intent.setClassName(
                            "com.android.providers.media",
                            "com.android.providers.media.MediaScannerReceiver"
                        ) //然后调用  MediaScannerReceiver 加载。
                        intent.data = Uri.fromFile(Environment.getExternalStorageDirectory())
                    } else { // 这里是一个SD卡中的文件。
                        intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(externalFile)
                    }
                    applicationContext.sendBroadcast(intent)
                }
            }
        } catch (e: Exception) {
            ToastUtil.showToast("保存失败")
            e.printStackTrace()
        }
    }

    override fun getTitleText(): String {
        return "职伴"
    }

    /**
     * Results for FileChooserClient.REQUEST_CODE go to whichever callback is pending:
     * filePathCallback receives a single Uri and filePathCallbacks receives an array. A cancel or
     * missing data sends null so the page's file input still completes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FileChooserClient.REQUEST_CODE) {
            if (chromeClient2.filePathCallback != null) {
                var result: Uri? = data?.data
                if (null != result && resultCode == Activity.RESULT_OK) {
                    var filePath = FilePathUtils.getFilePath(applicationContext, result)
                    var mUri = Uri.fromFile(File(filePath))
                    chromeClient2.filePathCallback?.onReceiveValue(mUri)
                } else {
                    chromeClient2.filePathCallback?.onReceiveValue(null)
                }
            }
            if (chromeClient2.filePathCallbacks != null) {
                var result: Uri? = data?.data
                if (null != result && resultCode == Activity.RESULT_OK) {
                    var filePath = FilePathUtils.getFilePath(applicationContext, result)
                    var mUri = Uri.fromFile(File(filePath!!))
                    chromeClient2.filePathCallbacks?.onReceiveValue(arrayOf(mUri))
                } else {
                    chromeClient2.filePathCallbacks?.onReceiveValue(null)
                }
            }
            // Both callbacks are cleared afterwards so a later chooser result can't be delivered
            // to one that has already been answered.
            chromeClient2.filePathCallbacks = null
            chromeClient2.filePathCallback = null
        }
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initSettings() {
        val settings = webView?.settings
        settings?.javaScriptEnabled = true
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        // LOAD_NO_CACHE fetches every resource from the network, so the page always reflects the
        // server's current content.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        settings?.allowFileAccess = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.loadsImagesAutomatically = true
        settings?.defaultTextEncodingName = "utf-8"
        settings?.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks plain-HTTP subresources on HTTPS pages; it is applied only from Lollipop,
            // where mixed-content modes exist.
            settings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

    }

    override fun onBackPressed() {
        // Back walks the web view's history first and leaves the activity only when there is no
        // earlier page.
        if (webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
