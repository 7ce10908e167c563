/*
 * Shows a bottom-sliding dialog with four options: home screen, lock screen, both, and cancel.
 * Each wallpaper option starts a WallpaperSetTask on a new thread with its target code and
 * dismisses the dialog at once, so the result appears only as a toast from the task. Below API 24
 * the per-screen options are hidden and the combined option is relabelled. This matches
 * WallpaperSetTask, which ignores the target on those versions.
 */
package com.zaltavia.module_wallpaper.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.module_wallpaper.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

class WallpaperSettingDialog {

    fun showSettingDialog(context : Context, url : String){
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.wallpaper_dialog_setting)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.BOTTOM).gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#33000000")).cancelableOnClickKeyBack(true)
            .bindData(object : Layer.DataBinder{
                override fun bindData(anyLayer: Layer) {
                    val tv_setting_desk : TextView = anyLayer.getView(R.id.tv_setting_desk) as TextView
                    val tv_setting_screen : TextView = anyLayer.getView(R.id.tv_setting_screen) as TextView
                    val tv_meanwhile : TextView = anyLayer.getView(R.id.tv_meanwhile) as TextView
                    val tv_cancel : TextView = anyLayer.getView(R.id.tv_cancel) as TextView

                    // The per-screen flags need API 24, so older devices keep only the combined
                    // option.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                        tv_setting_desk.visibility = View.GONE
                        tv_setting_screen.visibility = View.GONE
                        tv_meanwhile.text = "设为壁纸"
                    }

                    tv_setting_desk.setOnClickListener {
                        // The codes 1 for home, 2 for lock and 0 for both must match the when in
                        // WallpaperSetTask.
                        applyWallpaper(url, 1)
                        anyLayer.dismiss()
                    }
                    tv_setting_screen.setOnClickListener {
                        applyWallpaper(url, 2)
                        anyLayer.dismiss()
                    }
                    tv_meanwhile.setOnClickListener {
                        applyWallpaper(url, 0)
                        anyLayer.dismiss()
                    }
                    tv_cancel.setOnClickListener {
                        anyLayer.dismiss()
                    }
                }

            }).show()
    }

    /**
     * Starts a fresh thread for each tap so the bitmap fetch stays off the UI thread; two quick
     * taps start two independent tasks.
     */
    private fun applyWallpaper(url: String, what : Int){
        try {
            val thread : Thread = Thread(WallpaperSetTask(url, what))
            thread.start()
        } catch (e: Exception) {

        }
    }
}
