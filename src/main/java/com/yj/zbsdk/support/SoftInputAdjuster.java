/*
 * Resizes an activity's content view when the soft keyboard opens or closes by watching global
 * layout passes. assistActivity attaches an instance to the first child of android.R.id.content,
 * so it must run after setContentView, and the registered listener keeps that instance alive. Each
 * pass compares the window's visible height with the root view height, then sets the content
 * height either to the visible area or back to the height recorded on the first layout.
 */
package com.yj.zbsdk.support;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputAdjuster {

    private View contentView;
    private int statusBarHeight;
    private int fullHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private boolean isFirstLayout = true;

    public static void assistActivity(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    private SoftInputAdjuster(Activity activity) {
        FrameLayout content = ((FrameLayout) activity.findViewById(android.R.id.content));
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLayout) {
                    fullHeight = contentView.getHeight();
                    isFirstLayout = false;
                }
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int visibleHeightPrevious;

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // visibleHeightPrevious starts at 0, so the first pass always resizes; later passes act
        // only when the visible height has changed.
        if (visibleHeight != visibleHeightPrevious) {
            int rootHeight = contentView.getRootView().getHeight() - 50;

            int heightDifference = rootHeight - visibleHeight;
            // Since rootHeight minus the difference equals the visible height: root 1920 gives
            // rootHeight 1870, visible 1000 leaves 870, above 467, so the height becomes 1000.
            if (heightDifference > rootHeight / 4) {
                // Keyboard probably just became visible
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = rootHeight - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootHeight - heightDifference;
                }
            } else {
                // Keyboard probably just became hidden
                contentLayoutParams.height = fullHeight;
            }
            contentView.requestLayout();
            visibleHeightPrevious = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
