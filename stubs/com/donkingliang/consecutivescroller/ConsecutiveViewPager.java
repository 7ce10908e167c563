// Stands in for ConsecutiveScroller's com.donkingliang.consecutivescroller.ConsecutiveViewPager (not served
// here). Written from the app's callers: a ViewPager whose height inside a ConsecutiveScrollerLayout is the
// layout's height minus setAdjustHeight(px) (room for the sticky bar above it).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Only a plain ViewPager in this stub. The library's ConsecutiveViewPager also joins its current
 * page's scrolling view into the parent's consecutive scroll.
 */
public class ConsecutiveViewPager extends ViewPager {

    private int adjustHeight;

    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustHeight(int adjustHeight) {
        if (this.adjustHeight != adjustHeight) {
            this.adjustHeight = adjustHeight;
            requestLayout();
        }
    }

    public int getAdjustHeight() {
        return adjustHeight;
    }
}
