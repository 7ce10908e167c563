/*
 * Routes the paused-count row to ZbPublishActivity with the task-list web address, differing from
 * all-tasks only in its active value.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object PauseCountClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/release?active=1&a=1")
    }
}
