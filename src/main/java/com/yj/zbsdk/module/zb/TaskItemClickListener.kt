/*
 * Routes taps on rows of the accepted-task list. A tap on the give-up button asks for confirmation
 * before calling the fragment's presenter, and any other tap opens the task details.
 */
package com.yj.zbsdk.module.zb

import android.view.View

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.dialog.NoticeDialog
import com.yj.zbsdk.constant.TaskSource

/**
 * 我的接单列表条目点击处理
 */
internal class TaskItemClickListener(private val adapter: ZB_MyTaskListAdapter, private val fragment: ZB_MyOrderReceivingFragment) : ZB_MyTaskListAdapter.OnMyTaskClickListener {
    override fun <T : Any?> onItemClick(view: View, t: T, position: Int) {
        // The cast assumes the adapter only passes ZbMyTaskData items; any other type throws
        // ClassCastException.
        val task = t as ZbMyTaskData
        if (view.id == R.id.btnGiveUp) {
            NoticeDialog.builder(adapter.context).setTitleText("温馨提示").setDescText("确认放弃该任务么？").setConfirmButton("确定") {
                // Runs only from the confirm button's callback.
                fragment.presenter.submitOrder(task.id, OrderRefreshListener)
            }.show()
        } else {
            // Passes the my-orders source value along with the task id.
            SDKManager.get().openTaskDetails(task.id, TaskSource.MYORDER.source)
        }
    }

}
