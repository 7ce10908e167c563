// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// loadAd(n) hands back n blank template ads on the main looper.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Ignored here, while GDT sizes its template ads by it.
     */
    public void setAdSize(int widthDp, int heightDp) {
    }

    public void loadAd(int count) {
        // onNoAD is never reported.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new NativeExpressADData2(context));
            }
            listener.onLoadSuccess(ads);
        });
    }
}
