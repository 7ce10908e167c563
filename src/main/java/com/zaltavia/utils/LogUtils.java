/*
 * Wraps android.util.Log behind one static enabled switch. String.valueOf turns null tags and
 * messages into "null" and any object into its toString, so callers can log values directly.
 */
package com.zaltavia.utils;

import android.util.Log;

/** android.util.Log with any message object (null-safe). */
public class LogUtils {
    /**
     * Setting this to false silences every level at once.
     */
    public static boolean enabled = true;

    public static void e(String tag, Object msg) {
        if (enabled) Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (enabled) Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (enabled) Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        if (enabled) Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        if (enabled) Log.w(String.valueOf(tag), String.valueOf(msg));
    }
}
