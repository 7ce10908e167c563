/*
 * ARouter provider for the 半价专区 tab of the second coupon set. getFragment hands back
 * E_C_1_InfantFragment.newInstance on each call.
 */
package com.zaltavia.module_e_commerce.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_InfantFragment

/** The 优惠券2-半价专区 tab: MainActivity gets its fragment through this provider's route. */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment", name = "优惠券2-半价专区")
class ECommerce1InfantFragment : ECommerceService {

    override fun getFragment(): Fragment = E_C_1_InfantFragment.newInstance()

    /**
     * No setup is needed before getFragment, so init does nothing.
     */
    override fun init(context: Context) {
    }
}
