/*
 * Opens the in-app WebViewActivity route through ARouter, passing the about-us page address as its
 * url string extra.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object  AboutUsClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.app.example/au").navigation()
    }
}
