/*
 * Opens the search route with a fixed category label passed as the route's object.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

internal val CasualSnackClickListener = View.OnClickListener {
    RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_CommerceSearchActivity", "休闲零食")
}
