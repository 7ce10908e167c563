/*
 * Wraps one SharedPreferences file as a process-wide singleton. JSON arrays are stored as text and
 * parsed again on each read. Writes use apply, so later reads in the process see them at once
 * while the disk write finishes in the background.
 */
package com.yj.zbsdk.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/** Small persistent key/value store of the SDK (search history, collections, browsing history). */
public final class CacheStore {
    private static CacheStore instance;
    private final SharedPreferences prefs;
    private final Context app;

    private CacheStore(Context context) {
        app = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("zbsdk_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        // Called with a different application context, the instance is rebuilt, so the cached
        // store belongs to the latest context seen.
        if (instance == null || instance.app != context.getApplicationContext()) instance = new CacheStore(context);
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** The stored array, or null when none (or not an array). */
    public JSONArray getJSONArray(String key) {
        String s = prefs.getString(key, null);
        if (s == null) return null;
        try {
            return new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray getJsonArray(String key) {
        return getJSONArray(key);
    }

    public void put(String key, JSONArray value) {
        // A null array stores null, which SharedPreferences treats as removing the key.
        putString(key, value == null ? null : value.toString());
    }
}
