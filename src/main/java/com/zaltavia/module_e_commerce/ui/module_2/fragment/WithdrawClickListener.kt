/*
 * Navigates to the WithdrawActivity route through RouterUtils on any click, ignoring the clicked
 * view.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object  WithdrawClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
