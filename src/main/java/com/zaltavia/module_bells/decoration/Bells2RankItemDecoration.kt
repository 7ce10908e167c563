/*
 * Adds a fixed pixel gap to the right of every item in a horizontal list.
 */
package com.zaltavia.module_bells.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Horizontal lists: space (px) right of every tile. */
class Bells2RankItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the right edge is set, so the last tile also carries the gap and the first has none
        // before it.
        outRect.right = space
    }
}
