/*
 * Reuses the balance top-up screen as a whole and changes only the order type and the title.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The crowd-sourcing deposit (保证金) top-up: the balance top-up's amounts and WeChat pay, ordered as
 * a deposit (type 2, as the deposit's withdrawal is t=2 beside the balance's t=1).
 */
@Route(
    path = "/moduleMine/ZbPayDepositActivity",
    name = "众包保证金充值页面"
)
class ZbPayDepositActivity : ZbPayBalanceActivity() {

    /**
     * This value and the title are the only things that differ from the parent screen.
     */
    override val orderType: Int = 2

    override fun getTitleStr(): String {
        return "保证金充值"
    }
}
