/*
 * Drives the apply step of a CPA task: applyTask reports the apply step to the server through
 * CpaTaskReporter and turns the outcome into step events for the listener. The step reached so far
 * is kept in currentStep, which saveStep and loadStep store beside the task detail, so progress
 * survives a reload. canApply and isApplyReady both compare currentStep with the apply step's
 * value, so they depend on loadStep or applyTask having set it first. finishApply also cancels
 * HTTP requests under the apply URL.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.module.aso.list.detail.task.AsoStepID;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepListener;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskRunner;

public class CpaTaskApplyAction extends BaseTask<CpaTaskItem, CpaTaskDetail> {

    /**
     * Highest task step known for this task; 0 when nothing has been stored, and replaced by
     * whatever CpaTaskReporter.pushStep returns.
     */
    private int currentStep;

    // 保存任务的步骤状态到本地文件
    @Override
    protected void saveStep(TaskRunner taskRunner, CpaTaskItem item, CpaTaskDetail taskInfo, boolean taskDead) {
        // The detail and the step go through one editor chain, so loadStep reads both back as a
        // pair.
        getStorage().editor().putObject(getTag(), taskInfo).putInt("cpa_key_step", currentStep).commit();
    }

    // 加载任务的步骤状态从本地文件中
    @Override
    protected CpaTaskDetail loadStep(TaskRunner taskRunner, CpaTaskItem item) {
        currentStep = getStorage().getInt("cpa_key_step", 0);
        return (CpaTaskDetail) getStorage().getObject(getTag(), null);
    }

    @Override
    protected boolean canApply(CpaTaskItem item, CpaTaskDetail taskInfo) {
        if (item == null || item.getTaskInfo() == null) {
            return false;
        }
        // Besides the base checks, currentStep must already be greater than the apply step's
        // value.
        return super.canApply(item, taskInfo) && CpaTaskStep.apply.value < currentStep;
    }

    @Override
    protected CpaTaskDetail applyTask(CpaTaskItem item, CpaTaskDetail taskInfo, TaskRunner taskRunner, StepListener<CpaTaskItem, CpaTaskDetail> listener) {
        if (item == null || item.getTaskInfo() == null) {
            return null;
        }

        // execute is checked before each stage; when it returns false the method stops and hands
        // back the detail as built so far.
        if (!execute(listener, taskRunner, item, taskInfo)) {
            return taskInfo;
        }

        CpaTaskInfo localTask = item.getTaskInfo();
        if (localTask == null) {
            return null;
        }

        // A detail that was never saved is created fresh here.
        if (taskInfo == null) {
            taskInfo = new CpaTaskDetail();
        }

        taskInfo.setTaskInfo(localTask);

        listener.onStep(taskRunner, item, taskInfo, getState(), StepStatus.normal("任务申请中......", AsoStepID.APPLY_TASK), isRunning());
        if (!execute(listener, taskRunner, item, taskInfo)) {
            return taskInfo;
        }

        // 上报任务申请
        currentStep = CpaTaskReporter.pushStep(taskRunner, localTask, currentStep, CpaTaskStep.apply);

        // isPushSuccess reflects the pushStep call just above, because that call resets the shared
        // flag; a rejected push has also set currentStep back to the display step.
        if (CpaTaskReporter.isPushSuccess()) {
            listener.onStep(taskRunner, item, taskInfo, getState(), StepStatus.normal("继续任务", AsoStepID.APPLY_TASK_SUCCESS), isRunning());
        } else {
            listener.onStep(taskRunner, item, taskInfo, getState(), StepStatus.error("申请任务失败", AsoStepID.PUSH_TASK_STATE_FAILURE), isRunning());
        }
        if (!execute(listener, taskRunner, item, taskInfo)) {
            return taskInfo;
        }

        return taskInfo;

    }

    @Override
    public void finishApply(TaskRunner taskRunner, CpaTaskItem item, CpaTaskDetail taskInfo, TaskCallback listener) {
        super.finishApply(taskRunner, item, taskInfo, listener);
        HttpClient.cancel(ApiUrls.getTaskApplyUrl());
    }

    @Override
    protected boolean isApplyReady(CpaTaskDetail taskInfo) {
        // Ready once a detail with task info exists and currentStep has reached the apply step's
        // value or gone past it.
        return taskInfo != null && taskInfo.getTaskInfo() != null && currentStep >= CpaTaskStep.apply.value ? true : false;
    }

    @Override
    protected String getTag() {
        // Fixed string used as the storage key for the detail, so every instance reads and writes
        // the same saved entry.
        return "CpaTaskApplyAction";
    }
}
