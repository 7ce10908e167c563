/*
 * Binds one XBanner page. It finds the item_img ImageView in the page view and casts the model to
 * TaskCenterInfoNewData.Banner, so every model must be of that type. It prefixes the model's img
 * path with a fixed image host and loads the result through GlideEngine, with the current activity
 * as context.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_caipu.R
import com.zaltavia.utils.picture.GlideEngine

private object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val bannerImage = view.findViewById<ImageView>(R.id.item_img)
        GlideEngine.createGlideEngine().loadImage(
            ActivityManager.getInstance().currentActivity(),
            "http://img.example/" + (model as TaskCenterInfoNewData.Banner).img, bannerImage)
    }
}
