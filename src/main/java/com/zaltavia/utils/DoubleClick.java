/*
 * Keeps the time of the last accepted click in one static field, so all callers share a single 500
 * ms window.
 */
package com.zaltavia.utils;

/**
 * Click throttle. Callers act on a click only when {@code isFastClick()} returns true: it is true for
 * the first click and for any click at least 500 ms after the last accepted one, false for repeats
 * inside that window.
 */
public class DoubleClick {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        // elapsedRealtime does not move when the wall clock is changed, so clock changes cannot
        // open or close the window.
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
