/*
 * Shows the wallpaper fragment as its own routed page; the shared host adds it only once.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_pet.fragment.Pet_WallpaperFragment

@Route(path = "/moduleCore_Pet/Pet_WallpaperActivity", name = "宠物壁纸")
class Pet_WallpaperActivity : Pet_FragmentHostActivity() {
    override fun createFragment(): Fragment = Pet_WallpaperFragment.newInstance()
}
