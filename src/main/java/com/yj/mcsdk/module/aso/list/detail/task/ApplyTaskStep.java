/*
 * Claims the task on the server as a chain step. If the saved step is already at or past the apply
 * step, it only reports that the task continues and passes its input on. Otherwise it calls
 * AsoTaskApi.apply. On success it records the apply step in the chain's store and passes the input
 * on. On failure it reports an error and returns null, which stops the chain.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskResponseResult2;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Applies for the task on the server (skipped when it is already this user's task in progress). */
public class ApplyTaskStep extends AsoStep {
    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        // The base class gives a null task when the input was not an AsoTaskInfo, and the chain
        // stops here in that case.
        if (task == null) return null;
        // This compares the larger of the server's current step and the locally saved step, so a
        // step saved by an earlier run skips the request.
        if (savedStep(task) >= TaskStep.apply.value) {
            report(source, StepStatus.normal("继续任务", AsoStepID.APPLY_TASK_SUCCESS));
            return input;
        }
        report(source, StepStatus.normal("任务申请中......", AsoStepID.APPLY_TASK));
        TaskResponseResult2 r = AsoTaskApi.apply(task.getId());
        // If the chain was stopped during the blocking request, this returns null without
        // reporting anything.
        if (!isReady()) return null;
        if (r == null || !r.isSuccess()) {
            // A non-empty server message is preferred over the default failure text.
            report(source, StepStatus.error(r != null && r.getMsg() != null && !r.getMsg().isEmpty() ? r.getMsg() : "申请任务失败",
                    AsoStepID.PUSH_TASK_STATE_FAILURE));
            return null;
        }
        // The step is saved before the success report, so any later run of this step skips the
        // server call.
        saveStep(TaskStep.apply);
        report(source, StepStatus.normal("申请任务成功", AsoStepID.APPLY_TASK_SUCCESS));
        return input;
    }
}
