/*
 * Runs the store stage only while the saved step is below appInstalled or the target app is
 * missing. It opens the store, waits until the app is installed, and reports each stage to source.
 * It pushes appStoreRunning and appInstalled to AsoTaskApi, and saves appInstalled only when that
 * push is accepted. The run stage then starts the app and ticks once a second for the task's
 * duration. The step returns input when the run completes and null when any check stops it.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskResponseResult2;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskChain;
import com.yj.mcsdk.task.TaskSource;
import com.yj.mcsdk.util.PackageUtil;

/**
 * Opens the store on a search for the task's keyword, waits until the user installed the target
 * app, opens it and counts its run time (TaskDuration seconds); each stage is reported.
 */
public class LaunchAppStoreStep extends AsoStep {
    @Override
    protected Object run(final AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (task == null) return null;
        final String target = task.getAppPkgName();
        // Example: a saved appInstalled whose app has since been removed fails the second test, so
        // the search and the install wait run again.
        if (savedStep(task) < TaskStep.appInstalled.value || !PackageUtil.isAppInstalled(target)) {
            report(source, StepStatus.normal("正在打开应用商城", AsoStepID.LAUNCH_APP_STORE));
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(task.getKeyword())));
                if (!TextUtils.isEmpty(task.getMarketPkgName())) i.setPackage(task.getMarketPkgName());
                getContext().startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // Reached when the search intent cannot be started, for instance when no activity
                // handles it. The market's own launcher opens instead, and the stage goes on even
                // if that fails too.
                PackageUtil.launchApp(task.getMarketPkgName());
            }
            report(source, StepStatus.normal("已经进入应用商城", AsoStepID.APP_STORE_RUNNING));
            TaskResponseResult2 running = AsoTaskApi.push(task.getId(), TaskStep.appStoreRunning, null);
            if (running != null && running.isSuccess()) {
                report(source, StepStatus.normal("", AsoStepID.PUSH_APP_STORE_RUNNING_SUCCESS));
            }
            report(source, StepStatus.normal("", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION));
            // A false from waitFor ends the step with null before the install is reported or
            // pushed.
            if (!waitFor(new Condition() {
                @Override
                public boolean met() {
                    return PackageUtil.isAppInstalled(target);
                }
            }, 0)) return null;
            report(source, StepStatus.normal(String.format("%s已安装成功", task.getAppName()), AsoStepID.TARGET_APP_INSTALLED));
            TaskResponseResult2 installed = AsoTaskApi.push(task.getId(), TaskStep.appInstalled, null);
            if (installed != null && installed.isSuccess()) {
                // Saved only on an accepted push. A refused report leaves the step below
                // appInstalled, so the next run repeats the store stage, while the run stage below
                // goes on either way.
                saveStep(TaskStep.appInstalled);
                report(source, StepStatus.normal("", AsoStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS));
            }
        }
        report(source, StepStatus.normal(String.format("%s已经打开", task.getAppName()), AsoStepID.TARGET_APP_IS_RUNNING));
        PackageUtil.launchApp(target);
        // A negative duration becomes 0, which skips the loop. Progress goes out with s from 0 to
        // total - 1, e.g. 0, 1, 2 for a total of 3.
        long total = Math.max(0, task.getTaskDuration());
        for (long s = 0; s < total; s++) {
            if (!execute(callback, source, input, input)) return null;
            TaskChain.progress(source, s, total);
            SystemClock.sleep(1000);
        }
        if (!isReady()) return null;
        report(source, StepStatus.normal("运行任务已完成", AsoStepID.APP_RUNNING_COMPLETE));
        return input;
    }
}
