/*
 * Checks three fixed su locations and returns true at the first one that exists. An su binary
 * elsewhere is not detected.
 */
package com.yj.zbsdk.util;

import java.io.File;

/** Whether an su binary is present. */
public final class RootUtil {
    public static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String p : paths) if (new File(p).exists()) return true;
        return false;
    }
}
