/*
 * Singleton Alipay handler for the pay dialog that only shows a toast saying Alipay is not yet
 * supported.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.dialog.PayDialog
import com.yj.zbsdk.util.ToastUtil2

//暂不支持支付宝支付
internal class UnsupportedPayListener private constructor() : PayDialog.AliPayListener {

    companion object {
        val instance = UnsupportedPayListener()
    }

    override fun onAliPay() {
        ToastUtil2.show("暂不支持支付宝！")
    }
}
