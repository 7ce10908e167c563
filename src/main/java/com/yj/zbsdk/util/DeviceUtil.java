/*
 * Reads the ANDROID_ID secure setting through the application context. Returns an empty string
 * when there is no context or no value.
 */
package com.yj.zbsdk.util;

import android.content.Context;
import android.provider.Settings;

/** The device number sent with encrypted requests: the Android id. */
public final class DeviceUtil {
    public static String getDeviceNo() {
        Context c = AppContextHolder.getContext();
        if (c == null) return "";
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
