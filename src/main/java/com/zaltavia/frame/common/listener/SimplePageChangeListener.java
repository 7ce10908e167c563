/*
 * Implements all three ViewPager page callbacks as empty methods, so a subclass overrides only
 * those it needs and ignores the other events.
 */
package com.zaltavia.frame.common.listener;

import androidx.viewpager.widget.ViewPager;

/** ViewPager page listener with empty defaults. */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
