package com.zaltavia.module_bells.dialog

import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.c.d_2
import com.lzy.okgo.i.f
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.Utils

import java.io.File

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.g

class RingSettingDialog {


    fun showSettingDialog(context: Context, data: BellsData) {

        // Same CDN address pattern the list screen uses, so both paths write the same file name in
        // the same folder.
        val url = "http://cdnringbd.shoujiduoduo.com/${data.mp3Url}"
        val filename = data.name
        per.goweii.anylayer.d_2.b(context)
            .a(R.layout.bells2_dialog_setting)
            .c(true)
            .b(0.05F)
            .a(DialogLayer.a_2.BOTTOM).c(80)
            .e(Color.parseColor("#33000000"))
            .j(true)
            .a(object : g.c_2 {
                override fun bindData(dialog: g) {
                    val llLike = dialog.g(R.id.ll_setting_like) as LinearLayout
                    val llComing = dialog.g(R.id.ll_setting_coming) as LinearLayout
                    val llClock = dialog.g(R.id.ll_setting_clock) as LinearLayout
                    val llMessage = dialog.g(R.id.ll_setting_message) as LinearLayout
                    val tvCancel = dialog.g(R.id.tv_cancel) as TextView
                    // The "like" row only closes the dialog.
                    llLike.setOnClickListener { dialog.F() }
                    llComing.setOnClickListener { v: View? ->
                        saveRingtone(RingtoneManager.TYPE_RINGTONE, url, filename)
                        dialog.F()
                    }
                    llClock.setOnClickListener{
                        saveRingtone(RingtoneManager.TYPE_ALARM, url, filename)
                        dialog.F()
                    }
                    llMessage.setOnClickListener{
                        saveRingtone(RingtoneManager.TYPE_NOTIFICATION, url, filename)
                        dialog.F()
                    }
                    tvCancel.setOnClickListener { dialog.F() }
                }
            }).P_()
    }


    /**
     * Same cache rule as the list screen: an existing file of that name is reused with no fresh
     * download, and an empty file is left behind if the download fails.
     */
    fun saveRingtone(type: Int, url: String, filename: String) {
        val externalFilesDir = Utils.getAppContext().getExternalFilesDir("Rings")
        val mp3 = File(externalFilesDir, filename + ".mp3")
        if (!mp3.exists()) {
            mp3.createNewFile() //创建文件
            OkGo.a<File>(url)
                .b(object : d_2(externalFilesDir.toString(), mp3.getName()) {
                    override fun c(response: f<File>?) {
                        // Uses whatever activity is on top when the download ends, since this
                        // class holds no context of its own.
                        RingSetter.setRingtone(ActivityStack.getInstance().topActivity, type, mp3.getAbsolutePath())
                    }
                })
        } else {
            RingSetter.setRingtone(ActivityStack.getInstance().topActivity, type, mp3.getAbsolutePath())
        }
    }

}
