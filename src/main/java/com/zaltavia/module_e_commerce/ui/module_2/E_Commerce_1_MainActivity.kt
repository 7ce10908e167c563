/*
 * Route activity that shows the second set's home fragment on its own page, titled 优惠券首页.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_HomeFragment

/** 优惠券首页 as a page of its own. */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_MainActivity", name = "优惠券首页")
class E_Commerce_1_MainActivity : E_CommerceFragmentActivity() {

    override fun getTitleText(): String = "优惠券首页"

    /**
     * The base class adds this fragment only on a first start.
     */
    override fun createFragment(): Fragment = E_C_1_HomeFragment.newInstance()
}
