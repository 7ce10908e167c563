// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly (crash reporting and upgrade service, not rebuilt here):
// the served crashreport_upgrade AAR reports to its servers and ends the process on any uncaught exception,
// which would end the Robolectric test JVM. This one keeps the settings and reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static String appId;
    public static String appChannel;
    public static boolean isDevelopmentDevice;

    public static void setIsDevelopmentDevice(Context context, boolean development) {
        isDevelopmentDevice = development;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    /**
     * Only the id is kept; the context and the debug flag are ignored.
     */
    public static void init(Context context, String id, boolean debug) {
        appId = id;
    }
}
