/*
 * Any click navigates to /moduleMine/ExchangeCoinActivity through RouterUtils, regardless of which
 * view was clicked.
 */
package com.zaltavia.module_video.task

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

object ExchangeClickListenerB : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleMine/ExchangeCoinActivity")
    }
}
