/*
 * Named key-value stores are created on first request and kept in a static map, so the same name
 * returns the same instance for the life of the process. Reads lock on the store. Writes collect
 * in an Editor's pending map and are copied in at commit in one locked step, so a reader sees all
 * of a commit or none of it.
 */
package com.yj.mcsdk.model;

import java.util.HashMap;
import java.util.Map;

/** A named key-value store a task chain keeps its step and state in (held for the process). */
public class StageInfo {
    private static final Map<String, StageInfo> STORES = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized StageInfo get(String name) {
        StageInfo s = STORES.get(name);
        // Stores are created lazily under the class lock and are never removed.
        if (s == null) STORES.put(name, s = new StageInfo());
        return s;
    }

    public synchronized int getInt(String key, int def) {
        Object v = values.get(key);
        // A missing key or a value that is not a Number returns def. A long stored with putLong
        // and read here is cut down with intValue.
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public synchronized long getLong(String key, long def) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public synchronized Object getObject(String key, Object def) {
        // A key stored with a null value is treated like a missing key and returns def.
        return values.containsKey(key) && values.get(key) != null ? values.get(key) : def;
    }

    public Editor edit() {
        return new Editor();
    }

    public Editor editor() {
        return edit();
    }

    public class Editor {
        /**
         * Pending values are invisible to readers until commit. An Editor that is never committed
         * drops its puts.
         */
        private final Map<String, Object> pending = new HashMap<>();

        public Editor putInt(String key, int v) {
            pending.put(key, v);
            return this;
        }

        public Editor putLong(String key, long v) {
            pending.put(key, v);
            return this;
        }

        public Editor putObject(String key, Object v) {
            pending.put(key, v);
            return this;
        }

        public boolean commit() {
            synchronized (StageInfo.this) {
                // putAll overwrites existing keys. Calling commit again reapplies the same pending
                // values.
                values.putAll(pending);
            }
            // This always returns true.
            return true;
        }
    }
}
