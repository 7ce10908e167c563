/*
 * Each instance names one store, and every read or write picks its backing at call time. Values
 * written to memory before AppContextHolder has a context are therefore not seen once
 * SharedPreferences takes over. Writes go through an Editor that collects puts and a clear flag
 * and applies them together in commit. The static MEMORY map is shared by all instances and
 * guarded by synchronizing on itself.
 */
package com.yj.zbsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Named int store of the task pipeline (its cache version). Backed by SharedPreferences once the
 * SDK has a context, else by memory.
 */
public final class ContextInitializer {
    /**
     * Keyed first by store name, then by entry key; it lasts only as long as the process.
     */
    private static final Map<String, Map<String, Integer>> MEMORY = new HashMap<>();
    private final String name;

    private ContextInitializer(String name) {
        this.name = name;
    }

    public static ContextInitializer forName(String name) {
        return new ContextInitializer(name);
    }

    /**
     * Null means AppContextHolder has no application yet, and every caller then falls back to
     * MEMORY.
     */
    private SharedPreferences prefs() {
        Context c = AppContextHolder.getContext();
        return c == null ? null : c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        SharedPreferences p = prefs();
        if (p != null) return p.getInt(key, def);
        synchronized (MEMORY) {
            Map<String, Integer> m = MEMORY.get(name);
            Integer v = m == null ? null : m.get(key);
            // Unboxing happens only after the null check, so a missing key returns def instead of
            // throwing.
            return v == null ? def : v;
        }
    }

    public Editor edit() {
        return new Editor();
    }

    /** Changes applied on commit(). */
    public final class Editor {
        private boolean clear;
        private final Map<String, Integer> puts = new HashMap<>();

        public Editor clear() {
            clear = true;
            return this;
        }

        public Editor putInt(String key, int value) {
            puts.put(key, value);
            return this;
        }

        public boolean commit() {
            SharedPreferences p = prefs();
            if (p != null) {
                SharedPreferences.Editor e = p.edit();
                // SharedPreferences.Editor always applies clear before the puts, whatever the call
                // order, so clear().putInt(...) keeps the new values.
                if (clear) e.clear();
                for (Map.Entry<String, Integer> en : puts.entrySet()) e.putInt(en.getKey(), en.getValue());
                return e.commit();
            }
            synchronized (MEMORY) {
                Map<String, Integer> m = MEMORY.get(name);
                // A clear replaces the whole map, which drops entries from earlier commits before
                // the new puts land. The memory path always reports true.
                if (m == null || clear) {
                    m = new HashMap<>();
                    MEMORY.put(name, m);
                }
                m.putAll(puts);
            }
            return true;
        }
    }
}
