/*
 * Shows an image from a URL in an ImageView by downloading and decoding it on the cached thread
 * pool, then setting it on the main thread. Decoded bitmaps are kept by URL in a process-wide
 * synchronized map, so a later load of the same URL sets the bitmap immediately. The URL is stored
 * as the view's tag so that a view reused for another URL ignores a late result.
 */
package com.yj.mcsdk.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yj.mcsdk.manager.ThreadManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Loads an image URL into an ImageView off the main thread (kept in memory once loaded). */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(String url, ImageView view) {
        load(url, view);
    }

    public void load(final String url, final ImageView view) {
        if (view == null) return;
        // The tag is set even for an empty URL, so a pending download for an earlier URL will not
        // overwrite the cleared view.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Bitmap b = cache.get(url);
        if (b != null) {
            view.setImageBitmap(b);
            return;
        }
        // Nothing tracks downloads in flight, so two loads of the same uncached URL both download
        // it.
        ThreadManager.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that cannot be decoded is neither cached nor shown, and the view
                    // keeps what it had. Any exception is swallowed the same way.
                    if (bitmap == null) return;
                    cache.put(url, bitmap);
                    ThreadManager.getGroup(ImageLoader.this).postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread and compares the tag, so only a view still
                            // waiting for this URL receives the bitmap.
                            if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }
}
