/*
 * Registration contract shared by the SDK screens. hasEventTypes asks whether every given type has
 * listeners, and addListener binds a listener to a type.
 */
package com.yj.zbsdk.event;

/** Implemented by the SDK's base activity and fragment. */
public interface EventRegistry {
    boolean hasEventTypes(EventType... eventTypes);

    <T> void addListener(EventType<T> eventType, EventListener<T> listener);

    /** Listens to activity results. */
    <T> void addListener(EventListener<T> listener);
}
