/*
 * Offers a blocking HTTP download decoded by BitmapFactory, the drawing of one bitmap over a
 * mutable copy of another, and the writing of a bitmap to MediaStore's images collection. Only
 * saveGallery needs the application context from Utils, and it reports its outcome with a toast.
 * Failures come back as null or false, never as exceptions.
 */
package com.zaltavia.utils.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaltavia.utils.ToastUtil;
import com.zaltavia.utils.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Bitmaps: download (call off the main thread), merge, save to the gallery. */
public class BitmapUtils {
    /** The image at url, or null. Blocking. */
    public static Bitmap getBitMap(String url) {
        if (url == null) return null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts bound the blocking. A bad URL, a timeout, an
            // HTTP error status or an I/O failure all end in the catch and return null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null when the data is not an image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnect runs on every path, including the return inside the try.
            if (conn != null) conn.disconnect();
        }
    }

    /** A copy of background with front drawn at (left, top) scaled by scale. */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap front, float left, float top, float scale) {
        // Without a background, front itself is returned uncopied and may be null.
        if (background == null) return front;
        // A mutable ARGB_8888 copy can take a Canvas and leaves background unchanged.
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (front != null) {
            Canvas canvas = new Canvas(out);
            // save and restore bracket the transform. Front's top-left lands at (left, top) and
            // its size is multiplied by scale, e.g. a 100 px front at 0.5 covers 50 px.
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmap(front, 0, 0, null);
            canvas.restore();
        }
        return out;
    }

    /** Saves bitmap as a JPEG named name into the gallery; toasts the result. */
    public static boolean saveGallery(Bitmap bitmap, String name) {
        Context c = Utils.getAppContext();
        // A missing bitmap or context shows the failure toast and returns false.
        if (bitmap == null || c == null) {
            ToastUtil.showToast("保存失败");
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null insert is turned into an exception so that it takes the shared failure path.
            if (uri == null) throw new IllegalStateException("no uri");
            try (OutputStream os = c.getContentResolver().openOutputStream(uri)) {
                // Quality 95 of 100; transparent pixels are lost because JPEG has no alpha.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
            }
            ToastUtil.showToast("已保存到相册");
            return true;
        } catch (Exception e) {
            ToastUtil.showToast("保存失败");
            return false;
        }
    }
}
