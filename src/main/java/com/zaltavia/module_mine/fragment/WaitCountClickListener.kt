/*
 * Routes the awaiting-review count row to ZbPublishActivity, passing a fixed review-task web
 * address as the object.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object WaitCountClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/waitReviewTask?a=1")
    }
}
