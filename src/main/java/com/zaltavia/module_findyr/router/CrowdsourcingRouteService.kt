/*
 * Registers with ARouter under the crowdsourcing path, so other modules can obtain the
 * crowdsourcing task home through CrowdsourcingService. init does nothing.
 */
package com.zaltavia.module_findyr.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_common.provider.CrowdsourcingService
import com.zaltavia.module_findyr.fragment.CrowdsourcingMainTaskFragment

@Route(path = "/moduleCoreFindyr/FindyrCorowdsourcingFragment", name = "众包任务首页")
class CrowdsourcingRouteService : CrowdsourcingService {
    override fun init(context: Context?) {

    }

    /**
     * Each call returns a new fragment instance.
     */
    override fun getFragment(): Fragment {
        return CrowdsourcingMainTaskFragment.newInstance()
    }
}
