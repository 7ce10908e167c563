/*
 * Lets other modules get the men's clothes store fragment through the router, with no compile-time
 * dependency on this module.
 */
package com.zaltavia.module_man_clothes.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_man_clothes.fragment.ClothesStoreFragment

/** The men's-clothes 商城 tab (page type MAN_CLOTHES_STORE): a new ClothesStoreFragment per call. */
@Route(path = "/moduleManClothes/ManClothesStoreFragment", name = "男装-商城")
class ManClothesStoreProvider : ECommerceService {
    /**
     * Nothing is cached, so each caller gets its own fragment to add to its own container.
     */
    override fun getFragment(): Fragment = ClothesStoreFragment.newInstance()
}
