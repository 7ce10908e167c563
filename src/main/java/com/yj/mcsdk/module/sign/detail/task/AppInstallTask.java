/*
 * Runs the install stage of a sign-in task. It checks whether the task's target package is on the
 * device, and if not, opens the task's APK URL with a view intent from the top tracked activity
 * and polls until the package appears or the task stops being ready. Progress goes out through the
 * StepReporter at each stage, and execute is checked between stages so a stopped task returns the
 * result gathered so far. saveState writes the step counter under "sign_key_step" and the result
 * under getTag(), and loadState reads them back with the same keys.
 */
package com.yj.mcsdk.module.sign.detail.task;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.yj.mcsdk.SdkInfo;
import com.yj.mcsdk.bytes.ByteTools;
import com.yj.mcsdk.manager.ContextManager;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaStepID;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepReporter;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskContext;
import com.yj.mcsdk.util.ActivityTracker;
import com.yj.mcsdk.util.PackageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AppInstallTask extends BaseTask<AppInstallRequest, AppInstallResult> {
    /**
     * Restored from "sign_key_step" in loadState and written back by saveState; none of the shown
     * code changes it.
     */
    private int currentStep;
    private Map<String, String> pendingExtras = new HashMap();

    /**
     * Restores the step counter, defaulting to 0, and returns the result saved under getTag(). It
     * returns null when nothing was saved, and executeStep then builds a fresh result.
     */
    @Override
    protected AppInstallResult loadState(TaskContext taskContext, AppInstallRequest request) {
        this.currentStep = getStartInfo().getInt("sign_key_step", 0);
        return (AppInstallResult) getStartInfo().getObject(getTag(), null);
    }

    @Override
    protected AppInstallResult executeStep(AppInstallRequest request, AppInstallResult result, TaskContext taskContext, StepReporter<AppInstallRequest, AppInstallResult> reporter) {
        // A missing request or task info ends the step with no result at all.
        if (request == null || request.getTaskInfo() == null) {
            return null;
        }
        // When execute returns false, the partial result is returned and the later stages and
        // reports are skipped.
        if (!execute(reporter, taskContext, request, result)) {
            return result;
        }
        SignTaskInfo taskInfo = request.getTaskInfo();
        String pkgName = taskInfo.getSignInApkPackageName();
        // With no package name there is nothing to check, so null is returned instead of a result.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        if (result == null) {
            result = new AppInstallResult();
        }
        // Task info is set on every run, even on a restored result, because isInstalled and
        // checkPrecondition read the package name from the result and not from the request.
        result.setTaskInfo(taskInfo);
        reporter.report(taskContext, request, result, getState(), StepStatus.create(String.format("开始检查%s的安装状况", new Object[]{taskInfo.getTaskName()}), InstallStep.CHECK_TARGET_APP_INSTALL_CONDITION), isRunning());
        if (!execute(reporter, taskContext, request, result)) {
            return result;
        }
        // The install page and the wait happen only when the package is missing; an installed
        // package goes straight to the success report.
        if (!PackageUtil.isAppInstalled(pkgName)) {
            openInstallPage(taskInfo.getSignInApkUrl());
            boolean installed = waitForInstall(pkgName);
            // If the package is still not found, getLastUpdateTime gives -1, and that value is
            // stored as well.
            long lastUpdateTime = getLastUpdateTime(taskInfo.getSignInApkPackageName());
            getStartInfo().edit().putLong("sign_install_time", lastUpdateTime).commit();
            // If the task stopped during the wait, it returns quietly without a failure report.
            if (!isReady()) {
                return result;
            }
            if (!installed) {
                // Failure is reported with the CPA step id INSTALL_APP_FAIL rather than an
                // InstallStep id.
                reporter.report(taskContext, request, result, getState(), StepStatus.create(String.format("%s尚未安装", new Object[]{taskInfo.getTaskName()}), CpaStepID.INSTALL_APP_FAIL), isRunning());
                return result;
            }
        }
        if (!execute(reporter, taskContext, request, result)) {
            return result;
        }
        reporter.report(taskContext, request, result, getState(), StepStatus.create(String.format("%s已经安装完成", new Object[]{taskInfo.getTaskName()}), InstallStep.INSTALL_APP_STORE_SUCCESS), isRunning());
        if (!execute(reporter, taskContext, request, result)) {
            return result;
        }
        return result;
    }

    @Override
    protected void onComplete(TaskContext taskContext, AppInstallRequest request, AppInstallResult response, TaskCallback callback) {
        // After the base completion runs, the package's lastUpdateTime is stored again, so the
        // saved value reflects the state at completion.
        super.onComplete(taskContext, request, response, callback);
        ByteTools.process(SdkInfo.current());
        if (response != null && response.getTaskInfo() != null) {
            long lastUpdateTime = getLastUpdateTime(response.getTaskInfo().getSignInApkPackageName());
            getStartInfo().edit().putLong("sign_install_time", lastUpdateTime).commit();
        }
    }

    /**
     * Needs a result carrying task info with a non-empty package name. It is true only while that
     * package is installed and the task is still ready.
     */
    @Override
    protected boolean isInstalled(AppInstallResult result) {
        if (result == null) {
            return false;
        }
        SignTaskInfo taskInfo = result.getTaskInfo();
        if (taskInfo == null) {
            return false;
        }
        String pkgName = taskInfo.getSignInApkPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (PackageUtil.isAppInstalled(pkgName) && isReady()) {
            return true;
        }
        return false;
    }

    @Override
    protected String getTag() {
        return "AppInstallAction1";
    }

    @Override
    protected boolean checkPrecondition(AppInstallRequest request, AppInstallResult result) {
        // Passes only when the base check passes and the result's package is already installed. A
        // null result, as on a first run, fails.
        if (!super.checkPrecondition(request, result)) {
            return false;
        }
        if (result == null || result.getTaskInfo() == null) {
            return false;
        }
        return PackageUtil.isAppInstalled(result.getTaskInfo().getSignInApkPackageName());
    }

    @Override
    protected void saveState(TaskContext taskContext, AppInstallRequest request, AppInstallResult result, boolean isEnd) {
        // Nothing is saved when the request lacks task info. Otherwise the result, the step and
        // the install time go out in a single commit.
        if (request != null && request.getTaskInfo() != null) {
            long lastUpdateTime = getLastUpdateTime(request.getTaskInfo().getSignInApkPackageName());
            getStartInfo().edit().putObject(getTag(), result).putInt("sign_key_step", this.currentStep).putLong("sign_install_time", lastUpdateTime).commit();
        }
    }

    /**
     * A path counts only if the file exists and the package manager can read a package name from
     * it.
     */
    private boolean hasValidApkFile(AppInstallResult result) {
        String apkFile = result.getApkPath();
        if (TextUtils.isEmpty(apkFile)) {
            return false;
        }
        File file = new File(apkFile);
        if (file.exists() && isValidApk(file)) {
            return true;
        }
        return false;
    }

    // Polls every 200 ms until the package shows up or the task is no longer ready.
    private boolean waitForInstall(String packageName) {
        while (!PackageUtil.isAppInstalled(packageName)) {
            if (!isReady()) {
                break;
            }
            // Each pass waits up to 200 ms on this object's monitor. An interrupt is logged and
            // polling continues.
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The loop also ends when the package appears, so the return value reports readiness, not
        // installation.
        return isReady();
    }

    /**
     * Returns the package's lastUpdateTime in milliseconds, or -1 when the package manager does
     * not know the name.
     */
    private long getLastUpdateTime(String packageName) {
        try {
            return ContextManager.getContext().getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Copies the APK under its own name into the external storage root and checks that the copy
     * parses before handing it to the installer. It then waits while the app is in the foreground
     * and afterwards polls for the package. It returns false if the task stops during the first
     * wait, or if the app returns to the foreground before the package appears.
     */
    private boolean stageApk(File apkFile, String packageName) {
        File tmpFile = new File(Environment.getExternalStorageDirectory(), apkFile.getName());
        copyFile(apkFile, tmpFile);
        if (tmpFile.exists() && isValidApk(tmpFile)) {
            if (PackageUtil.installApk(tmpFile)) {
                while (ActivityTracker.isAppInForeground() && isReady()) {
                    synchronized (this) {
                        try {
                            wait(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isReady()) {
                    return false;
                }
                while (!PackageUtil.isAppInstalled(packageName)) {
                    if (!isReady()) {
                        break;
                    }
                    synchronized (this) {
                        try {
                            wait(200);
                            if (ActivityTracker.isAppInForeground()) {
                                return false;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Parses the archive with getPackageArchiveInfo. Any exception, a null result or an empty
     * package name counts as invalid.
     */
    private boolean isValidApk(File file) {
        try {
            PackageInfo packageInfo = ContextManager.getAppContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            if (TextUtils.isEmpty(packageInfo != null ? packageInfo.packageName : null)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An existing destination is deleted first; otherwise its parent directories are created and
     * an empty file is made. Errors are logged, not thrown.
     */
    private void copyFile(File src, File dest) {
        if (src != null && src.exists() && dest != null) {
            if (dest.exists()) {
                dest.delete();
            } else {
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try {
                    dest.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(dest);
                byte[] buf = new byte[5120];
                while (true) {
                    int length = in.read(buf);
                    // Readiness is checked after every 5120-byte read, so a stopped task leaves a
                    // partial copy. For example, a 12000-byte file takes three reads of 5120, 5120
                    // and 1760 bytes, and a stop after the first read leaves 5120 bytes written.
                    if (length == -1 || !isReady()) {
                        break;
                    }
                    out.write(buf, 0, length);
                }
                if (isReady()) {
                    out.flush();
                }
                out.close();
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the URL from the activity currently on top, as reported by
     * ActivityTracker.
     */
    private void openInstallPage(String url) {
        Intent installPage = new Intent();
        installPage.setAction(Intent.ACTION_VIEW);
        installPage.setData(Uri.parse(url));
        ActivityTracker.getInstance().getTopActivity().startActivity(installPage);
    }
}
