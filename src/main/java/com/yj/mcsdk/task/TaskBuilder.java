/*
 * Collects steps under a name and builds a TaskChain from them. Each built chain is registered in
 * a static map, so cancel can find it by name.
 */
package com.yj.mcsdk.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds a TaskChain: a name (also its key for cancel and its stored state), its input, its steps. */
public class TaskBuilder {
    /**
     * Guarded by its own monitor because build and cancel may run on different threads. A second
     * build under the same name replaces the entry, so cancel reaches only the newest chain.
     */
    private static final Map<Object, TaskChain> CHAINS = new HashMap<>();

    private final String name;
    private final Object data;
    private final List<BaseTask<?, ?>> steps = new ArrayList<>();

    private TaskBuilder(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public static TaskBuilder create(String name, Object data) {
        return new TaskBuilder(name, data);
    }

    public TaskBuilder addStep(BaseTask<?, ?> step) {
        steps.add(step);
        return this;
    }

    public TaskChain build() {
        TaskChain chain = new TaskChain(name, data, steps);
        synchronized (CHAINS) {
            CHAINS.put(name, chain);
        }
        return chain;
    }

    /** Stops the chain last built under this name, if any. */
    public static void cancel(Object name) {
        TaskChain chain;
        synchronized (CHAINS) {
            // Removed first, so a second cancel does nothing; stop runs outside the lock.
            chain = CHAINS.remove(name);
        }
        if (chain != null) chain.stop();
    }
}
