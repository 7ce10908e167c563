/*
 * Logs out by clearing every value in the login_data_file preferences store, then routing to
 * /moduleLogin/main1.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.utils.sp.SPUtils

object LogoutClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        SPUtils.getInstance("login_data_file").clear()
        RouterUtils.navigateTo("/moduleLogin/main1")
    }
}
