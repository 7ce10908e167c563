/*
 * Route activity that shows the second set's mine fragment on its own page, titled 我的.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_MineFragment

/** 我的 as a page of its own. */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_MineActivity", name = "我的")
class E_Commerce_1_MineActivity : E_CommerceFragmentActivity() {

    override fun getTitleText(): String = "我的"

    /**
     * The base class adds this fragment only when fl_container is empty.
     */
    override fun createFragment(): Fragment = E_C_1_MineFragment.newInstance()
}
