/*
 * Click handler that navigates to the LogoutActivity route; the view parameter is nullable and
 * never read.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

object LogoutClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleMine/LogoutActivity")
    }
}
