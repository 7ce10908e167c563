/*
 * When a banner item is tapped, opens its jump_url through ActionRouter.
 */
package com.zaltavia.module_video.task

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.config.ActionRouter

object BannerClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, item: Any?, view: View?, position: Int) {
        // An item that is null or not a TaskCenterInfoNewData.Banner makes this cast throw.
        ActionRouter.openUrl((item as TaskCenterInfoNewData.Banner).jump_url)
    }
}
