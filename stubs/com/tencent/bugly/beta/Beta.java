// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta (hot-patch and upgrade service, not rebuilt here):
// holds the switches the app sets; no patch is ever received, so the listener is never called.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static String strNotificationDownloading = "Downloading";
    public static BetaPatchListener betaPatchListener;

    /**
     * Empty here, while the library installs Tinker's patch loader at this call.
     */
    public static void installTinker() {
    }

    public static void unInit() {
        betaPatchListener = null;
    }
}
