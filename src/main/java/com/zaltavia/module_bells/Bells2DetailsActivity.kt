/*
 * Ringtone detail screen whose lifecycle hooks do nothing. The only working member is
 * downloadRing, which stores a ring in the app's external Rings folder through OkGo. It then
 * passes the file's path and the given type to RingSetter.
 */
package com.zaltavia.module_bells

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.utils.Utils
import java.io.File
import java.io.IOException

/**
 * @Description:    铃声详情
 */
class Bells2DetailsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.bells2_activity_detail
    }

    override fun initView() {
        setupDetailListeners()
    }

    override fun initData() {

    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun release() {

    }

    fun setupDetailListeners() {


    }

    /**
     * 下载铃声,并设置
     */
    @Throws(IOException::class)
    fun downloadRing(type: Int, url: String, filename: String) {
        val dir = Utils.getAppContext().getExternalFilesDir("Rings")
        val file = File(dir, "$filename.mp3")
        // A file that already exists is treated as downloaded and set at once. Each download
        // goes to its own temporary file, which takes the final name only once complete.
        if (!file.exists()) {
            // The nanoTime suffix keeps temp names distinct when the same ring is fetched twice,
            // e.g. song.mp3.123456.tmp.
            val tmp = File(dir, "${file.name}.${System.nanoTime()}.tmp")
            tmp.createNewFile()
            OkGo.get<File>(url)
                .execute(object : FileCallback(dir.toString(), tmp.name) {
                    override fun onSuccess(response: Response<File>?) {
                        // If the rename fails, the temp file is deleted and no ring is set.
                        if (tmp.renameTo(file)) {
                            RingSetter.setRing(this@Bells2DetailsActivity, type, file.absolutePath)
                        } else {
                            tmp.delete()
                        }
                    }

                    // Deletes the partial temp file so failed downloads do not pile up.
                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        tmp.delete()
                    }
                })
        } else {
            // The file already exists, so it is used with no network call.
            RingSetter.setRing(this@Bells2DetailsActivity, type, file.absolutePath)
        }
    }

    override fun onStop() {
        super.onStop()

    }

}
