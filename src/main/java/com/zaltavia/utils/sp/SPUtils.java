/*
 * Caches one SPUtils per file name and opens the SharedPreferences through the application context
 * from Utils on every call. get picks the typed getter from the runtime type of the default, and
 * put picks the setter from the value's type. Doubles are kept as the raw bits of a long, because
 * SharedPreferences has no double type. Writes use commit, so put, remove and clear return only
 * after the write finishes.
 */
package com.zaltavia.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltavia.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Key-value settings over SharedPreferences (so they survive a restart). {@link #getInstance()} is
 * the app's default file; {@link #getInstance(String)} a named one ("login_data_file" holds the
 * login state that TokenManager keeps). {@code get(key, default)} returns the stored value of the
 * default's type, or the default.
 */
public class SPUtils {

    public static final String DEFAULT_FILE = "sp_utils";
    public static final String LOGIN_FILE = "login_data_file";
    public static final String KEY_TOKEN = "key_token";

    /**
     * Guarded by synchronized(INSTANCES) in getInstance. Entries are never removed, so each name
     * keeps one instance for the life of the process.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_FILE);
    }

    public static SPUtils getInstance(String name) {
        // A null or empty name maps to the default file and shares its instance.
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_FILE;
        }
        synchronized (INSTANCES) {
            SPUtils sp = INSTANCES.get(name);
            if (sp == null) {
                sp = new SPUtils(name);
                INSTANCES.put(name, sp);
            }
            return sp;
        }
    }

    private SharedPreferences sp() {
        // This requires Utils.getAppContext() to be non-null.
        return Utils.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        // Because of this check, a missing key returns the default for every type, including the
        // Double and fallback branches whose getters would not use it.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            } else if (defaultValue instanceof Double) {
                // Reads the raw long bits written by put, so the exact double comes back.
                return (T) Double.valueOf(Double.longBitsToDouble(sp.getLong(key, 0L)));
            } else if (defaultValue instanceof Set) {
                return (T) sp.getStringSet(key, (Set<String>) defaultValue);
            }
            // A default of any other type, or a null default, returns whatever is stored, cast
            // unchecked to T; a mismatch then shows up where the caller uses the value, not in
            // this catch.
            return (T) sp.getAll().get(key);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Null removes the key, so a later get returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // Reading this key with a Long default returns the raw bits as a number, not the
            // double's value.
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other object is stored as its toString and reads back as a String, not as the
            // original type.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously and blocks the calling thread until the write is done.
        editor.commit();
    }

    public void remove(String key) {
        sp().edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    public void clear() {
        sp().edit().clear().commit();
    }

    /** True when a login token is stored. */
    public boolean isLogin() {
        // Always reads the login file, whichever instance it is called on. An empty token, or one
        // stored under a non-string type, counts as logged out.
        return !TextUtils.isEmpty(getInstance(LOGIN_FILE).get(KEY_TOKEN, ""));
    }
}
