/*
 * Scrolls its own content up and down with an endless ValueAnimator. startScroll() replaces any
 * running animation, and stopScroll() or detaching from the window cancels it.
 */
package com.zaltavia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/** A frame whose content scrolls slowly up and down in a loop once startScroll() is called. */
public class SrcScrollFrameLayout extends FrameLayout {
    private ValueAnimator animator;

    public SrcScrollFrameLayout(Context context) {
        super(context);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startScroll() {
        // Cancels any earlier animator first, so two never call scrollTo at once.
        stopScroll();
        // With density 2.0 the range is 80px, so scrollY climbs from 0 to 80 in 4s, falls back
        // over the next 4s, and repeats.
        int range = (int) (40 * getResources().getDisplayMetrics().density);
        animator = ValueAnimator.ofInt(0, range);
        animator.setDuration(4000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void stopScroll() {
        if (animator != null) {
            // Cancelling leaves the content at the offset it last reached; nothing scrolls it back
            // to 0.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
