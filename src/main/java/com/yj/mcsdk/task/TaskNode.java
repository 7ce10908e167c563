/*
 * Pairs a task with its position, both fixed at construction, for a chain listener to read.
 */
package com.yj.mcsdk.task;

/** One step of a chain as its listener sees it. */
public class TaskNode {
    final BaseTask<?, ?> task;
    final int index;

    /**
     * Package-private, so only code in this package creates nodes.
     */
    TaskNode(BaseTask<?, ?> task, int index) {
        this.task = task;
        this.index = index;
    }

    public BaseTask<?, ?> getTask() {
        return task;
    }

    public int getIndex() {
        return index;
    }
}
