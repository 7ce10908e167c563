/*
 * Opens ZB_MyOrderReceivingActivity through ActivityNavigator, with null as the second argument,
 * whenever the attached view is clicked.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.manager.ActivityNavigator

internal object MyOrderClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.open(ZB_MyOrderReceivingActivity::class.java,null)
    }

}
