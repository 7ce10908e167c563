// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// The banner is itself a blank FrameLayout; loadAD reports received and exposed on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        // Never calls onNoAD, which GDT sends when its fetch returns no ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
    }
}
