/*
 * Routes to ZbPublishActivity with a fixed publish-page web address, passed through
 * navigateToWithObject as its object.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object PublishClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/publish?a=1")
    }
}
