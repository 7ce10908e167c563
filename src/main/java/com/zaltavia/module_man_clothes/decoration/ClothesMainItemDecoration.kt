/*
 * Adds a fixed gap below every item, the last one included, and leaves the other sides untouched.
 */
package com.zaltavia.module_man_clothes.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves space px below every row of a vertical list. */
class ClothesMainItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
