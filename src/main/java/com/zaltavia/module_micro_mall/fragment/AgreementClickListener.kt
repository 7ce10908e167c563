/*
 * One stateless instance can be set on any number of views. It ignores which view was clicked and
 * navigates by router path alone.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/** Mine page's agreement entry: opens the supplier agreement page. */
internal object AgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity")
    }
}
