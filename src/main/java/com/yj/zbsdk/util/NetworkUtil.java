/*
 * Reads connectivity through the application context held by AppContextHolder. With no context
 * yet, the queries fall back to false or an empty string.
 */
package com.yj.zbsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Wi-Fi state for the device-info JSON. */
public final class NetworkUtil {
    @SuppressWarnings("deprecation")
    public static boolean isWifi() {
        Context c = AppContextHolder.getContext();
        if (c == null) return false;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the type of the active network is checked. No active network, or no
        // ConnectivityManager, gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getBssid() {
        Context c = AppContextHolder.getContext();
        if (c == null) return "";
        try {
            WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // A missing BSSID is returned as "" rather than null. A RuntimeException from the
            // Wi-Fi service, such as a SecurityException, also yields "".
            return info == null || info.getBSSID() == null ? "" : info.getBSSID();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
