/*
 * Routes the real-name prompt, visible only while real_name_auth is 0, to ZbPublishActivity with a
 * fixed address.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object RealNameClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/rn?a=1")
    }
}
