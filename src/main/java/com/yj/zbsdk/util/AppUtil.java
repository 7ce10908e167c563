/*
 * Reads the GET_USAGE_STATS app-op for this process, opens the system usage-access screen, and
 * checks whether a package is installed. All of this goes through the application context from
 * AppContextHolder.
 */
package com.yj.zbsdk.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

/** Usage-stats permission and installed-app checks. */
public final class AppUtil {
    public static boolean hasUsageStatsPermission() {
        Context c = AppContextHolder.getContext();
        if (c == null) return false;
        try {
            AppOpsManager ops = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
            int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), c.getPackageName());
            // Only MODE_ALLOWED counts; MODE_DEFAULT, which defers to the permission grant, is
            // reported as false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void openUsageStatsSettings(Activity activity) {
        try {
            // A device with no handler for this action throws ActivityNotFoundException, a
            // RuntimeException, which is ignored here.
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (RuntimeException ignored) {
        }
    }

    public static boolean isInstalled(String pkg) {
        Context c = AppContextHolder.getContext();
        if (c == null || pkg == null) return false;
        try {
            return c.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
