/*
 * Matches Build.FINGERPRINT and Build.MODEL against emulator markers, and any single match is
 * enough. Null values become empty strings, so the checks cannot throw.
 */
package com.yj.zbsdk.util;

import android.os.Build;

/** Whether the build looks like an emulator's. */
public final class SimulatorUtil {
    public static boolean isSimulator() {
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fp.startsWith("generic") || fp.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for");
    }
}
