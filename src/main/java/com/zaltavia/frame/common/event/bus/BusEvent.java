/*
 * Gives the base EventBus payload a name in the bus package; both constructors only pass code and
 * data through.
 */
package com.zaltavia.frame.common.event.bus;

/** Same payload as {@link com.zaltavia.frame.common.event.EventMessage} (and delivered to its subscribers). */
public class BusEvent<T> extends com.zaltavia.frame.common.event.EventMessage<T> {
    public BusEvent(int code) {
        super(code);
    }

    public BusEvent(int code, T data) {
        super(code, data);
    }
}
