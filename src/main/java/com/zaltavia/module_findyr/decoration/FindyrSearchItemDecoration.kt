/*
 * Only adapter position 0 gets a top inset. The rows are spaced by their bottom insets alone, so
 * the gap between two rows is space rather than twice space.
 */
package com.zaltavia.module_findyr.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the vertical task lists: space (px) on the left, right and below each row, and above
 * the first one.
 */
class FindyrSearchItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        outRect.bottom = space
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = space
    }
}
