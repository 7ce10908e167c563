/*
 * Last ASO step: pushes TaskStep.complete for the task and, only when the server reports success,
 * stores complete as the saved step and returns its input; a null or unsuccessful reply reports
 * PUSH_COMPLETE_FAILURE and returns null.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskResponseResult2;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Reports the task complete (a screenshot task then waits for audit). */
public class CompleteTaskStep extends AsoStep {
    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (task == null) return null;
        report(source, StepStatus.normal("", AsoStepID.START_PUSH_COMPLETE));
        TaskResponseResult2 r = AsoTaskApi.push(task.getId(), TaskStep.complete, null);
        if (r == null || !r.isSuccess()) {
            report(source, StepStatus.error("更新任务状态失败,任务停止", AsoStepID.PUSH_COMPLETE_FAILURE));
            return null;
        }
        // Saved only after a successful push, so a failed report leaves the earlier saved step in
        // place.
        saveStep(TaskStep.complete);
        report(source, StepStatus.normal("任务完成", AsoStepID.PUSH_COMPLETE_SUCCESS));
        return input;
    }
}
