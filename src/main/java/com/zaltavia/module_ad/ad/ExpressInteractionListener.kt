/*
 * Handles the render results of a CSJ express ad for one container. The class is open so
 * subclasses can override the click and show hooks, which do nothing here.
 */
package com.zaltavia.module_ad.ad

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Puts a rendered CSJ express ad into its container (replacing what it held); a failed render
 * leaves the container empty and hidden.
 */
open class ExpressInteractionListener(private val container: ViewGroup) :
    TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {}

    override fun onAdShow(view: View?, type: Int) {}

    /**
     * After a failure the container takes no layout space until someone makes it visible again.
     */
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        container.removeAllViews()
        container.visibility = View.GONE
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // A rendered view is first detached from any old parent, since addView throws if the view
        // already has one.
        if (view == null) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
    }
}
