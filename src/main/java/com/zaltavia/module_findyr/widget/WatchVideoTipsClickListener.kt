/*
 * Handles clicks on the tips layer: only the btn_giveup view does anything here, finishing the
 * activity passed in, and this listener ignores clicks on any other view.
 */
package com.zaltavia.module_findyr.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.Layer

/**
 * Buttons of the "keep watching the tutorial?" tips: continue and close only dismiss; give up
 * leaves the video screen.
 */
class WatchVideoTipsClickListener(private val activity: FragmentActivity) : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        if (view.id == R.id.btn_giveup) {
            activity.finish()
        }
    }
}
