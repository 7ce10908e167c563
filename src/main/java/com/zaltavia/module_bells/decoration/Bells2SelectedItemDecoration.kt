/*
 * Adds a fixed pixel gap below every item in a vertical list.
 */
package com.zaltavia.module_bells.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Vertical lists: space (px) below every row. */
class Bells2SelectedItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom edge is set, so the last row also has the gap under it and the first has
        // none above.
        outRect.bottom = space
    }
}
