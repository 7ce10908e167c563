/*
 * Watches every global layout of the activity's decor view and compares the window's visible
 * height with the last one recorded. A shrink of more than 200 px is reported as the keyboard
 * showing and a growth of more than 200 px as it hiding, each with the difference in px. The
 * listener can be set after construction, and the baseline is kept up to date even while no
 * listener is set.
 */
package com.zaltavia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Reports the soft keyboard showing or hiding in an activity (by its visible height changing). */
public class SoftKeyBoardListener {
    public interface OnSoftKeyBoardChangeListener {
        /**
         * height is the drop in visible height in px; for keyBoardHide it is the rise.
         */
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int h = r.height();
            // The first layout only records the baseline and reports nothing.
            if (visibleHeight == 0) {
                visibleHeight = h;
                return;
            }
            // Changes of 200 px or less leave the baseline as it was. E.g. baseline 2000 and a new
            // height of 1200 report show(800) and make 1200 the baseline; going back to 2000 then
            // reports hide(800).
            if (visibleHeight - h > 200) {
                if (listener != null) listener.keyBoardShow(visibleHeight - h);
                visibleHeight = h;
            } else if (h - visibleHeight > 200) {
                if (listener != null) listener.keyBoardHide(h - visibleHeight);
                visibleHeight = h;
            }
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The object is not returned, but the layout listener on the decor view references it, which
     * keeps it alive with the view tree.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setListener(listener);
    }
}
