/*
 * Routes the balance-withdraw button to ZbPublishActivity with a fixed web address that differs
 * from SecurityWithdrawClickListener's in one query value.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object AccountWithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/ww?a=1&t=1")
    }
}
