/*
 * Handles clicks on the bind tips layer: a click on btnBind starts a Umeng request for the WeChat
 * profile, using the given activity. The result arrives later, through the supplied
 * UMAuthListener, and not in this class; this listener ignores clicks on other views.
 */
package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/**
 * Buttons of the WeChat-bind tips: bind asks WeChat (Umeng) for the user's profile and hands it to
 * listener; dismiss only closes.
 */
class WechatTipsClickListener(
    private val activity: FragmentActivity,
    private val listener: UMAuthListener
) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        if (view.id == R.id.btnBind) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
        }
    }
}
