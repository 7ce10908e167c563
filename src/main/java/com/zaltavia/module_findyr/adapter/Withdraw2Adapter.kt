/*
 * Declares only a file-private click listener, so only code in this file can use it. It opens the
 * withdraw route and passes the tier's index.
 */
package com.zaltavia.module_findyr.adapter

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_findyr.data.WithdrawInfoData

private class Withdraw2RuleClickListener(private val rules: WithdrawInfoData.Rules) : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject(
            "/moduleWithdraw/WithdrawActivity",
            rules.index
        )
    }

}
