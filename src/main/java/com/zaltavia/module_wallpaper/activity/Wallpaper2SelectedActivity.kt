/*
 * Hosts a single WallpaperFragment, put into the content frame with replace so that the container
 * holds only that fragment.
 */
package com.zaltavia.module_wallpaper.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment

/** Opened by the local first tile of the 精选/分类 channels: every channel, as the wallpaper tab shows them. */
class Wallpaper2SelectedActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.wallpaper_activity_selected

    override fun initView() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.wallpaper_frame_content, WallpaperFragment.newInstance()).commit()
    }
}
