/*
 * Registers Home4Fragment with ARouter through the same CrowdsourcingService interface, under its
 * own path. init does nothing, and each getFragment call builds a new fragment.
 */
package com.zaltavia.module_findyr.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_common.provider.CrowdsourcingService
import com.zaltavia.module_findyr.fragment.Home4Fragment

@Route(path = "/moduleCoreFindyr/FindyrFragment", name = "手赚首页")
class FindyrRouteService : CrowdsourcingService {
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        return Home4Fragment.newInstance()
    }
}
