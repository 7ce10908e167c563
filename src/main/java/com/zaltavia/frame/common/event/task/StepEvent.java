/*
 * Gives the base EventBus payload a name in the task package; both constructors only forward code
 * and data.
 */
package com.zaltavia.frame.common.event.task;

/** Same payload as {@link com.zaltavia.frame.common.event.EventMessage} (and delivered to its subscribers). */
public class StepEvent<T> extends com.zaltavia.frame.common.event.EventMessage<T> {
    public StepEvent(int code) {
        super(code);
    }

    public StepEvent(int code, T data) {
        super(code, data);
    }
}
