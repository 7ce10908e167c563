/*
 * Opens the in-app WebViewActivity through ARouter, passing the privacy policy page address as the
 * url extra.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object PrivacyClickListener : View.OnClickListener{
    override fun onClick(view: View) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.mineapp.example/privacyPolicy").navigation()
    }
}
