/*
 * Registers the men's-clothes counselor page with ARouter under its path, so a caller holding only
 * the ECommerceService interface can fetch the page's fragment.
 */
package com.zaltavia.module_man_clothes.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_man_clothes.fragment.ClothesCounselorFragment

/** The men's-clothes 顾问 tab (page type MAN_CLOTHES_COUNSELOR): a new ClothesCounselorFragment per call. */
@Route(path = "/moduleManClothes/ManClothesCounselorFragment", name = "男装-顾问")
class ManClothesCounselorProvider : ECommerceService {
    override fun getFragment(): Fragment = ClothesCounselorFragment.newInstance()
}
