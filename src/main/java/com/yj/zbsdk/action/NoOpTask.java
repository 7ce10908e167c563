/*
 * Step that does no work: execute ignores both inputs and returns true through succeed, so it
 * always reports success.
 */
package com.yj.zbsdk.action;

import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;

public class NoOpTask extends Task<Boolean, Boolean> {

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskContext2 ctx, TaskListener<Boolean, Boolean> listener) throws Exception {
        return succeed();
    }

    private boolean succeed() {
        return true;
    }

}
