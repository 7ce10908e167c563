/*
 * Registers the men's-clothes classify page with ARouter under its path, so a caller holding only
 * the ECommerceService interface can fetch the page's fragment.
 */
package com.zaltavia.module_man_clothes.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_man_clothes.fragment.ClothesClassifyFragment

/** The men's-clothes 分类 tab (page type MAN_CLOTHES_CLASSIFY): a new ClothesClassifyFragment per call. */
@Route(path = "/moduleManClothes/ManClothesClassifyFragment", name = "男装-分类")
class ManClothesClassifyProvider : ECommerceService {
    override fun getFragment(): Fragment = ClothesClassifyFragment.newInstance()
}
