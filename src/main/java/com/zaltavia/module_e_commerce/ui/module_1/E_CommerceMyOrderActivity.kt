/*
 * Route activity for 我的订单. It shows the shared empty-list fragment with the 暂无订单 message under the
 * title bar.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_EmptyListFragment

/** The mine page's orders: orders are placed on the shop's own pages (coupon links), so none are kept here and the page says so. */
@Route(path = "/moduleCoreE_Commerce/E_CommerceMyOrderActivity", name = "我的订单")
class E_CommerceMyOrderActivity : E_CommerceFragmentActivity() {

    override fun getTitleText(): String = "我的订单"

    /**
     * The message is stored in the fragment's arguments, so it is still there after recreation.
     */
    override fun createFragment(): Fragment = E_C_EmptyListFragment.newInstance("暂无订单")
}
