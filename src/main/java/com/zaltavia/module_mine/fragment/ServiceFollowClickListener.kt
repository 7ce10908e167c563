/*
 * Opens the SDK's fans page through SDKManager.get() for the service-follow row, passing nothing.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.yj.zbsdk.SDKManager

internal object ServiceFollowClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        SDKManager.get().openMyFansPage()
    }
}
