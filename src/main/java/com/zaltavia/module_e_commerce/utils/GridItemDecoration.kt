/*
 * Sets each cell's offsets from its column inside a RecyclerView grid. Header rows of a
 * BaseQuickAdapter are subtracted first, so the column count starts at the first real item.
 */
package com.zaltavia.module_e_commerce.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid of [spanCount] columns: [spacing] px between cells,
 * and also along the outer edges when [includeEdge]. Header rows of the adapter (which span all
 * columns) get no offsets.
 */
class GridItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // Only a BaseQuickAdapter reports headers. With any other adapter, every child counts as a
        // grid item.
        val headers = (parent.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0
        val position = adapterPosition - headers
        if (position < 0) return
        // The column comes from position % spanCount, which assumes every item takes exactly one
        // span.
        val column = position % spanCount
        if (includeEdge) {
            // Worked example with spanCount 3 and spacing 30. Left/right offsets are 30/10, 20/20
            // and 10/30. Neighbouring cells then sum to 30 (10+20, 20+10), and both outer edges
            // are 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Only the first row gets top spacing. Every row gets bottom spacing, so the gaps
            // between rows are one spacing each.
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Worked example with 3 columns and spacing 30. Left/right offsets are 0/20, 10/10 and
            // 20/0. Inner gaps are 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
