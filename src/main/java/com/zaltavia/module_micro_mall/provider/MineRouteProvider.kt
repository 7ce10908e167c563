/*
 * Exposes Micro_Mall_MineFragment to other modules through ARouter. Every getFragment call creates
 * a new fragment, and init is left empty.
 */
package com.zaltavia.module_micro_mall.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_MineFragment

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_MineFragment",name = "微商货源  我的" )
class MineRouteProvider : ECommerceService {
    override fun getFragment(): Fragment {
        return   Micro_Mall_MineFragment.create()
    }
    override fun init(context: Context) {

    }

}
