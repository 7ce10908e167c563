/*
 * Observer that passes each response's data to a new WxPayHelper, along with the activity
 * ActivityStack reports as on top.
 */
package com.zaltavia.core.main.pay

import android.content.Context
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_share.WxPayHelper
import com.zaltavia.utils.bean.ZbWxPayBaseData

class WxPaySubscriber : BaseObserver<RespDTO<ZbWxPayBaseData?>>() {
    override fun onNext(t: RespDTO<ZbWxPayBaseData?>) {
        sendPayResult(t)
    }

    /**
     * Public, so it can be called directly as well as from onNext; it forwards t.data unchanged,
     * including null.
     */
    fun sendPayResult(t: RespDTO<ZbWxPayBaseData?>) {
        val wxPayHelper = WxPayHelper()
        // The top activity is read at call time, not when the subscriber is created.
        wxPayHelper.pay(ActivityStack.getInstance().topActivity as Context, t.data)
    }
}
