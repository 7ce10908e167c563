package com.yj.mcsdk.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yj.mcsdk.smartrefresh.api.RefreshContainer;
import com.yj.mcsdk.smartrefresh.constant.SpinnerStyle;

/**
 * The SDK's pull-to-refresh container, kept to the part its components read: the container and
 * its child layout params (b_2: a = background colour, b = spinner style). No SDK screen uses it.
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
        return new b_2(getContext(), attrs);
    }

    /** Layout params of a header/footer: a = background colour, b = spinner style. */
    public static class b_2 extends FrameLayout.LayoutParams {
        public int a = 0;
        public SpinnerStyle b = null;

        public b_2(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public b_2(int width, int height) {
            super(width, height);
        }
    }
}
