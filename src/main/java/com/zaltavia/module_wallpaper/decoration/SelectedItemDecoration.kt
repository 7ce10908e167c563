/*
 * Every cell gets spacing px on both sides and twice that below; only the first row gets a top
 * gap.
 */
package com.zaltavia.module_wallpaper.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even spacing (px) around the cells of a spanCount-column grid. */
class SelectedItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing * 2
        // Positions below spanCount form the first row; with spanCount 2 and spacing 4, positions
        // 0 and 1 get a top of 8.
        if (parent.getChildAdapterPosition(view) < spanCount) outRect.top = spacing * 2
    }
}
