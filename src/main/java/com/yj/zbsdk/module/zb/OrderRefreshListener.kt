/*
 * Turns a successful order submission into a ZB_LIST_REFRESH_KEY event with an empty payload on
 * the shared EventBus.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.module.zb.presenter.ZB_MyOrderReceivingPresenter
import com.yj.zbsdk.util.EventBus

internal object OrderRefreshListener : ZB_MyOrderReceivingPresenter.SubmitListener {
    override fun onSuccess() {
        EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
    }

}
