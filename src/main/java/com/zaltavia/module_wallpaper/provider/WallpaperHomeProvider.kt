/*
 * Registers the same provider as the 壁纸2 one under a different path: each getFragment call creates
 * a new WallpaperFragment, and init has no work.
 */
package com.zaltavia.module_wallpaper.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WallpaperService
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment

/** The wallpaper tab (壁纸), fetched by MainActivity by path: the channel pager. */
@Route(path = "/moduleWallpaper/WallpaperFragment", name = "壁纸")
class WallpaperHomeProvider : WallpaperService {
    override fun getFragment(): Fragment = WallpaperFragment.newInstance()

    override fun init(context: Context) {
    }
}
