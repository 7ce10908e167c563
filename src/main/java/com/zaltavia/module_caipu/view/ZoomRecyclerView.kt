/*
 * Tracks a pull in onTouchEvent. The first move seen while the first item is fully visible records
 * the start point, and each later downward move scales the header. Lifting or cancelling clears
 * the start point and animates the scale back to 1.
 */
package com.zaltavia.module_caipu.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The recipe page's list: pulling down while the list is at its top enlarges the zoom view (the
 * header), which springs back on release.
 */
class ZoomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private var zoomView: View? = null
    private var manager: StaggeredGridLayoutManager? = null
    private var startY = -1f

    fun setZoomView(view: View, layoutManager: StaggeredGridLayoutManager) {
        zoomView = view
        manager = layoutManager
    }

    private fun atTop(): Boolean {
        val lm = manager ?: return false
        // Only the first span's entry is checked; without a layout manager the list never counts
        // as being at the top.
        return lm.findFirstCompletelyVisibleItemPositions(null).firstOrNull() == 0
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val view = zoomView
        if (view != null) {
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (startY < 0 && atTop()) startY = e.y
                    val dy = e.y - startY
                    if (startY >= 0 && dy > 0) {
                        // The scale grows with the drag as a share of the list height, capped at
                        // 1.3: with a 1000 px list, a 150 px drag gives 1.15 and a 500 px drag
                        // gives 1.3.
                        val scale = 1f + (dy / height.coerceAtLeast(1)).coerceAtMost(0.3f)
                        view.pivotY = 0f
                        view.scaleX = scale
                        view.scaleY = scale
                        // Consuming the move keeps the list from scrolling while the header
                        // stretches.
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    startY = -1f
                    view.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }
            }
        }
        return super.onTouchEvent(e)
    }
}
