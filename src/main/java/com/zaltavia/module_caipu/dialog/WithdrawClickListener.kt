/*
 * Click handler that routes to /moduleWithdraw/WithdrawActivity to open the withdrawal screen,
 * whatever view was clicked.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/**
 * 点击跳转提现页
 */
private object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
    }
}
