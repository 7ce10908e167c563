/*
 * Shrinks an image file by a power-of-two sample size and rewrites it as JPEG at the given
 * quality. Any failure, including a null path, gives false instead of throwing.
 */
package com.yj.zbsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/** Scales a picture down to fit w x h and writes it as JPEG. */
public final class ImageCompressor {
    public static boolean compress(String src, int maxW, int maxH, int quality, String dst) {
        if (src == null || dst == null) return false;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first decode reads only the image's width and height and allocates no pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= maxW && o.outHeight / (sample * 2) >= maxH) sample *= 2;
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = sample;
            Bitmap bmp = BitmapFactory.decodeFile(src, o2);
            if (bmp == null) return false;
            try (FileOutputStream out = new FileOutputStream(dst)) {
                return bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
