// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// loadAD reports loaded and cached; showAD reports shown, exposed, completed, rewarded and closed,
// all on the main looper. No video plays.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // Never reports onError, which GDT sends when loading fails.
        post(() -> {
            if (listener == null) return;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        post(() -> {
            if (listener == null) return;
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> extras = new HashMap<>();
            extras.put("transId", "");
            listener.onReward(extras);
            listener.onADClose();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
