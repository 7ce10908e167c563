/*
 * Converts dp to whole pixels; the other two methods are aliases.
 */
package com.yj.zbsdk.support;

import android.content.res.Resources;

/** dp to px with the system density. */
public final class DensityUtils2 {
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
