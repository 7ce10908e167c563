package com.zaltavia.frame.common.base;

import android.content.Context;
import android.content.SharedPreferences;

/** A small string cache kept across restarts: a(key) reads, a(key, value) writes. */
public class ACache {
    private final SharedPreferences prefs;

    private ACache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache a(Context context) {
        return new ACache(context);
    }

    public static ACache get(Context context) {
        return a(context);
    }

    /** The value stored under key, or null. */
    public String a(String key) {
        return prefs.getString(key, null);
    }

    public void a(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
