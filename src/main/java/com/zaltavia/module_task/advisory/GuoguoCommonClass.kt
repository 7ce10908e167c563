/*
 * startAdvisory stores businessId, which only this method can set. It then toasts the title
 * followed by 暂未开放, so title "客服" shows "客服 暂未开放".
 */
package com.zaltavia.module_task.advisory

import android.app.Activity
import com.zaltavia.utils.ToastUtil

/**
 * Entry of the online customer-service ("在线咨询") consult screen. The customer-service SDK is not
 * part of this build, so the call records the last request and tells the user the service is not
 * available.
 */
object GuoguoCommonClass {
    var lastBusinessId: String? = null
        private set

    fun startAdvisory(businessId: String, activity: Activity, userId: String, title: String) {
        lastBusinessId = businessId
        ToastUtil.showToast("$title 暂未开放")
    }
}
