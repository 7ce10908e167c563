/*
 * Reuses the withdraw web screen with its bridge and settings, changing only the page and the
 * title, so the amount extra is ignored here.
 */
package com.zaltavia.module_withdraw.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.API

/** The withdraw records page (API.WITHDRAWLOGS_URL), with the same bridge. */
@Route(path = "/moduleWithdraw/WithdrawRecordActivity", name = "提现记录")
class WithdrawRecordActivity : WithdrawActivity() {
    override fun pageUrl(): String = API.WITHDRAWLOGS_URL

    override fun getTitleText(): String = "提现记录"
}
