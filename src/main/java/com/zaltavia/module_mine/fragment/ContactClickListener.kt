/*
 * Click handler for the contact row that just calls ActionRouter.openQq.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

object ContactClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ActionRouter.openQq()
    }
}
