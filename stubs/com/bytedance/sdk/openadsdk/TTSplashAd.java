// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// The splash view is a blank FrameLayout. Once an interaction listener is set, the stand-in
// reports the ad shown and then timed out, on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View splashView;

    TTSplashAd(Context context) {
        this.splashView = new FrameLayout(context);
    }

    public View getSplashView() {
        return splashView;
    }

    /**
     * Setting the listener fires shown and then time-over at once. Pangle reports these as its
     * splash plays.
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        if (listener == null) return;
        TTAdNative.post(() -> {
            listener.onAdShow(splashView, TTNativeExpressAd.INTERACTION_TYPE_BROWSER);
            listener.onAdTimeOver();
        });
    }
}
