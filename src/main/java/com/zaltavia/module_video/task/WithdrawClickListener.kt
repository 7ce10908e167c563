/*
 * Click handler that opens the /moduleWithdraw/WithdrawActivity route through RouterUtils; the
 * clicked view is ignored.
 */
package com.zaltavia.module_video.task

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
