package com.zaltavia.module_wallpaper.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.module_wallpaper.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.g

class WallpaperSettingDialog {

    fun showSettingDialog(context : Context, url : String){
        per.goweii.anylayer.d.b(context)
            .a(R.layout.wallpaper_dialog_setting)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.a.BOTTOM).c(Gravity.BOTTOM)
            .e(Color.parseColor("#33000000")).j(true)
            .a(object : g.c{
                override fun bindData(anyLayer: g) {
                    val tv_setting_desk : TextView = anyLayer.g(R.id.tv_setting_desk) as TextView
                    val tv_setting_screen : TextView = anyLayer.g(R.id.tv_setting_screen) as TextView
                    val tv_meanwhile : TextView = anyLayer.g(R.id.tv_meanwhile) as TextView
                    val tv_cancel : TextView = anyLayer.g(R.id.tv_cancel) as TextView

                    // Below API 24 the separate home and lock screen options are hidden and the
                    // remaining button sets the single system wallpaper, since per-screen targets
                    // need API 24.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                        tv_setting_desk.visibility = View.GONE
                        tv_setting_screen.visibility = View.GONE
                        tv_meanwhile.text = "设为壁纸"
                    }

                    tv_setting_desk.setOnClickListener {
                        // Target codes: 1 for home screen, 2 for lock screen, 0 for both; they are
                        // passed straight to WallpaperSetTask.
                        applyWallpaper(url, 1)
                        anyLayer.F()
                    }
                    tv_setting_screen.setOnClickListener {
                        applyWallpaper(url, 2)
                        anyLayer.F()
                    }
                    tv_meanwhile.setOnClickListener {
                        applyWallpaper(url, 0)
                        anyLayer.F()
                    }
                    tv_cancel.setOnClickListener {
                        anyLayer.F()
                    }
                }

            }).P_()
    }

    /**
     * Downloading runs on a new thread so the dialog dismissal and the UI are not blocked by the
     * network fetch.
     */
    private fun applyWallpaper(url: String, what : Int){
        try {
            val thread : Thread = Thread(WallpaperSetTask(url, what))
            thread.start()
        } catch (e: Exception) {

        }
    }
}
