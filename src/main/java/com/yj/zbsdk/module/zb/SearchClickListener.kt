/*
 * Opens ZB_SearchActivity through ActivityNavigator on any click of the attached view, whichever
 * view it is.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.manager.ActivityNavigator

internal object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.open(
            ZB_SearchActivity::class.java
        )
    }

}
