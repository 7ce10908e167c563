/*
 * Routes the account-balance row to ZbPublishActivity, passing a fixed web address as the object
 * argument.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object AccountBalanceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/acc?a=1")
    }
}
