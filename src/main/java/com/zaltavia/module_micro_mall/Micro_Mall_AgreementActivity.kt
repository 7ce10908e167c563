/*
 * Shows the fixed agreement layout under its router path, with the title bar hidden and no view or
 * data setup of its own.
 */
package com.zaltavia.module_micro_mall

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity", name = "微商货源 协议")
class Micro_Mall_AgreementActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.micro_mall_activity_agreenment
    }

    override fun isTitleBarVisible(): Boolean {
        return false;
    }

    override fun initView() {

    }

    override fun initData() {
    }

}
