// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Ignores both, unlike Pangle's init.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }
}
