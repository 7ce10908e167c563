/*
 * Releases a task on click by passing the task_id of the data captured at construction to
 * SDKManager.releaseTask with the ORDER source. The captured data is never refreshed, so each new
 * status response needs a new listener.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData

internal class TaskOrderClickListener(private val data: Zb_NewTaskData) : View.OnClickListener {
    override fun onClick(v: View?) {
        SDKManager.get().releaseTask(data.task_id,TaskSource.ORDER.source)
    }

}
