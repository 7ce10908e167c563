package com.zaltavia.module_findyr.adapter

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_findyr.data.WithdrawInfoData

private class RuleClickListener(private val rules: WithdrawInfoData.Rules) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The click opens the withdraw route with rules.index as its object, whichever view was
        // tapped.
        RouterUtils.navigateToWithObject(
            "/moduleWithdraw/WithdrawActivity",
            rules.index
        )
    }

}
