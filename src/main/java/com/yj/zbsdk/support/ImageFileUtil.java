/*
 * getBitmap is the one loader behind four aliases. It decodes a local file directly, or streams a
 * bitmap over HTTP with blocking I/O, and returns null on any failure. saveBitmap inserts a
 * MediaStore image row and writes a JPEG into it through the resolver of the application context.
 */
package com.yj.zbsdk.support;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.yj.zbsdk.util.AppContextHolder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Bitmap download (call off the main thread) and save to the gallery. */
public final class ImageFileUtil {
    /** The picture at a URL (or a local path), or null. */
    public static Bitmap getBitmap(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            // Text not starting with "http" is read as a file path; both http and https URLs pass
            // this prefix test.
            if (!url.startsWith("http")) return BitmapFactory.decodeFile(url);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Eight-second connect and read limits cap how long the calling thread can block.
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            try (InputStream in = c.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream closes, whether decoding succeeded or threw.
                c.disconnect();
            }
        } catch (Exception e) {
            // Bad URLs, timeouts, error statuses (getInputStream throws on them) and undecodable
            // data all end here as null.
            return null;
        }
    }

    public static Bitmap loadBitmap(String url) {
        return getBitmap(url);
    }

    public static Bitmap loadBitmapFromUrl(String url) {
        return getBitmap(url);
    }

    public static Bitmap fetchBitmap(String url) {
        return getBitmap(url);
    }

    public static Bitmap decodeBitmap(String url) {
        return getBitmap(url);
    }

    /** Saves as JPEG into the gallery under the name; false when there is nothing to save. */
    public static boolean saveBitmap(Bitmap bitmap, String name) {
        Context c = AppContextHolder.getContext();
        if (bitmap == null || c == null) return false;
        try {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            // insert returns null when no row could be created, and then nothing is written.
            if (uri == null) return false;
            try (OutputStream out = c.getContentResolver().openOutputStream(uri)) {
                // Returns false when the output stream is null or compression fails; 100 is the
                // highest JPEG quality.
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
