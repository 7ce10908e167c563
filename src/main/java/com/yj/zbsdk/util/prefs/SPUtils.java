/*
 * Singleton over the private "zbsdk_prefs" file, looked up again on each call through
 * AppContextHolder.
 */
package com.yj.zbsdk.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.util.AppContextHolder;

/** String preferences of the SDK ("zbsdk_prefs"). */
public final class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context c = AppContextHolder.getContext();
        return c == null ? null : c.getSharedPreferences("zbsdk_prefs", Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        SharedPreferences p = prefs();
        // Before a context is held, get returns the given default.
        return p == null ? def : p.getString(key, def);
    }

    public void put(String key, String value) {
        SharedPreferences p = prefs();
        // Before a context is held, the value is dropped. apply writes to disk in the background,
        // but get sees the new value at once.
        if (p != null) p.edit().putString(key, value).apply();
    }
}
