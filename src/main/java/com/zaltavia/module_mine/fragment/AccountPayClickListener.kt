/*
 * Handles the balance recharge button by routing straight to ZbPayBalanceActivity, passing no web
 * address.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object AccountPayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleMine/ZbPayBalanceActivity")
    }

}
