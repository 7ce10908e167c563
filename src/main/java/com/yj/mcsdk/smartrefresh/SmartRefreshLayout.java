/*
 * A FrameLayout that acts as the refresh container and is its own layout. Children inflated inside
 * it get its own LayoutParams, which carry a background colour and a spinner style.
 */
package com.yj.mcsdk.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yj.mcsdk.smartrefresh.api.RefreshContainer;
import com.yj.mcsdk.smartrefresh.constant.SpinnerStyle;

/**
 * The SDK's pull-to-refresh container, kept to the part its components read: the container and
 * its child layout params (background colour and spinner style). No SDK screen uses it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshContainer {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Called while XML children are inflated, so each child gets the subclass params below.
        return new LayoutParams(getContext(), attrs);
    }

    /** Layout params of a header/footer. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Neither constructor sets these fields, so they stay 0 and null until code assigns them.
         */
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
