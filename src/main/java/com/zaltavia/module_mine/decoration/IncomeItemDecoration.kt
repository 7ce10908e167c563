/*
 * RecyclerView asks for these offsets for every child during layout.
 */
package com.zaltavia.module_mine.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Insets each row of a record list by [space] px left and right, with [space] px above the first. */
class IncomeItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        // Only adapter position 0 gets the top gap, so rows stack with no gap between them. A
        // child with no adapter position, reported as -1, gets no top gap.
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = space
    }
}
