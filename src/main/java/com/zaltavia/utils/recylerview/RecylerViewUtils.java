/*
 * Brings a list position into view: linear layouts jump to it, and other layouts smooth-scroll.
 */
package com.zaltavia.utils.recylerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Scrolls a list so that position ends at the top. */
public class RecylerViewUtils {
    public static void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // GridLayoutManager counts too, as it extends LinearLayoutManager. Offset 0 puts the
        // item's top at the list's top without animation.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            // Other managers scroll only until the item is visible, so it may stop somewhere other
            // than the top.
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
