/*
 * Releases the task on the server and rewinds its saved step to display, taking the id from the
 * task or, without one, from the input.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.model.StageInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Gives the task back on the server (its data is the task id, or the task). */
public class ReleaseStep extends AsoStep {
    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        int id = task != null ? task.getId() : parseId(input);
        // An id of 0 or less, as parseId gives for unparsable input, skips both the server call
        // and the stored step.
        if (id > 0) {
            AsoTaskApi.push(id, TaskStep.release, null);
            StageInfo.get(id + ".start").edit().putInt(KEY_STEP, TaskStep.display.value).commit();
        }
        return input == null ? Boolean.TRUE : input;
    }

    /**
     * Parses the input's string form: "42" or 42 gives 42, while null (read as "null") or "abc"
     * gives 0.
     */
    static int parseId(Object o) {
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
