/*
 * Supplies the private-letters tab to any host that looks up this route. Every getFragment call
 * builds a new Part_Time_AvocationPrivateLetterFragment, so no instance is shared between hosts.
 */
package com.zaltavia.module_part_time.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationPrivateLetterFragment

/** The tab 副业-私信 (AVOCATION_PRIVATE_LETTER): the private letters; a new fragment per call. */
@Route(path = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment", name = "副业-私信 (AVOCATION_PRIVATE_LETTER)")
class PartTimeAvocationPrivateLetterFragment : ECommerceService {
    override fun getFragment(): Fragment = Part_Time_AvocationPrivateLetterFragment.newInstance()
}
