/*
 * Supplies the feed tab to any host that looks up this route. Every getFragment call builds a new
 * HomeFragment, so no instance is shared.
 */
package com.zaltavia.module_part_time.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_part_time.fragment.HomeFragment

/** The tab 副业-首页 (AVOCATION_MAIN): the feed; a new fragment per call. */
@Route(path = "/Modulecore_Part_Time/Part_Time_HomeMainFragment", name = "副业-首页 (AVOCATION_MAIN)")
class PartTimeHomeMainFragment : ECommerceService {
    override fun getFragment(): Fragment = HomeFragment.newInstance()
}
