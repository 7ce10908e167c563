// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here.
// One shared instance. loadAd reports pre-loaded and loaded; show reports play start, play end
// and closed with a completed reward. Each report goes out on the main looper to the listener set
// at that moment (callers set it after calling loadAd). No video plays.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(Activity activity, WindRewardAdRequest request) {
        String id = request == null ? null : request.getPlacementId();
        // No load or play error is ever reported; Sigmob sends onVideoAdLoadError when a load
        // fails.
        post(() -> {
            if (listener == null) return;
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
        return true;
    }

    public boolean show(Activity activity, WindRewardAdRequest request) {
        String id = request == null ? null : request.getPlacementId();
        post(() -> {
            if (listener == null) return;
            listener.onVideoAdPlayStart(id);
            listener.onVideoAdPlayEnd(id);
            listener.onVideoAdClosed(new WindRewardInfo(true), id);
        });
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
