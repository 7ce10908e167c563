/*
 * Subscriptions live in a concurrent map from key to copy-on-write lists. subscribe only creates
 * an inactive Subscription, and its bind adds it to the map. post looks up the key's list and
 * hands the value to each listener, directly when already on the main thread and otherwise through
 * a main-looper Handler. unregister marks every subscription of an owner inactive and removes it,
 * so posts already queued for it are dropped.
 */
package com.yj.zbsdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's string-keyed event bus (refresh keys of lists, home, pay). A subscription becomes
 * active when bound to an owner (bind/bindTo/register) and ends with unregister(owner). Events
 * are delivered on the main thread.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Map<String, List<Subscription<?>>> subscriptions = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Receives the value posted under a key. */
    public interface EventListener<T> {
        void onEvent(T t);
    }

    public <T> Subscription<T> subscribe(String key, T defaultValue, EventListener<T> listener) {
        // Returns an unbound subscription. The listener receives nothing until bind is called and
        // a later post arrives, because no earlier value is replayed.
        return new Subscription<>(this, key, listener);
    }

    public <T> Subscription<T> observe(String key, T defaultValue, EventListener<T> listener) {
        return subscribe(key, defaultValue, listener);
    }

    @SuppressWarnings("unchecked")
    public void post(String key, Object value) {
        List<Subscription<?>> list = subscriptions.get(key);
        if (list == null) return;
        // Iterating a copy lets listeners subscribe or unregister during delivery.
        for (Subscription<?> s : new ArrayList<>(list)) {
            Runnable r = () -> {
                // The active flag is checked when the runnable runs, so an unregister between post
                // and delivery suppresses the event.
                if (s.active) ((EventListener<Object>) s.listener).onEvent(value);
            };
            // On the main thread, delivery is synchronous and follows list order. From other
            // threads, each listener gets its own queued runnable.
            if (Looper.myLooper() == Looper.getMainLooper()) r.run();
            else main.post(r);
        }
    }

    public void unregister(Object owner) {
        for (List<Subscription<?>> list : subscriptions.values()) {
            for (Subscription<?> s : list) {
                if (s.owner == owner) {
                    s.active = false;
                    // Removing during iteration works because CopyOnWriteArrayList iterators run
                    // over a snapshot.
                    list.remove(s);
                }
            }
        }
    }

    void add(Subscription<?> s) {
        List<Subscription<?>> list = subscriptions.get(s.key);
        if (list == null) {
            // A copy-on-write list lets post and unregister iterate while other threads add to it.
            list = new CopyOnWriteArrayList<>();
            subscriptions.put(s.key, list);
        }
        list.add(s);
    }

    /** A listener on one key, active once bound to an owner. */
    public static final class Subscription<T> {
        private final EventBus bus;
        final String key;
        final EventListener<T> listener;
        Object owner;
        volatile boolean active;

        Subscription(EventBus bus, String key, EventListener<T> listener) {
            this.bus = bus;
            this.key = key;
            this.listener = listener;
        }

        public Subscription<T> bind(Object owner) {
            // A subscription binds only once: a second bind, even with another owner, keeps the
            // first owner and adds no duplicate. After unregister clears active, it can be bound
            // again.
            if (!active) {
                this.owner = owner;
                active = true;
                bus.add(this);
            }
            return this;
        }

        public Subscription<T> bindTo(Object owner) {
            return bind(owner);
        }

        public Subscription<T> register(Object owner) {
            return bind(owner);
        }
    }
}
