// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// Data of one self-rendered ad. The stand-in's data is empty: no title, text or images.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    int getAdPatternType();

    int getAppStatus();

    int getProgress();

    int getECPMLevel();

    int getVideoDuration();

    boolean isAppAd();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void resume();

    void destroy();
}
