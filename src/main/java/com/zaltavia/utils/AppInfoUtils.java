/*
 * Reads this app's version data through the package manager of the application context, giving 0
 * or an empty name on failure, and checks whether another package is installed by name.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** This app's package facts, and whether another app is installed. */
public class AppInfoUtils {
    /**
     * Any exception, including one from a missing application context, yields 0.
     */
    public static int getVersionCode() {
        try {
            Context c = Utils.getAppContext();
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName() {
        return EnvironmentUtil.getAppVersionName(Utils.getAppContext());
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) return false;
        try {
            // Flags 0 make this a bare presence test; NameNotFoundException means the package is
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
