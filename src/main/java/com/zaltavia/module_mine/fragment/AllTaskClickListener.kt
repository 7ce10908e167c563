/*
 * Routes the all-tasks row to ZbPublishActivity with a fixed task-list web address, the same one
 * ProgressingCountClickListener passes.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object AllTaskClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/release?active=0&a=1")
    }
}
