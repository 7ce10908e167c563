// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// A template ad whose view is a blank FrameLayout. render() reports render success (handing over
// that view) and then the ad shown, on the main looper. A dislike is never chosen, so the dislike
// callback is never called.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Interaction type reported for every stand-in ad: opens a landing page. */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final FrameLayout view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.view = new FrameLayout(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.width = slot != null && slot.getExpressViewAcceptedWidth() > 0 ? slot.getExpressViewAcceptedWidth() : dm.widthPixels / dm.density;
        this.height = slot != null ? slot.getExpressViewAcceptedHeight() : 0f;
    }

    /**
     * Always reports success with a blank view. Pangle renders the template and can call
     * onRenderFail.
     */
    public void render() {
        TTAdNative.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, width, height);
            listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the callback, so it never runs. Pangle calls it from its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
        listener = null;
    }
}
