/*
 * Adds the gap as the top offset of each row after the first, so n rows get n−1 gaps. A row
 * without an adapter position (-1, as during removal) gets no gap.
 */
package com.zaltavia.module_common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap (px) between comment rows; none above the first row.
 */
class CommentItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
