/*
 * Process-wide debug log switch and default tag. Both fields are volatile, so enable() or setTag
 * on one thread is seen by loggers on any other. Every log, debug and print overload writes at
 * debug level, and only while enabled.
 */
package com.yj.zbsdk.util;

import android.util.Log;

/** The SDK's log, off until enable() (SDKManager.Builder.enableLog). */
public final class LogUtil2 {
    private static volatile boolean enabled;
    private static volatile String tag = "zbsdk";

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setTag(String t) {
        tag = t;
    }

    public static void log(String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void log(String t, String msg) {
        if (enabled) Log.d(t, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String t, String msg) {
        log(t, msg);
    }

    public static void print(String msg) {
        log(msg);
    }
}
