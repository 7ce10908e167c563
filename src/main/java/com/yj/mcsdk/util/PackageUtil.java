package com.yj.mcsdk.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.yj.mcsdk.manager.ContextManager;

import java.io.File;

public final class PackageUtil {
    private PackageUtil() {
    }

    public static boolean isAppInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg) || ContextManager.getContext() == null) return false;
        try {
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
            // From Android 7.0 a file Uri may not leave the app; the installer reads a content Uri.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ContextManager.getContext(),
                    ContextManager.getContext().getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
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
