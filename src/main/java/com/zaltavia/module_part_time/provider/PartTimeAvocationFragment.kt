/*
 * Supplies the 创业 tab to any host that looks up this route. Every getFragment call builds a new
 * Part_Time_AvocationFragment, so no instance is shared between hosts.
 */
package com.zaltavia.module_part_time.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationFragment

/** The tab 副业-创业 (AVOCATION_START_BUSINESS): the side jobs; a new fragment per call. */
@Route(path = "/Modulecore_Part_Time/Part_Time_AvocationFragment", name = "副业-创业 (AVOCATION_START_BUSINESS)")
class PartTimeAvocationFragment : ECommerceService {
    override fun getFragment(): Fragment = Part_Time_AvocationFragment.newInstance()
}
