/*
 * Binds each XBanner page by loading its banner image into item_img through GlideEngine, with
 * ActivityStack's top activity as context.
 */
package com.zaltavia.module_video.task

import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_video.R
import com.zaltavia.utils.picture.GlideEngine

object BannerImageLoaderB : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val imageView = view.findViewById<ImageView>(R.id.item_img)
        GlideEngine.createGlideEngine()
            .loadImage(ActivityStack.getInstance().topActivity, "http://media.example/" + (model as TaskCenterInfoNewData.Banner).img, imageView)
    }
}
