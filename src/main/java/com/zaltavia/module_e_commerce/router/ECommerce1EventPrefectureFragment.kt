/*
 * Registers an ARouter provider for the ranking tab of the second coupon set. getFragment returns
 * whatever E_C_1_RankListFragment.getInstance gives.
 */
package com.zaltavia.module_e_commerce.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_RankListFragment

/** The 优惠券2-榜单 tab (route E_Commerce_1_EventPrefectureFragment): set 2 has no event fragment of its own; its list page is the ranking web page (E_C_1_RankListFragment). */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment", name = "优惠券2-榜单")
class ECommerce1EventPrefectureFragment : ECommerceService {

    override fun getFragment(): Fragment = E_C_1_RankListFragment.getInstance()

    /**
     * Nothing has to be prepared before getFragment is called, so the provider's init hook is left
     * empty.
     */
    override fun init(context: Context) {
    }
}
