/*
 * A static helper that cannot be created and asks the nested-scrolling question in its disabled
 * form.
 */
package com.yj.zbsdk.smartrefresh.util;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Scroll checks for TouchTargetUtil. */
public final class ScrollableUtil {
    private ScrollableUtil() {
    }

    /** True when the view takes no part in nested scrolling. */
    public static boolean isNestedScrollingDisabled(View view) {
        // Negates ViewCompat.isNestedScrollingEnabled, so a view with nested scrolling on yields
        // false.
        return !ViewCompat.isNestedScrollingEnabled(view);
    }
}
