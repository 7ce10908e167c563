/*
 * Any failure, including a null context, yields "", and so does a null versionName.
 */
package com.zaltavia.utils;

import android.content.Context;

/** The app's version name ("" when unknown). */
public class EnvironmentUtil {
    public static String getAppVersionName(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
