// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// loadData(n) hands back n blank image ads on the main looper; binding one to a view reports it
// exposed. A bound media view reports a video that loads, starts and completes at once.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        // Never reports onNoAD, which GDT sends when no ad is returned.
        post(() -> {
            if (listener == null) return;
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new BlankData());
            }
            listener.onADLoaded(ads);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class BlankData implements NativeUnifiedADData {
        private NativeADEventListener eventListener;

        @Override public String getTitle() { return ""; }
        @Override public String getDesc() { return ""; }
        @Override public String getIconUrl() { return ""; }
        @Override public String getImgUrl() { return ""; }
        /**
         * Fixed at NATIVE_2IMAGE_2TEXT; in GDT the value follows the served ad's form.
         */
        @Override public int getAdPatternType() { return AdPatternType.NATIVE_2IMAGE_2TEXT; }
        @Override public int getAppStatus() { return 0; }
        @Override public int getProgress() { return 0; }
        @Override public int getECPMLevel() { return 0; }
        @Override public int getVideoDuration() { return 0; }
        @Override public boolean isAppAd() { return false; }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
            post(() -> {
                if (eventListener != null) eventListener.onADExposed();
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.eventListener = listener;
        }

        @Override
        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
            // The VideoOption is ignored, and all six media events arrive in one post with a
            // duration of 0.
            post(() -> {
                if (listener == null) return;
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(0);
                listener.onVideoStart();
                listener.onVideoCompleted();
            });
        }

        @Override public void resume() { }
        @Override public void destroy() { }
    }
}
