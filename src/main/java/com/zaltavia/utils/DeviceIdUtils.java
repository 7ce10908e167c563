/*
 * The first successful call resolves the id and caches it in a static field, and later calls
 * return the cache. synchronized stops concurrent first calls from each generating their own id.
 */
package com.zaltavia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/** A stable device id: ANDROID_ID, else a UUID kept in SharedPreferences. OAID falls back to the same id. */
public class DeviceIdUtils {
    private static String cached;

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId() {
        if (cached != null) return cached;
        Context c = Utils.getAppContext();
        // Nothing is cached without an application context, so a later call can still resolve the
        // id.
        if (c == null) return "";
        String id = null;
        try {
            id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        // A null, empty or listed value falls back to a random hex UUID. It is stored once, so it
        // survives restarts until the app data is cleared.
        if (id == null || id.isEmpty() || "9774d56d682e549c".equals(id)) {
            SharedPreferences sp = c.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            id = sp.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("id", id).apply();
            }
        }
        cached = id;
        return id;
    }

    public static String getOaid() {
        return getDeviceId();
    }
}
