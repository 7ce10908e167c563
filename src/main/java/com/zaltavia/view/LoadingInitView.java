/*
 * Adds one indeterminate ProgressBar centred in a FrameLayout during construction; all
 * constructors funnel into the three-argument one.
 */
package com.zaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A full-size first-load indicator (a centred progress bar); callers hide it when data arrives. */
public class LoadingInitView extends FrameLayout {
    public LoadingInitView(Context context) {
        this(context, null);
    }

    public LoadingInitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, it consumes taps while shown, so views underneath cannot be used until
        // it is hidden.
        setClickable(true);
    }
}
