/*
 * Downloads an APK into the external Download directory, naming it by the MD5 of its URL, and
 * posts progress, completion or failure to one listener on the main thread. Callers use the
 * companion's shared instance. The downloading and completed flags persist between calls: a call
 * during a running download only swaps the listener. An existing file is reused only while
 * completed is set, and is otherwise deleted and fetched again.
 */
package com.zaltavia.module_task.download

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class ApkDownloader {

    private var listener: DownloadListener? = null

    /**
     * Built lazily on the first download, so the timeout fields are read only at that moment.
     */
    private val client by lazy { buildClient() }

    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 连接超时
     */
    private var connectTimeout = 30

    /**
     * 写入超时
     */
    private var writeTimeout = 30

    /**
     * 读取超时
     */
    private var readTimeout = 30


    private var downloading = false

    /**
     * Set after a full write, but notifyFinished clears it when a listener is present. A finished
     * file is therefore reused only if nobody received the earlier completion.
     */
    private var completed = false

    companion object {

        var instance = ApkDownloader()

        fun download(url: String, listener: DownloadListener?) {
            instance.startDownload(url, listener)
        }

        /**
         * Drops the current listener, so a running download continues but its later callbacks are
         * not delivered.
         */
        fun notifyError() {
            instance.resetListener()
        }
    }


    private fun buildClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
    }

    private fun startDownload(url: String, listener: DownloadListener?) {
        // Stored before the busy check, so a second caller during a download takes over its
        // remaining callbacks.
        this.listener = listener

        if (downloading) {
            return
        }

        val fileName = md5(url) + ".apk"
        val directory = File(Environment.getExternalStorageDirectory(), "Download")
        val downloadFile = File(directory, fileName)
        if (downloadFile.exists()) {
            if (completed) {
                notifyFinished(downloadFile)
                return
            } else {
                // A file from an unfinished or already reported download is removed before
                // fetching again.
                downloadFile.delete()
            }
        } else {
            directory.mkdirs()
        }
        val request = Request.Builder().url(url).build()
        downloading = true
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                notifyFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code() == 200) {
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    val buf = ByteArray(1024)
                    var len: Int
                    try {
                        val body = response.body()
                        inputStream = body!!.byteStream()
                        val total = body.contentLength()
                        var sum: Long = 0
                        val targetFile = File(directory, fileName)
                        outputStream = FileOutputStream(targetFile)
                        len = inputStream.read(buf)
                        while (len != -1) {
                            outputStream.write(buf, 0, len)
                            sum += len.toLong()
                            // Gives the percent of contentLength written so far; with a total of
                            // 2048, the first 1024-byte chunk reports 50.
                            notifyProgressValue((sum * 1.0f / total * 100).toInt())
                            len = inputStream.read(buf)
                        }
                        outputStream.flush()
                        completed = true
                        notifyFinished(targetFile)
                    } catch (e: Exception) {
                        notifyFailure()
                    } finally {
                        // Each stream closes in its own try, so one failing close cannot skip the
                        // other.
                        try {
                            inputStream?.close()
                        } catch (e: Exception) {
                        }
                        try {
                            outputStream?.close()
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    notifyFailure()
                }
            }
        })
    }

    fun md5(string: String): String {
        var hash: ByteArray

        if (TextUtils.isEmpty(string)) {
            return ""
        }

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.toByteArray())
        } catch (e: Exception) {
            return ""
        }

        val hex = StringBuilder()

        for (b in hash) {

            // Masking with 0xFF maps a negative byte into 0..255, so byte -1 gives "ff". Single
            // digits are padded, so "a" becomes "0a", keeping two characters per byte.
            var h_ex = Integer.toHexString(b.toInt() and 0xFF)
            if (h_ex.length == 1) {
                h_ex = "0$h_ex"
            }
            hex.append(h_ex)
        }

        return hex.toString()
    }


    private fun resetListener() {
        listener = null;
    }

    private fun notifyFailure() {
        downloading = false
        completed = false

        if (listener != null && mHandler != null) {
            // Posts to the main thread; the ?. call rechecks the listener because notifyError may
            // clear it before the runnable runs.
            mHandler.post { listener?.onError() }
        }
    }

    private fun notifyFinished(file: File) {
        downloading = false

        if (listener != null) {
            completed = false
            if (mHandler != null)
                mHandler.post { listener?.onComplete(file) }
        }
    }

    private fun notifyProgressValue(value: Int) {
        if (listener != null && mHandler != null) {
            mHandler.post { listener?.onProgress(value) }
        }
    }

    interface DownloadListener {
        /**
         * @param progress 0-100 下载进度
         */
        fun onProgress(progress: Int)

        /**
         * 下载完成
         * @param result File 下载的文件
         */
        fun onComplete(result: File)

        /**
         * 下载失败
         */
        fun onError()
    }
}
