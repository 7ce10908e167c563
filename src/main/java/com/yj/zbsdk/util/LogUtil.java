/*
 * Writes error and info lines under the caller's tag, only while the shared LogUtil2 switch is on.
 * A null message prints as "null".
 */
package com.yj.zbsdk.util;

import android.util.Log;

/** Tagged log lines (shown when LogUtil2 is enabled). */
public final class LogUtil {
    public static void e(String tag, String msg) {
        if (LogUtil2.isEnabled()) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (LogUtil2.isEnabled()) Log.i(tag, String.valueOf(msg));
    }
}
