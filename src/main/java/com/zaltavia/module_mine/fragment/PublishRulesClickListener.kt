/*
 * Routes the publishing-rules row to ZbPublishActivity, passing a fixed rules-page web address as
 * the object.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object PublishRulesClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/pubRule?a=1")
    }
}
