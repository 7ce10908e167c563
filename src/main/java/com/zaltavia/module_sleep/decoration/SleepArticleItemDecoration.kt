/*
 * getItemOffsets runs for each child. With space 16, every row gets 16 px on the left and right,
 * the row at adapter position 0 gets no top gap, and each later row gets 16 px above it.
 */
package com.zaltavia.module_sleep.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the article rows: space px above each row but the first, and on both sides. */
class SleepArticleItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) 0 else space
    }
}
