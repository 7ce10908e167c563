/*
 * A ViewFlipper that moves to the next child every 3000 ms.
 */
package com.yj.zbsdk.z_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/** Vertical notice marquee of the task details page: flips through the given views. */
public class UpMarqueeView extends ViewFlipper {
    public UpMarqueeView(Context context) {
        this(context, null);
    }

    public UpMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViews(List<View> views) {
        // A null or empty list keeps the current views instead of clearing them.
        if (views == null || views.isEmpty()) return;
        removeAllViews();
        for (View v : views) addView(v);
        // A single view is shown still. Flipping that has already started is not stopped here.
        if (views.size() > 1) startFlipping();
    }
}
