/*
 * Single-method callback, so a lambda can serve as a listener; T fixes the event's type.
 */
package com.yj.zbsdk.event;

/** Receives the events of one EventType registered on an SDK activity or fragment. */
public interface EventListener<T> {
    void onEvent(T event);
}
