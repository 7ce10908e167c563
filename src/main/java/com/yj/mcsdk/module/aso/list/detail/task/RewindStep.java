/*
 * Writes display back as the saved step under the task's "<id>.start" store, without a server
 * call, and passes on its input, or TRUE for null input.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.model.StageInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Forgets the task's stored progress, so a new start begins from the first step. */
public class RewindStep extends AsoStep {
    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        int id = task != null ? task.getId() : ReleaseStep.parseId(input);
        // There is no id check here: unparsable input gives id 0 and writes to "0.start".
        StageInfo.get(id + ".start").edit().putInt(KEY_STEP, TaskStep.display.value).commit();
        return input == null ? Boolean.TRUE : input;
    }
}
