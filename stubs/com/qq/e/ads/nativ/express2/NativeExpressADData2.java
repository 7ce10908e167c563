// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// One template ad: its view is a blank FrameLayout; render() reports render success and exposure
// on the main looper.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class NativeExpressADData2 {
    private final View adView;
    private AdEventListener adEventListener;
    private MediaEventListener mediaListener;

    NativeExpressADData2(Context context) {
        this.adView = new FrameLayout(context);
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adEventListener == null) return;
            adEventListener.onRenderSuccess();
            adEventListener.onExposed();
        });
    }

    public View getAdView() {
        return adView;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.adEventListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
        // Kept but never called, so no video event reaches it here.
        this.mediaListener = listener;
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getECPMLevel() {
        return 0;
    }

    public void destroy() {
    }
}
