// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser (not served): "parses" an animation from the
// assets (decodeFromAssets, and the older parse(name, callback)) and reports onComplete with an SVGAVideoEntity
// on the main thread. No SVGA decoding is done, so every name completes (the reward flows go on after it).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** Completes with an entity for the asset name (on the main thread, after the call returns). */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        MAIN.post(() -> {
            // No path here calls onError, which SVGAPlayer's parser sends when the asset cannot be
            // read or decoded.
            if (callback != null) callback.onComplete(new SVGAVideoEntity(name));
        });
    }

    /** Older name of decodeFromAssets. */
    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }
}
