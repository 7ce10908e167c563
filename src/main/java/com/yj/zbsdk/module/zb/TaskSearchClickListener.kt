/*
 * Reports a click as TaskType.TASKSEARCH's ID to the fragment's static listener, or does nothing
 * when none is set.
 */
package com.yj.zbsdk.module.zb

import android.view.View

internal object TaskSearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZB_TaskHomeFragment.listener?.onClick(ZB_TaskHomeFragment.TaskType.TASKSEARCH.ID)
    }

}
