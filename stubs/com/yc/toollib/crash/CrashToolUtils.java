// Stand-in for the YC crash tool (com.yc.toollib.crash.CrashToolUtils), which cannot be had here.
// There is no crash list to show: starting its page opens nothing.
package com.yc.toollib.crash;

import android.content.Context;

public class CrashToolUtils {
    public static void startCrashListActivity(Context context) {
    }
}
