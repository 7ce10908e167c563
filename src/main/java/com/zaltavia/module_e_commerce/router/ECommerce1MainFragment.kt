/*
 * ARouter provider for the 购物 tab of the second coupon set. Each getFragment call returns
 * E_C_1_HomeFragment.newInstance.
 */
package com.zaltavia.module_e_commerce.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_HomeFragment

/** The 优惠券2-购物 tab: MainActivity gets its fragment through this provider's route. */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_MainFragment", name = "优惠券2-购物")
class ECommerce1MainFragment : ECommerceService {

    override fun getFragment(): Fragment = E_C_1_HomeFragment.newInstance()

    /**
     * No preparation is needed before getFragment, so init is left empty.
     */
    override fun init(context: Context) {
    }
}
