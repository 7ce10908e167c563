/*
 * Draws one line of text onto a mutable ARGB_8888 copy of a bitmap with an anti-aliased Paint,
 * leaving the source unchanged.
 */
package com.zaltavia.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Text drawn onto a bitmap. */
public class WatermarkUtils {
    /**
     * A copy of src with text at (x, y) (baseline) in size px, color and alpha; bold / italic
     * select the typeface style.
     */
    public static Bitmap mark(Bitmap src, String text, int size, int color, int alpha, float x, float y, boolean bold, boolean italic) {
        if (src == null) return null;
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        // Null text still returns a copy, never src itself.
        if (text == null) return out;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // setAlpha after setColor replaces the colour's own alpha, from 0 (invisible) to 255
        // (opaque).
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        // Both flags give Typeface.BOLD_ITALIC, and neither gives NORMAL.
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        new Canvas(out).drawText(text, x, y, paint);
        return out;
    }
}
