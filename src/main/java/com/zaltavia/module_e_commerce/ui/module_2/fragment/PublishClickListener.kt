/*
 * Answers a tap on the publish icon by calling ActionRouter.openQq, the same action
 * ContactUsClickListener performs.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

internal object  PublishClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        ActionRouter.openQq()
    }
}
