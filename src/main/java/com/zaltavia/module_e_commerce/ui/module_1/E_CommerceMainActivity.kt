/*
 * Route activity that shows the first set's home fragment on its own page, titled 优惠券首页.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_HomeFragment

/** 优惠券首页 as a page of its own. */
@Route(path = "/moduleCoreE_Commerce/E_CommerceMainActivity", name = "优惠券首页")
class E_CommerceMainActivity : E_CommerceFragmentActivity() {

    override fun getTitleText(): String = "优惠券首页"

    /**
     * The base class adds this fragment only when fl_container is empty.
     */
    override fun createFragment(): Fragment = E_C_HomeFragment.newInstance()
}
