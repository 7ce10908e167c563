/*
 * Removes a disliked ad: whatever the pick, the container's views are removed and it is set to
 * GONE so it takes no space. A cancel leaves everything as it is.
 */
package com.zaltavia.module_ad.ad

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

/** Whatever reason the user picks, the ad's container is emptied and hidden. */
class DislikeListener(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
    override fun onCancel() {}
    override fun onSelected(position: Int, value: String?) {
        group.removeAllViews()
        group.visibility = View.GONE
    }
}
