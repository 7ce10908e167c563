/*
 * Handles a successful resubmission by opening the success screen, broadcasting a list refresh and
 * finishing the resubmit and rejection-detail screens.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.manager.ActivityStackManager
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.util.ActivityStack
import com.yj.zbsdk.util.EventBus

/**
 * 重新提交成功后跳转成功页，刷新列表并关闭相关页面
 */
internal object CommitSuccessCallback : ZB_TaskDetailsPresenter.ApplyListener {
    override fun onApplySuccess() {
        ActivityStackManager.startActivity(ZB_CommitSuccessActivity::class.java)
        // The order list fragment subscribes to this same key, and the empty string is only the
        // payload.
        EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
        //关闭相关页面
        ActivityStack.getInstance().finishActivities(ZB_ReCommitActivity::class.java, ZB_RejectDetailsActivity::class.java)
    }
}
