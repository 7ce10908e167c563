/*
 * Routes the deposit-balance row to ZbPublishActivity, passing a fixed margin-page web address as
 * the object argument.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object SecurityBalanceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/margin?a=1")
    }

}
