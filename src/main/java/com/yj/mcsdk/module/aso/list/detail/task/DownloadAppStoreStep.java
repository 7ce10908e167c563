/*
 * Checks whether the task's store app is installed. If it is missing, gate decides whether to go
 * on, the store's download link opens and the step blocks until the package shows up. The step
 * returns its input once the store is there, and null when gate or waitFor gives false.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;
import com.yj.mcsdk.util.PackageUtil;

/** Makes sure the task's app store is installed: if not, says so, opens its download and waits for the install. */
public class DownloadAppStoreStep extends AsoStep {
    @Override
    protected Object run(final AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (task == null) return null;
        report(source, StepStatus.normal("正在检查应用商城是否安装", AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION));
        final String market = task.getMarketPkgName();
        // An empty store package name skips the whole check and goes straight to the installed
        // report.
        if (!TextUtils.isEmpty(market) && !PackageUtil.isAppInstalled(market)) {
            report(source, StepStatus.normal("开始下载应用商城", AsoStepID.DOWNLOAD_APP_STORE));
            if (!gate(source, input, callback)) return null;
            if (!TextUtils.isEmpty(task.getMarketDownloadUrl())) {
                try {
                    // A missing link or a failed launch is not an error: the step still waits for
                    // the install, which the user may make another way.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(task.getMarketDownloadUrl()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                }
            }
            report(source, StepStatus.normal("正在安装应用商城", AsoStepID.START_INSTALL_APP_STORE));
            if (!waitFor(new Condition() {
                @Override
                public boolean met() {
                    return PackageUtil.isAppInstalled(market);
                }
            }, 0)) return null;
        }
        report(source, StepStatus.normal("已经安装应用商城", AsoStepID.INSTALL_APP_STORE_SUCCESS));
        return input;
    }
}
