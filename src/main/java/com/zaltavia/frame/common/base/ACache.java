/*
 * Stores strings in one private SharedPreferences file. Every get call opens that file through the
 * application context, so all instances share the same data and none holds an activity.
 */
package com.zaltavia.frame.common.base;

import android.content.Context;
import android.content.SharedPreferences;

/** A small string cache kept across restarts: getAsString(key) reads, put(key, value) writes. */
public class ACache {
    private final SharedPreferences prefs;

    private ACache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static ACache get(Context context) {
        return new ACache(context);
    }

    /** The value stored under key, or null. */
    public String getAsString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a getAsString right after it already sees
        // the new value through the in-memory map.
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
