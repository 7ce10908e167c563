/*
 * Lets code subscribe callbacks under string keys and broadcast a value to every subscriber of a
 * key on the main thread. bind tags a subscription with an owner, and unregister(owner) drops
 * every subscription carrying that owner. All map access holds the instance lock, while delivery
 * runs outside it.
 */
package com.yj.mcsdk.util;

import com.yj.mcsdk.manager.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Keyed events: register(key, initial, callback).bind(owner); post(key, value) calls on the main thread. */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    private final Map<String, List<Subscription<?>>> subs = new HashMap<>();

    public interface Callback<T> {
        void onEvent(T value);
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public class Subscription<T> {
        final String key;
        final Callback<T> callback;
        Object owner;

        Subscription(String key, Callback<T> callback) {
            this.key = key;
            this.callback = callback;
        }

        public Subscription<T> bind(Object owner) {
            this.owner = owner;
            return this;
        }
    }

    /**
     * Duplicates are not checked, so registering the same callback twice delivers each post twice.
     */
    public synchronized <T> Subscription<T> register(String key, Object initial, Callback<T> callback) {
        Subscription<T> s = new Subscription<>(key, callback);
        List<Subscription<?>> l = subs.get(key);
        if (l == null) subs.put(key, l = new ArrayList<>());
        l.add(s);
        return s;
    }

    @SuppressWarnings("unchecked")
    public void post(String key, final Object value) {
        final List<Subscription<?>> l;
        synchronized (this) {
            // Copies under the lock so a later register or unregister cannot change this delivery;
            // an unknown key gives an empty list and a run that does nothing.
            l = subs.containsKey(key) ? new ArrayList<>(subs.get(key)) : new ArrayList<Subscription<?>>();
        }
        ThreadManager.getGroup(this).postToMain(new Runnable() {
            @Override
            public void run() {
                for (Subscription<?> s : l) ((Callback<Object>) s.callback).onEvent(value);
            }
        });
    }

    public synchronized void unregister(Object owner) {
        for (List<Subscription<?>> l : subs.values()) {
            for (Iterator<Subscription<?>> it = l.iterator(); it.hasNext(); ) {
                Subscription<?> s = it.next();
                // Compared by identity; a subscription that was never bound has a null owner and
                // is removed by unregister(null).
                if (s.owner == owner) it.remove();
            }
        }
    }
}
