/*
 * Acts only on onSelected, ignoring its position and value, so every dislike reason clears and
 * hides the one container given at construction.
 */
package com.zaltavia.module_ad.manager

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike

/** The guide dialog's dislike callback: the chosen reason empties and hides the container. */
class DislikeCallback(private val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
    override fun onCancel() {}
    override fun onSelected(position: Int, value: String?) {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
