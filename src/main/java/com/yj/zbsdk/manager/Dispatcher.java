/*
 * Two executors plus main-thread posting grouped by owner. The background pool is created on
 * demand and again after shutdown. Handles are kept per owner in HANDLES, and each one remembers
 * its unrun posts so they can be removed from the main Handler. shutdown stops the pool and
 * cancels every handle.
 */
package com.yj.zbsdk.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a cached background pool and the main thread. Main-thread posts can be
 * grouped under an owner (getHandle/with) and cancelled together with release/clear.
 */
public final class Dispatcher {
    private static ExecutorService background;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Always posts, even when called on the main thread, so the work runs after the current
     * message rather than inline.
     */
    private static final Executor MAIN_EXECUTOR = MAIN::post;
    private static final Map<Object, TaskTrackerHandle> HANDLES = new HashMap<>();

    private Dispatcher() {
    }

    public static synchronized Executor getBackgroundExecutor() {
        // A shut-down pool is replaced, so calling this after shutdown() yields a working
        // executor. Tasks already given to the old pool still finish, because shutdown() does not
        // interrupt them.
        if (background == null || background.isShutdown()) background = Executors.newCachedThreadPool();
        return background;
    }

    public static Executor getMainExecutor() {
        return MAIN_EXECUTOR;
    }

    public static synchronized void shutdown() {
        if (background != null) background.shutdown();
        background = null;
        for (TaskTrackerHandle h : HANDLES.values()) h.clear();
        HANDLES.clear();
    }

    public static synchronized boolean hasHandle(Object owner) {
        return HANDLES.containsKey(owner);
    }

    /**
     * Owners are matched with equals and hashCode. The same owner gets the same handle until
     * release or shutdown removes it.
     */
    public static synchronized TaskTrackerHandle getHandle(Object owner) {
        TaskTrackerHandle h = HANDLES.get(owner);
        if (h == null) {
            h = new TaskTrackerHandle(owner);
            HANDLES.put(owner, h);
        }
        return h;
    }

    public static TaskTrackerHandle with(Object owner) {
        return getHandle(owner);
    }

    /** Main-thread posts of one owner. */
    public static final class TaskTrackerHandle {
        private final Object owner;
        private final Set<Runnable> pending = new HashSet<>();

        TaskTrackerHandle(Object owner) {
            this.owner = owner;
        }

        public void post(Runnable r) {
            postDelayed(0L, r);
        }

        public void postDelayed(long delayMs, Runnable r) {
            Runnable wrapped = new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        // Removing itself first means pending holds only posts that have not
                        // started, so clear never tries to cancel one that is already running.
                        pending.remove(this);
                    }
                    r.run();
                }
            };
            synchronized (pending) {
                // The post is tracked before it is handed to the Handler, so its own removal can
                // never come before the add.
                pending.add(wrapped);
            }
            MAIN.postDelayed(wrapped, delayMs);
        }

        /** Drops the posts not yet run. */
        public void clear() {
            synchronized (pending) {
                for (Runnable r : pending) MAIN.removeCallbacks(r);
                pending.clear();
            }
        }

        /** Drops the posts and forgets the owner. */
        public void release() {
            // clear runs before the class lock is taken, so this method never holds the pending
            // lock and the Dispatcher lock together.
            clear();
            synchronized (Dispatcher.class) {
                HANDLES.remove(owner);
            }
        }
    }
}
