/*
 * Reaches into TabLayout's first child, the strip that holds the tab views. It returns early when
 * the layout is null, empty or not laid out as expected.
 */
package com.yj.zbsdk.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/** Sets the left/right padding (dp) of each tab view. */
public final class TabUtils {
    public static void setTabPadding(TabLayout tabLayout, int leftDp, int rightDp) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) return;
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) strip;
        float d = tabLayout.getResources().getDisplayMetrics().density;
        for (int i = 0; i < g.getChildCount(); i++) {
            View tab = g.getChildAt(i);
            // Top and bottom padding stay as they were. The dp values are scaled and truncated, so
            // 12dp at density 2.75 gives 33 px.
            tab.setPadding((int) (leftDp * d), tab.getPaddingTop(), (int) (rightDp * d), tab.getPaddingBottom());
        }
    }
}
