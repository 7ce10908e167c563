/*
 * Gives each grid cell left, right and bottom offsets based on its span position; top is left at
 * 0. Cells that span the full width get no offsets at all.
 */
package com.zaltavia.module_caipu.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** Spacing of the recipe grid: space around every cell, half of it between the columns. */
open class HomeItemDecoration(private val spanCount: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams && lp.isFullSpan) {
            return
        }
        // Layout params that are not staggered count as column 0. With spanCount 2 and space 20,
        // column 0 gets left 20 and right 10, and column 1 gets left 10 and right 20. With
        // spanCount 1, both sides get 20.
        val column = if (lp is StaggeredGridLayoutManager.LayoutParams) lp.spanIndex else 0
        outRect.left = if (column == 0) space else space / 2
        outRect.right = if (column == spanCount - 1) space else space / 2
        outRect.bottom = space
    }
}
