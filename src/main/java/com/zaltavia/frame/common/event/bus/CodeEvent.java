/*
 * Gives the base EventBus payload another name in the bus package; both constructors only forward
 * code and data.
 */
package com.zaltavia.frame.common.event.bus;

/** Same payload as {@link com.zaltavia.frame.common.event.EventMessage} (and delivered to its subscribers). */
public class CodeEvent<T> extends com.zaltavia.frame.common.event.EventMessage<T> {
    public CodeEvent(int code) {
        super(code);
    }

    public CodeEvent(int code, T data) {
        super(code, data);
    }
}
