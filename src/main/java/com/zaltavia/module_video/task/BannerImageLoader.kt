/*
 * Fills each XBanner page by loading the banner's image into the page's item_img view with Glide.
 * The top activity from ActivityStack serves as the load context.
 */
package com.zaltavia.module_video.task

import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_video.R
import com.zaltavia.utils.picture.GlideEngine

object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val imageView = view.findViewById<ImageView>(R.id.item_img)
        GlideEngine.createGlideEngine()
            .loadImage(
                ActivityStack.getInstance().topActivity, "http://media.example/" + (model as TaskCenterInfoNewData.Banner).img,
                imageView
            )
    }
}
