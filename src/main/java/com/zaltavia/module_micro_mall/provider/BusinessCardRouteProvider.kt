/*
 * Registers with ARouter under the business card path so other modules can fetch this fragment by
 * route. Each getFragment call builds a new instance, and init does nothing.
 */
package com.zaltavia.module_micro_mall.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_BusinessCardFragment

@Route(path = "/Modulecore_Micro_Mall/BusinessCardFragment",name = "微商货源 名片首页" )
class BusinessCardRouteProvider : ECommerceService {
    override fun getFragment(): Fragment {
        return   Micro_Mall_BusinessCardFragment.create()
    }
    override fun init(context: Context) {

    }

}
