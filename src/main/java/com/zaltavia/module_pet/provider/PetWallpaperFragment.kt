/*
 * ARouter instantiates this provider from its path, and each getFragment call creates a new
 * Pet_WallpaperFragment. init performs no set-up.
 */
package com.zaltavia.module_pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_pet.fragment.Pet_WallpaperFragment

/** Hands the tab of page type PET_* its fragment, by path. */
@Route(path = "/moduleCore_Pet/Pet_WallpaperFragment", name = "宠物壁纸")
class PetWallpaperFragment : ECommerceService {

    override fun getFragment(): Fragment {
        return Pet_WallpaperFragment.newInstance()
    }

    override fun init(context: Context) {
    }
}
