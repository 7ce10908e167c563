/*
 * When the refresh content is a CoordinatorLayout, turns off the refresh layout's nested scrolling
 * and reports each direct AppBarLayout child's offset to a callback as two flags. Any Throwable
 * raised along the way is discarded, which leaves the layout without listeners.
 */
package com.yj.zbsdk.smartrefresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.smartrefresh.api.RefreshLayoutRef;
import com.yj.zbsdk.smartrefresh.listener.OffsetCallback;

@Keep
public class DesignUtil {

    @Keep
    public static void checkCoordinatorLayout(View content, RefreshLayoutRef layout, final OffsetCallback callback) {
        try {
            if (content instanceof CoordinatorLayout) {
                layout.getRefreshLayout().setEnableNestedScroll(false);
                attachAppBarListeners((ViewGroup) content, callback);
            }
        } catch (Throwable ignored) {

        }
    }

    private static void attachAppBarListeners(ViewGroup group, final OffsetCallback callback) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout)child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The first flag is true while the bar is fully expanded (offset 0 or
                        // above), and the second once offset plus scroll range reaches 0: with a
                        // range of 300, an offset of -300 gives (false, true) and -100 gives
                        // (false, false).
                        callback.onOffsetStateChanged(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
