/*
 * Opens a bottom sheet for one ring with rows that set it as the call ringtone, alarm or
 * notification sound, plus rows that only close the sheet. Each setting row calls saveRingtone
 * with its RingtoneManager type and with the URL and name taken from the BellsData. It then
 * dismisses the dialog without waiting for the download. saveRingtone downloads into the Rings
 * folder when needed. It passes the file path to RingSetter along with whatever activity is on top
 * of ActivityStack at that moment.
 */
package com.zaltavia.module_bells.dialog

import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.Utils

import java.io.File

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

class RingSettingDialog {


    /**
     * The dialog can be cancelled by a touch outside or the back key. The like row and the cancel
     * text both just dismiss it.
     */
    fun showSettingDialog(context: Context, data: BellsData) {

        val url = "http://cdnringbd.shoujiduoduo.com/${data.mp3Url}"
        val filename = data.name
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.bells2_dialog_setting)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05F)
            .animStyle(DialogLayer.AnimStyle.BOTTOM).gravity(80)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .cancelableOnClickKeyBack(true)
            .bindData(object : Layer.DataBinder {
                override fun bindData(dialog: Layer) {
                    val llLike = dialog.getView(R.id.ll_setting_like) as LinearLayout
                    val llComing = dialog.getView(R.id.ll_setting_coming) as LinearLayout
                    val llClock = dialog.getView(R.id.ll_setting_clock) as LinearLayout
                    val llMessage = dialog.getView(R.id.ll_setting_message) as LinearLayout
                    val tvCancel = dialog.getView(R.id.tv_cancel) as TextView
                    llLike.setOnClickListener { dialog.dismiss() }
                    llComing.setOnClickListener { v: View? ->
                        saveRingtone(RingtoneManager.TYPE_RINGTONE, url, filename)
                        dialog.dismiss()
                    }
                    llClock.setOnClickListener{
                        saveRingtone(RingtoneManager.TYPE_ALARM, url, filename)
                        dialog.dismiss()
                    }
                    llMessage.setOnClickListener{
                        saveRingtone(RingtoneManager.TYPE_NOTIFICATION, url, filename)
                        dialog.dismiss()
                    }
                    tvCancel.setOnClickListener { dialog.dismiss() }
                }
            }).show()
    }


    /**
     * A non-empty file of that name is reused with no fresh download. Each download writes to its
     * own part file, which replaces that file only once it is complete.
     */
    fun saveRingtone(type: Int, url: String, filename: String) {
        val externalFilesDir = Utils.getAppContext().getExternalFilesDir("Rings")
        val mp3 = File(externalFilesDir, filename + ".mp3")
        // length() is 0 both for a missing file and for an empty one left by an earlier try, so
        // both cases download again.
        if (mp3.length() == 0L) {
            mp3.createNewFile() //创建文件
            // The nanoTime suffix gives each download its own part name, so two taps before the
            // first download finishes don't write into the same file.
            val part = File(externalFilesDir, mp3.getName() + "." + System.nanoTime() + ".part")
            OkGo.get<File>(url)
                .execute(object : FileCallback(externalFilesDir.toString(), part.getName()) {
                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        part.delete()
                    }

                    override fun onSuccess(response: Response<File>?) {
                        // If the rename fails, the part file is removed and no ringtone is set.
                        if (!part.renameTo(mp3)) {
                            part.delete()
                            return
                        }
                        // The class holds no Context, so the activity is looked up when the
                        // callback runs. It may differ from the one that opened the dialog.
                        RingSetter.setRingtone(ActivityStack.getInstance().topActivity, type, mp3.getAbsolutePath())
                    }
                })
        } else {
            RingSetter.setRingtone(ActivityStack.getInstance().topActivity, type, mp3.getAbsolutePath())
        }
    }

}
