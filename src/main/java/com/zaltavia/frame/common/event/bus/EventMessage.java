/*
 * Reuses the base payload's simple name in the bus package; both constructors pass code and data
 * straight through and add no fields.
 */
package com.zaltavia.frame.common.event.bus;

/** Same payload as {@link com.zaltavia.frame.common.event.EventMessage} (and delivered to its subscribers). */
public class EventMessage<T> extends com.zaltavia.frame.common.event.EventMessage<T> {
    public EventMessage(int code) {
        super(code);
    }

    public EventMessage(int code, T data) {
        super(code, data);
    }
}
