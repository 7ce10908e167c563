/*
 * Routes deposit withdrawal to ZbPublishActivity with the balance-withdrawal web address, which
 * differs from it in only one query value.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object SecurityWithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/ww?a=1&t=2")
    }

}
