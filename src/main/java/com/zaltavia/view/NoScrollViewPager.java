/*
 * Keeps a ViewPager from paging by touch unless scrolling is enabled, and makes plain
 * setCurrentItem jump without animation.
 */
package com.zaltavia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that does not page by swiping (only setCurrentItem), unless setScrollEnabled(true). */
public class NoScrollViewPager extends ViewPager {
    /**
     * False by default, so swiping is off from construction.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's children, so their own clicks and scrolls
        // still work.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // setCurrentItem(item, true) is not overridden and still animates.
        super.setCurrentItem(item, false);
    }
}
