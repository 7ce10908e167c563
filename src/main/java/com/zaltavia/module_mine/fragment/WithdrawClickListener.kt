/*
 * A stateless singleton click listener that sends any tapped view to the withdraw page through
 * RouterUtils.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import android.view.View.OnClickListener
import com.zaltavia.frame.common.activity.RouterUtils

object WithdrawClickListener:OnClickListener {
    
    override fun onClick(v: View) {
        RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
