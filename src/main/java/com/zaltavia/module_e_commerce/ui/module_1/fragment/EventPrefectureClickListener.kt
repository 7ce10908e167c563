/*
 * Opens the event prefecture route without passing any object.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal val EventPrefectureClickListener = View.OnClickListener {
    RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity")
}
