/*
 * Click handler that opens the coin-exchange screen by routing to
 * /moduleMine/ExchangeCoinActivity, whatever view was clicked.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/**
 * 点击跳转兑换金币页
 */
private object ExchangeCoinClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
