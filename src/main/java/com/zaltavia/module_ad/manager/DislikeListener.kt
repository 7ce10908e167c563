/*
 * Dislike callback for a TT express ad: once the user picks a dislike option, it empties the given
 * container and hides it, while show and cancel do nothing.
 */
package com.zaltavia.module_ad.manager

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

class DislikeListener(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {}
    override fun onCancel() {}
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        group.removeAllViews()
        group.visibility = View.GONE
    }
}
