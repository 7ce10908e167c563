/*
 * Writes SDK messages under one log tag; log and debug print only while the debug flag is set, and
 * info always prints.
 */
package com.yj.mcsdk.util;

import android.util.Log;

/** The SDK's log; debug lines only when install() was given openDebug. */
public final class LogUtil {
    private static final String TAG = "McSdk";
    public static volatile boolean debug;

    private LogUtil() {
    }

    public static void log(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
