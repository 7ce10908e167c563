/*
 * Full-screen wallpaper preview, reached by route, that reads an image URL from the intent extra
 * "obj" and loads it into iv_bg. The back button finishes the activity. The setting button opens
 * WallpaperSettingDialog with the same URL. Tapping the image hides or shows the back and setting
 * controls together.
 */
package com.zaltavia.module_wallpaper.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.dialog.WallpaperSettingDialog
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_wallpaper_detail.*

@Route(path = "/moduleWallpaper/WallpaperDetailActivity", name = "壁纸详情")
class WallpaperDetailActivity : BaseActivity() {
    // Stays empty until initView reads the extra; the setting button passes whatever value it
    // holds.
    private var imageUrl: String = ""

    override fun getLayoutId() = R.layout.activity_wallpaper_detail

    override fun onReleaseResources() {
    }

    override fun isSwipeBackEnabled() : Boolean{
        return false
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this,false);
        // The caller must put the URL as a Serializable String under "obj"; if the extra is
        // missing, the cast of null to String fails.
        imageUrl = this.intent.extras?.getSerializable("obj") as String
        (GlideEngine.createGlideEngine()).loadBitmap(this, imageUrl, iv_bg)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            this.finish()
        }
        tv_setting_wallpaper.setOnClickListener {
            WallpaperSettingDialog().showSettingDialog(this, imageUrl)
        }

        iv_bg.setOnClickListener {
            // Toggles only when both controls share one visibility; if one is gone and the other
            // visible, a tap changes nothing.
            if (iv_back.visibility == View.GONE && tv_setting_wallpaper.visibility == View.GONE){
                iv_back.visibility = View.VISIBLE
                tv_setting_wallpaper.visibility = View.VISIBLE
            } else if (iv_back.visibility == View.VISIBLE && tv_setting_wallpaper.visibility == View.VISIBLE){
                iv_back.visibility = View.GONE
                tv_setting_wallpaper.visibility = View.GONE
            }
        }
    }

}
