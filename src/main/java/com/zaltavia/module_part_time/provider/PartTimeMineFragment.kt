/*
 * Supplies the 我的 tab to any host that looks up this route. Every getFragment call builds a new
 * Part_Time_MineFragment, so hosts never share one.
 */
package com.zaltavia.module_part_time.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_part_time.fragment.Part_Time_MineFragment

/** The tab 副业-我的 (AVOCATION_MINE): the user's page; a new fragment per call. */
@Route(path = "/Modulecore_Part_Time/Part_Time_MineFragment", name = "副业-我的 (AVOCATION_MINE)")
class PartTimeMineFragment : ECommerceService {
    override fun getFragment(): Fragment = Part_Time_MineFragment.newInstance()
}
