/*
 * Boolean flags in one private preferences file. A missing key reads false, and apply writes in
 * the background while later reads in the same process already see the new value.
 */
package com.zaltavia.utils;

import android.content.Context;

/** Key-value flags (stored in SharedPreferences "mmkv"). */
public class MmkvUtils {
    private static android.content.SharedPreferences sp() {
        return Utils.getAppContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
