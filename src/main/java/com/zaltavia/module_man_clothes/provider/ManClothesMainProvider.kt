/*
 * Registers the men's-clothes outfit page with ARouter under its path, so a caller holding only
 * the ECommerceService interface can fetch the page's fragment.
 */
package com.zaltavia.module_man_clothes.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_man_clothes.fragment.ClothesMainFragment

/** The men's-clothes 穿搭 tab (page type MAN_CLOTHES_MAIN): a new ClothesMainFragment per call. */
@Route(path = "/moduleManClothes/ManClothesMainFragment", name = "男装-穿搭")
class ManClothesMainProvider : ECommerceService {
    override fun getFragment(): Fragment = ClothesMainFragment.newInstance()
}
