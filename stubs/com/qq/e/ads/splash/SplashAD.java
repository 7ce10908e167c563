// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// fetchAndShowIn puts a blank view in the container, then reports loaded, presented, exposed and
// dismissed on the main looper; asked for without a position id, it reports onNoAD instead.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    /** Error code given for a splash asked for without a position id (an empty slot in the app's config). */
    static final int NO_POS_ID = 4001;
    private final SplashADListener listener;
    private final String posId;
    private final Map<String, Object> ext = new HashMap<>();

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        // skipContainer and fetchDelay are ignored; GDT takes fetchDelay as its fetch timeout.
        this.listener = listener;
        this.posId = posId;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (posId == null || posId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onNoAD(new AdError(NO_POS_ID, "no position id"));
            });
            return;
        }
        if (container != null) {
            container.removeAllViews();
            container.addView(new View(container.getContext()));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            listener.onADPresent();
            listener.onADExposure();
            // A single tick at 0; GDT ticks through the countdown while the splash shows.
            listener.onADTick(0L);
            listener.onADDismissed();
        });
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getApkInfoUrl() {
        return null;
    }
}
