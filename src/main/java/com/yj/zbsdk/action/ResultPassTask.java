/*
 * Step that returns its end value unchanged whatever the Bundle start holds, and lets the chain
 * continue only while the task is still runnable, ignoring that value.
 */
package com.yj.zbsdk.action;

import android.os.Bundle;

import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;

public class ResultPassTask extends Task<Bundle, String> {

    @Override
    protected boolean canContinue(String end) {
        return isRunnable();
    }

    @Override
    protected String execute(Bundle start, String end, TaskContext2 ctx, TaskListener<Bundle, String> listener) {
        if (start == null) return end;
        return end;
    }
}
