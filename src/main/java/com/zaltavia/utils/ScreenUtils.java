/*
 * Reads sizes from the system display metrics.
 */
package com.zaltavia.utils;

import android.content.res.Resources;

/** Screen and status bar sizes in px. */
public class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight() {
        Resources r = Resources.getSystem();
        // The height is looked up as a framework dimen by name, and it is 0 when the platform has
        // none.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }
}
