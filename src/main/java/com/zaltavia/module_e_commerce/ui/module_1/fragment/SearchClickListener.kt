/*
 * Opens the search route with no object, unlike the listener that passes a fixed category label.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal val SearchClickListener = View.OnClickListener {
    RouterUtils.navigateTo("/moduleCoreE_Commerce/E_CommerceSearchActivity")
}
