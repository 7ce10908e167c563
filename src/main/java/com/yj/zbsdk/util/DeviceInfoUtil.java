/*
 * Reads build fields, SIM state and battery status through the application context from
 * AppContextHolder. Each check that needs the context returns false or -1 when none is set.
 */
package com.yj.zbsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Device facts for the device-info JSON, and dp conversion. */
public final class DeviceInfoUtil {
    public static float dp2px(float dp) {
        // Unlike DensityUtils2.dp2px, this returns the unrounded float.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static String getCpuInfo() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    public static boolean hasSim() {
        Context c = AppContextHolder.getContext();
        if (c == null) return false;
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or not-yet-ready SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Whether the build's reported brand and model are both present. */
    public static boolean isInfoMatching() {
        return Build.BRAND != null && Build.MODEL != null;
    }

    private static Intent battery() {
        Context c = AppContextHolder.getContext();
        // Registering a null receiver for this sticky broadcast returns the last battery intent
        // without subscribing.
        return c == null ? null : c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static boolean isCharging() {
        Intent b = battery();
        if (b == null) return false;
        int s = b.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still on the charger reports FULL rather than CHARGING, so both count.
        return s == BatteryManager.BATTERY_STATUS_CHARGING || s == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getRemainingBattery() {
        Intent b = battery();
        if (b == null) return -1;
        int level = b.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = b.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 of scale 50 gives 90. Integer division truncates, so 1 of 3 gives 33.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
