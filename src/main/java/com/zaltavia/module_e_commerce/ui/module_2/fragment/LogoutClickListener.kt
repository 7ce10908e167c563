/*
 * Clears the whole login_data_file preference store before navigating to the main1 login route, so
 * that screen finds no saved login.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.utils.sp.SPUtils

internal object  LogoutClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        SPUtils.getInstance("login_data_file").clear()
        RouterUtils.navigateTo("/moduleLogin/main1")
    }
}
