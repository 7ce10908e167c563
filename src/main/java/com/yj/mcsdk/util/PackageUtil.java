/*
 * Checks, installs and launches other apps through the context from ContextManager. Each method
 * returns a boolean instead of throwing, so callers can react when the context is missing, the
 * package is unknown or the intent cannot start.
 */
package com.yj.mcsdk.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.yj.mcsdk.manager.ContextManager;

import java.io.File;

public final class PackageUtil {
    private PackageUtil() {
    }

    public static boolean isAppInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg) || ContextManager.getContext() == null) return false;
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            ContextManager.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system installer on the APK; false when it can't be started. */
    public static boolean installApk(File apk) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK lets startActivity run from a context that is not an Activity. A null
            // context or a failed start lands in the catch and returns false.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContextManager.getContext().startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts an installed app; false when it has no launch intent. */
    public static boolean launchApp(String pkg) {
        if (ContextManager.getContext() == null || TextUtils.isEmpty(pkg)) return false;
        Intent i = ContextManager.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
        if (i == null) return false;
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextManager.getContext().startActivity(i);
        return true;
    }
}
