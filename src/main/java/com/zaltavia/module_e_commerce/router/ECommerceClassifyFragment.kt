/*
 * ARouter provider for the 分类 tab of the first coupon set. getFragment returns
 * E_C_ClassfyFragment.newInstance on each call.
 */
package com.zaltavia.module_e_commerce.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyFragment

/** The 优惠券1-分类 tab: MainActivity gets its fragment through this provider's route. */
@Route(path = "/moduleCoreE_Commerce/E_CommerceClassfyFragment", name = "优惠券1-分类")
class ECommerceClassifyFragment : ECommerceService {

    override fun getFragment(): Fragment = E_C_ClassfyFragment.newInstance()

    /**
     * No setup is needed before getFragment, so init is left empty.
     */
    override fun init(context: Context) {
    }
}
