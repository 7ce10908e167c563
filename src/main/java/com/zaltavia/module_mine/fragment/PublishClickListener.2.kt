/*
 * A stateless singleton click listener that opens QQ through ActionRouter for any tapped view.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import android.view.View.OnClickListener
import com.zaltavia.module_common.config.ActionRouter

object PublishClickListener:OnClickListener {
    
    override fun onClick(v: View) {
        ActionRouter.openQq()
    }
}
