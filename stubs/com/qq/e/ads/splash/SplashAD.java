// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// fetchAndShowIn puts a blank view in the container, then reports loaded, presented, exposed and
// dismissed on the main looper.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;
    private final Map<String, Object> ext = new HashMap<>();

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            container.addView(new View(container.getContext()));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            listener.onADPresent();
            listener.onADExposure();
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
