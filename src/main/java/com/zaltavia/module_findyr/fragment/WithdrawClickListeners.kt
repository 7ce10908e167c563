/*
 * Three stateless listener objects that differ only in the tier index they pass with the withdraw
 * route: 0, 1 and 2 for modules 1 to 3. Because none holds state, each can be set on any number of
 * views.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/** Withdraw button of newbie module 1: the withdraw page for the module's tier (index 0). */
object Withdraw1ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", 0)
    }
}

/** Withdraw button of newbie module 2 (tier index 1). */
object Withdraw2ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", 1)
    }
}

/** Withdraw button of newbie module 3 (tier index 2). */
object Withdraw3ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", 2)
    }
}
