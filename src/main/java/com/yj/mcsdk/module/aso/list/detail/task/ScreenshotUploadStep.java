/*
 * Only for screenshot tasks: collects the non-empty paths from the provider, checks there are at
 * least as many as the task has samples, pushes them with TaskStep.screenshot and saves that step
 * on success. Non-screenshot tasks report the skip and pass their input on unchanged.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.text.TextUtils;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskResponseResult2;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

import java.util.ArrayList;
import java.util.List;

/** Screenshot tasks: sends the picked screenshots (one per sample asked for); other tasks go straight on. */
public class ScreenshotUploadStep extends AsoStep {
    private final ScreenshotProvider provider;

    public ScreenshotUploadStep(ScreenshotProvider provider) {
        this.provider = provider;
    }

    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (task == null) return null;
        if (!Boolean.TRUE.equals(task.isScreenshot())) {
            report(source, StepStatus.normal("", AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE));
            return input;
        }
        List<String> paths = new ArrayList<>();
        // A null provider or list leaves paths empty, which then fails the count check.
        if (provider != null && provider.getScreenshots() != null) {
            for (String p : provider.getScreenshots()) if (!TextUtils.isEmpty(p)) paths.add(p);
        }
        // At least one is always needed: null or empty samples give 1 and three samples give 3;
        // e.g. with three samples and paths [a, "", b] only two count, so the step stops.
        int needed = Math.max(1, task.getScreenshotSimples() == null ? 1 : task.getScreenshotSimples().size());
        if (paths.size() < needed) {
            report(source, StepStatus.normal("截图数量不足", AsoStepID.DISABLE_UPLOAD_CAPTURE));
            return null;
        }
        report(source, StepStatus.normal("正在准备截图上传", AsoStepID.ENABLE_UPLOAD_CAPTURE));
        TaskResponseResult2 r = AsoTaskApi.push(task.getId(), TaskStep.screenshot, paths);
        if (r == null || !r.isSuccess()) {
            report(source, StepStatus.error("截图上传失败", AsoStepID.PUSH_CAPTURE_STEP_FAILURE));
            return null;
        }
        saveStep(TaskStep.screenshot);
        report(source, StepStatus.normal("截图上传成功", AsoStepID.UPLOAD_CAPTURE_SUCCESS));
        return input;
    }
}
