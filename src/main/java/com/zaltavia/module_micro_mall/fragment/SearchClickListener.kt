/*
 * Several pages share this one instance. It keeps no state, ignores the clicked view and navigates
 * by router path alone.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/** The search buttons of the home and business card pages: opens the shop search screen. */
internal object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_SearchActivity")
    }
}
