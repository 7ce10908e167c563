/*
 * ARouter entry for the mall home page. Each getFragment call returns a newly created
 * HomeFragment, not a cached one, and init does no setup.
 */
package com.zaltavia.module_micro_mall.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_micro_mall.fragment.HomeFragment

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment",name = "微商货源首页" )
class HomeRouteProvider : ECommerceService {
    override fun getFragment(): Fragment {
        return  HomeFragment.create()
    }
    override fun init(context: Context) {

    }

}
