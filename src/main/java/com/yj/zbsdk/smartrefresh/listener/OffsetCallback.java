/*
 * A single-method listener that gets the top and bottom flags each time the offset state changes.
 */
package com.yj.zbsdk.smartrefresh.listener;

/** Told by DesignUtil whether an app bar is fully expanded (top) or fully collapsed (bottom). */
public interface OffsetCallback {
    void onOffsetStateChanged(boolean top, boolean bottom);
}
