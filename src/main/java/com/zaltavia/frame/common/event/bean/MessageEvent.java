/*
 * Gives the base EventBus payload a name in the bean package; both constructors pass code and data
 * straight through and add no fields.
 */
package com.zaltavia.frame.common.event.bean;

/** Same payload as {@link com.zaltavia.frame.common.event.EventMessage} (and delivered to its subscribers). */
public class MessageEvent<T> extends com.zaltavia.frame.common.event.EventMessage<T> {
    public MessageEvent(int code) {
        super(code);
    }

    public MessageEvent(int code, T data) {
        super(code, data);
    }
}
