/*
 * Routes the appeal-count row to ZbPublishActivity, passing a fixed appeal-page web address as the
 * object argument.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal object AppealCountClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity","http://web.example/appeal?id=0&a=1")
    }
}
