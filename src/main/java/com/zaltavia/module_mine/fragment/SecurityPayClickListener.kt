/*
 * Handles the deposit recharge button by routing straight to ZbPayDepositActivity, without any web
 * address.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object SecurityPayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleMine/ZbPayDepositActivity")
    }
}
