/*
 * Stateless click handler for the unsubscribe row; it routes to /moduleMine/LogoutActivity through
 * RouterUtils.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

object UnsubscribeClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        RouterUtils.navigateTo("/moduleMine/LogoutActivity")
    }
}
