/*
 * Builds a filled rounded-rectangle drawable in code, turning the dp radius into pixels with the
 * context's density.
 */
package com.yj.mcsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ShapeUtil {
    private ShapeUtil() {
    }

    /** A solid rounded rectangle of the colour, radius in dp. */
    public static Drawable createRoundRect(Context context, int color, int radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // Not rounded: 5dp at density 3 gives a 15px radius.
        d.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return d;
    }
}
