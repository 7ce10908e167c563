/*
 * Registers with ARouter under the enter-page path and returns a new Micro_Mall_EnterHomeFragment
 * on each getFragment call. init has no setup work.
 */
package com.zaltavia.module_micro_mall.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_EnterHomeFragment

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment",name = "微商货源 入驻" )
class EnterHomeRouteProvider : ECommerceService {
    override fun getFragment(): Fragment {
        return  Micro_Mall_EnterHomeFragment.create()
    }
    override fun init(context: Context) {

    }

}
