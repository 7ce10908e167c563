/*
 * Each item gets half the gap on either side and a full gap below it, so neighbours end up one
 * full gap apart.
 */
package com.zaltavia.module_news.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps of [space] px around the common-task grid items of the coin sheet. */
class CommonItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halving drops an odd pixel: a space of 9 gives 4 on each side, which leaves 8
        // between neighbours.
        outRect.left = space / 2
        outRect.right = space / 2
        outRect.bottom = space
    }
}
