/*
 * One stateless instance serves every view it is set on. The clicked view is unused, and the
 * router resolves the path to a screen.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/** Mine page's feedback entry: opens the app's suggestion page. */
internal object FeedbackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateTo("/moduleMine/SuggestionActivity")
    }
}
