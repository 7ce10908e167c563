/*
 * Registers the men's-clothes mine page with ARouter under its path, so a caller holding only the
 * ECommerceService interface can fetch the page's fragment.
 */
package com.zaltavia.module_man_clothes.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_man_clothes.fragment.ClothesMineFragment

/** The men's-clothes 我的 tab (page type MAN_CLOTHES_MINE): a new ClothesMineFragment per call. */
@Route(path = "/moduleManClothes/ManClothesMineFragment", name = "男装-我的")
class ManClothesMineProvider : ECommerceService {
    override fun getFragment(): Fragment = ClothesMineFragment.newInstance()
}
