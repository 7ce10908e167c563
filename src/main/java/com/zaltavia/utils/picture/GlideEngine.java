/*
 * Wraps three Glide loads into an ImageView: plain, circle-cropped, and decoded as a Bitmap.
 * createGlideEngine always returns the same stateless instance.
 */
package com.zaltavia.utils.picture;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loading through Glide (a fresh engine per call is cheap). */
public class GlideEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    public void loadImage(Context context, Object url, ImageView imageView) {
        // A null context or view makes the call do nothing.
        if (context == null || imageView == null) return;
        // Glide.with throws for a destroyed activity; catching that drops the load instead of
        // crashing.
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (RuntimeException ignored) {
            // destroyed activity
        }
    }

    /** A round head image. */
    public void loadhead(Context context, Object url, ImageView imageView) {
        if (context == null || imageView == null) return;
        try {
            Glide.with(context).load(url).circleCrop().into(imageView);
        } catch (RuntimeException ignored) {
        }
    }

    public void loadBitmap(Context context, Object url, ImageView imageView) {
        if (context == null || imageView == null) return;
        try {
            // asBitmap decodes animated sources such as GIFs as their still first frame.
            Glide.with(context).asBitmap().load(url).into(imageView);
        } catch (RuntimeException ignored) {
        }
    }
}
