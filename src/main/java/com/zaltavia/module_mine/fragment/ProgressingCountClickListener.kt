/*
 * Routes the in-progress count row to ZbPublishActivity with exactly the web address
 * AllTaskClickListener passes.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object ProgressingCountClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/release?active=0&a=1")
    }
}
