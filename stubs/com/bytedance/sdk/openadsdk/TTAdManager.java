// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Asks nothing, unlike Pangle's permission request.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
