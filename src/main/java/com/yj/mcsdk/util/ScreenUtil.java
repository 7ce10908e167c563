/*
 * Reads screen values from the system resources; dp2px rounds to the nearest pixel, so 10dp at
 * density 2.75 gives 28.
 */
package com.yj.mcsdk.util;

import android.content.res.Resources;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
