/*
 * Turns an Android bitmap into ZXing's luminance input and runs a MultiFormatReader that is
 * configured once with UTF-8 and try-harder hints. Any decode failure becomes null.
 */
package com.common.yj_zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Decodes a QR (or other barcode) from a bitmap with ZXing; null when none is found. */
public class BitmapDecoder {
    private final MultiFormatReader reader = new MultiFormatReader();

    public BitmapDecoder(Context context) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes ZXing spend more time searching, favouring accuracy over speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Result decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            // Copies every ARGB pixel row by row with stride w, so a 200x100 bitmap fills a
            // 20000-int array.
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after every attempt, whether it succeeds or not, so one decode's state does not
            // carry into the next call on the same reader.
            reader.reset();
        }
    }

    /** The text of the code in the bitmap, or null. */
    public static String decodeQrCode(Bitmap bitmap) {
        // Makes a new decoder for each call. The constructor makes no use of its context, so null
        // is accepted.
        Result r = new BitmapDecoder(null).decode(bitmap);
        return r == null ? null : r.getText();
    }
}
