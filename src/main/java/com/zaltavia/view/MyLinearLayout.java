/*
 * Adds nothing to LinearLayout; the constructors pass straight through, and the two-argument one
 * is the one layout inflation calls.
 */
package com.zaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The app's linear layout. */
public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
