/*
 * Typed key for events. equals is not overridden, so keys compare by object identity, and
 * listeners filed under any of the three aliases share one entry. getName and toString both return
 * the name given at construction.
 */
package com.yj.zbsdk.event;

import com.yj.zbsdk.event.bean.ActivityResultData;

/**
 * Kind of event an SDK activity or fragment passes to its listeners. ON_ACTIVITY_RESULT and
 * IMAGE_SELECTED are the same event as ACTIVITY_RESULT (a picked image comes back as a result).
 */
public final class EventType<T> {
    public static final EventType<ActivityResultData> ACTIVITY_RESULT = new EventType<>("ACTIVITY_RESULT");
    public static final EventType<ActivityResultData> ON_ACTIVITY_RESULT = ACTIVITY_RESULT;
    public static final EventType<ActivityResultData> IMAGE_SELECTED = ACTIVITY_RESULT;

    private final String name;

    /**
     * A type built here with an existing name is still a distinct key, because keys are matched by
     * instance, not by name.
     */
    public EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
