/*
 * This works the same as CommonTaskItemClickListener: a tap routes the jump_url of the task
 * captured at construction.
 */
package com.zaltavia.module_video.adapters

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.config.ActionRouter

/** (CommonTaskAdapter2) A tap on a common task of the coin sheet goes to its jump_url. */
class CommonTaskItemClickListener2(private val item: TaskCenterInfoNewData.Common) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActionRouter.handleAction(item.jump_url)
    }
}
