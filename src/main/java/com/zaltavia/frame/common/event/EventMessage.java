/*
 * Carries one EventBus event as a mutable int code plus a payload of any type; the one-argument
 * constructor leaves data null. getData, getMessage and getContent all read the same field, so the
 * three spellings always agree, and toString prints both parts for logging.
 */
package com.zaltavia.frame.common.event;

/**
 * EventBus payload: an int code plus optional data. The look-alikes in event.message, event.bus,
 * event.entity, event.bean, event.model and event.task extend this class, so a subscriber taking
 * EventMessage receives them all (EventBus delivers to super-type subscribers).
 */
public class EventMessage<T> {
    private int code;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Alias of getData() for callers that name it message. */
    public T getMessage() {
        return data;
    }

    /** Alias of getData() for callers that name it content. */
    public T getContent() {
        return data;
    }

    @Override
    public String toString() {
        // A null payload prints as "null"; any other payload prints through its own toString.
        return "EventMessage{code=" + code + ", data=" + data + "}";
    }
}
