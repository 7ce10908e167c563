package com.zaltavia.module_withdraw.activity

import com.alibaba.android.arouter.facade.annotation.Route

/** The "零钱提现" entry of the findyr home: the withdraw page without a preset amount. */
@Route(path = "/moduleWithdraw/WithdrawDepositActivity", name = "零钱提现")
class WithdrawDepositActivity : WithdrawActivity()
