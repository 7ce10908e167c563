/*
 * Converts between dp, sp and pixels: the static methods read the system display metrics on every
 * call, while each instance captures the system density once when it is created and reuses it.
 */
package com.yj.zbsdk.smartrefresh.util;

import android.content.res.Resources;

import com.yj.zbsdk.util.AppContextHolder;

public class DensityUtil {

    public float density = Resources.getSystem().getDisplayMetrics().density;

    public DensityUtil() {
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: at
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    public static float pxToDp(int pxValue) {
        return ((float) pxValue) / Resources.getSystem().getDisplayMetrics().density;
    }

    public int toPx(float dp) {
        return (int) (this.density * dp + 0.5f);
    }

    public float toDp(int px) {
        return ((float) px) / this.density;
    }

    public static int spToPx(float sp) {
        // Uses the app context's scaledDensity, so the user's font scale affects the result,
        // unlike the dp conversions.
        float f = AppContextHolder.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * f + 0.5f);
    }

    public static int multiplyRound(float a, float b) {
        return (int) (a * b + 0.5f);
    }
}
