// Stand-in for the TooMee game SDK (com.toomee.mengplus), which cannot be had here.
// Initialising and starting open nothing.
package com.toomee.mengplus.manager;

import android.content.Context;

import com.toomee.mengplus.common.widget.TooMeeImageLoader;

public class TooMeeManager {
    public static void init(Context context, String appId, String userId, String token, String deviceIds, TooMeeImageLoader imageLoader) {
    }

    public static void start(Context context) {
    }
}
