/*
 * Sends publish-icon taps to the same ActionRouter action that jump code 20 triggers.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

/** 发布入口点击 */
internal object PublishClickListener : View.OnClickListener {
    override fun onClick(v: View) = ActionRouter.openQq()
}
