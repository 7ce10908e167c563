/*
 * Drives one ASO task from a host screen and a floating window. init stores the host activity,
 * task info and screenshot provider, fills the step-message map, builds an eight-step task chain
 * and attaches the floating window, so it must run before startTask or releaseTask. Listener
 * callbacks on the chain record the current step index, rewrite the start button, show or hide the
 * floating window, show toasts, and pause, resume or reset the chain through dialogs. When the
 * chain runs past its last step, showRewardDialog loads an ad and offers a finish message, the
 * next task or an ad reward. releaseTask frees the window and starts a separate release chain,
 * adding a rewind step when the early steps have been entered.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yj.mcsdk.AdManager;
import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.manager.AppManager;
import com.yj.mcsdk.floating.FloatingWindow;
import com.yj.mcsdk.dialog.MessageDialog;
import com.yj.mcsdk.dialog.RewardDialog;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.module.ad.AdInfo2;
import com.yj.mcsdk.module.ad.WebViewActivity;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.task.AsoActionStep;
import com.yj.mcsdk.module.aso.list.detail.task.AsoStepID;
import com.yj.mcsdk.module.aso.list.detail.task.ApplyTaskStep;
import com.yj.mcsdk.module.aso.list.detail.task.CompleteTaskStep;
import com.yj.mcsdk.module.aso.list.detail.task.DownloadAppStoreStep;
import com.yj.mcsdk.module.aso.list.detail.task.LaunchAppStoreStep;
import com.yj.mcsdk.module.aso.list.detail.task.ReleaseStep;
import com.yj.mcsdk.module.aso.list.detail.task.RequestFloatingPermissionStep;
import com.yj.mcsdk.module.aso.list.detail.task.RequestStoragePermissionStep;
import com.yj.mcsdk.module.aso.list.detail.task.RequestUsagePermissionStep;
import com.yj.mcsdk.module.aso.list.detail.task.RewindStep;
import com.yj.mcsdk.module.aso.list.detail.task.ScreenshotProvider;
import com.yj.mcsdk.module.aso.list.detail.task.ScreenshotUploadStep;
import com.yj.mcsdk.module.aso.list.launch.OpenAsoListStep;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskBuilder;
import com.yj.mcsdk.task.TaskChain;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskNode;
import com.yj.mcsdk.util.ActivityTracker;
import com.yj.mcsdk.util.LogUtil;
import com.yj.mcsdk.util.ScreenUtil;
import com.yj.mcsdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ASO任务 悬浮窗
 */
public class AsoTaskFloatingController {
    /**
     * Dialogs are built on this activity, and every finishing path of the dialogs below calls
     * finish on it.
     */
    private Activity hostActivity;
    private Button startButton;
    private TextView statusText;
    private ImageView appIconView;
    private AsoTaskInfo taskInfo;
    private TaskChain taskChain;
    /**
     * Index last passed to onStart by the chain; stays 0 until the chain reports its first step,
     * and is read by isPrerequisiteDone and needsScreenshotUpload.
     */
    private int stepIndex;
    private FloatingWindow floatingWindow;

    /**
     * Fills the map that onStatusUpdate uses as a gate: only whether an ID's value is empty
     * matters there, because the button shows status.getName() and not this text. Several entries
     * read taskInfo.getAppName(), so taskInfo must be set first, which init does.
     */
    private void initStepMessages() {
        stepMessages.put(AsoStepID.ERROR, "");

        stepMessages.put(AsoStepID.REQUEST_USAGE, "正在申请应用查看使用情况权限");
        stepMessages.put(AsoStepID.REQUEST_USAGE_SUCCESS, "申请应用查看使用情况权限成功");
        stepMessages.put(AsoStepID.REQUEST_FLOATING, "正在申请悬浮窗权限");
        stepMessages.put(AsoStepID.REQUEST_FLOATING_SUCCESS, "申请悬浮窗权限成功");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE, "正在申请读写外存储权限");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS, "申请读写外存储权限成功");
        stepMessages.put(AsoStepID.APPLY_TASK, "任务申请中......");
        stepMessages.put(AsoStepID.APPLY_TASK_SUCCESS, "申请任务成功");

        stepMessages.put(AsoStepID.PUSH_TASK_STATE_FAILURE, "");
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION, String.format("", taskInfo.getAppName()));
        stepMessages.put(AsoStepID.TARGET_APP_IS_RUNNING, String.format("%s已经打开", taskInfo.getAppName()));
        stepMessages.put(AsoStepID.START_PUSH_APP_RUNNING_STEP, "");
        stepMessages.put(AsoStepID.PUSH_APP_RUNNING_STEP_SUCCESS, "");
        // A bare "%s" is non-empty, so status updates with this ID pass the gate in onStatusUpdate
        // and update the button.
        stepMessages.put(AsoStepID.COUNT_APP_RUNNING_TIME, "%s");
        stepMessages.put(AsoStepID.APP_RUNNING_COMPLETE, "运行任务已完成");

        stepMessages.put(AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION, "正在检查应用商城是否安装");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE, "开始下载应用商城");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE_SUCCESS, "应用商城下载成功");
        stepMessages.put(AsoStepID.START_INSTALL_APP_STORE, "正在安装应用商城");
        stepMessages.put(AsoStepID.INSTALL_APP_STORE_SUCCESS, "已经安装应用商城");

        stepMessages.put(AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION, "正在检查应用商城的运行状况");
        stepMessages.put(AsoStepID.LAUNCH_APP_STORE, "正在打开应用商城");
        stepMessages.put(AsoStepID.APP_STORE_RUNNING, "已经进入应用商城");
        stepMessages.put(AsoStepID.START_PUSH_APP_STORE_RUNNING, "");
        stepMessages.put(AsoStepID.PUSH_APP_STORE_RUNNING_SUCCESS, "");
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION, "");

        // App-name entries are formatted once here, so the text holds the name of the task given
        // to init.
        stepMessages.put(AsoStepID.TARGET_APP_INSTALLED, String.format("%s已安装成功", taskInfo.getAppName()));
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_DOWNLOAD_STEP, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_INSTALLED, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS, "");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP, "正在卸载已经存在的任务软件");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP_SUCCESS, "卸载完成, 点击继续");

        stepMessages.put(AsoStepID.ENABLE_UPLOAD_CAPTURE, "正在准备截图上传");
        stepMessages.put(AsoStepID.DISABLE_UPLOAD_CAPTURE, "截图数量不足");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_SUCCESS, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_FAILURE, "截图压缩失败，请检查图片");
        stepMessages.put(AsoStepID.START_PUSH_CAPTURE_STEP, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_FAILURE, "");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_SUCCESS, "%s");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_FAILURE, "%s");
        stepMessages.put(AsoStepID.START_PUSH_COMPLETE, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_FAILURE, "更新任务状态失败,任务停止");
        stepMessages.put(AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE, "");
    }

    /**
     * Initialized at declaration, so the map exists before init calls initStepMessages.
     * SparseArray.get returns null for an ID that was never put, and TextUtils.isEmpty treats null
     * as empty, so unregistered IDs leave the button text alone.
     */
    private SparseArray<String> stepMessages = new SparseArray<>();

    //是否可以重头来
    boolean isPrerequisiteDone() {
        // stepIndex is the index last reported by onStart, so a value of 2 or more means the first
        // two steps (usage and floating-window permission) have been entered. Only then does
        // releaseTask add a RewindStep before releasing.
        return stepIndex >= 2;
    }

    /**
     * True only once the chain has started a step past the RUN_APP index and the task asks for
     * screenshots; onSuccess uses it to choose between the upload label and the continue label.
     */
    boolean needsScreenshotUpload() {
        return stepIndex > AsoActionStep.RUN_APP.value && taskInfo.isScreenshot();
    }

    private ScreenshotProvider screenshotProvider;

    /**
     * Order matters: taskInfo is set before initStepMessages formats the app name, and the
     * provider before buildTaskChain passes it to ScreenshotUploadStep.
     */
    void init(final Activity activity, AsoTaskInfo info, ScreenshotProvider screenshotProvider) {
        hostActivity = activity;
        taskInfo = info;
        this.screenshotProvider = screenshotProvider;
        initStepMessages();
        buildTaskChain();

        startButton = activity.findViewById(R.id.btnStart);
        // The window is three quarters of the screen width, multiplied before dividing in int
        // math: a width of 1080 gives 3240 / 4 = 810.
        floatingWindow = FloatingWindow.create(0, ScreenUtil.getScreenWidth() * 3 / 4, Gravity.TOP);
        // Inflated with the application context and no parent, then attached to AppManager's
        // current activity rather than the activity passed in.
        View normalWindow = LayoutInflater.from(AppManager.appContext())
                .inflate(R.layout.mc_layout_flaoting_window, null, false);
        floatingWindow.attach(AppManager.currentActivity(), normalWindow);
        statusText = normalWindow.findViewById(R.id.tv);
        appIconView = normalWindow.findViewById(R.id.image);
        // The close icon only hides the window; the chain keeps running, and later status updates
        // can show the window again.
        normalWindow.findViewById(R.id.imageCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWindow.hide();
            }
        });
    }

    /**
     * Frees the floating window and cancels the chain's task, then runs a short release chain
     * under the same task id. A running chain gets only a ReleaseStep; an idle one is reset first
     * and gets a RewindStep too when isPrerequisiteDone holds.
     */
    void releaseTask() {
        floatingWindow.release();
        TaskBuilder.cancel(taskChain.getTask());

        TaskChain rewindTask = null;

        if (taskChain == null) {
            return;
        }

        // A running chain gets a release-only chain, started before the main chain is stopped; the
        // method returns here, so no rewind is added in this case.
        if (taskChain.isRunning()) {
            rewindTask = TaskBuilder.create(
                    "DEFAULT_TASK_RELEASE",
                    String.valueOf(taskInfo.getId()))
                    .addStep(new ReleaseStep())
                    .build();
            rewindTask.start();
            taskChain.stop();
            return;
        }

        if (taskChain.isRunning() == false) {
            taskChain.reset();
        }

        // For example, stepIndex 3 builds RewindStep then ReleaseStep, while stepIndex 1 builds
        // ReleaseStep alone.
        if (isPrerequisiteDone()) {
            rewindTask = TaskBuilder.create(
                    "DEFAULT_TASK_RELEASE",
                    String.valueOf(taskInfo.getId()))
                    .addStep(new RewindStep())
                    .addStep(new ReleaseStep())
                    .build();
        } else {
            rewindTask = TaskBuilder.create(
                    "DEFAULT_TASK_RELEASE",
                    String.valueOf(taskInfo.getId()))
                    .addStep(new ReleaseStep())
                    .build();
        }
        // The release chain is started before the main chain is stopped, as in the running branch
        // above.
        rewindTask.start();
        taskChain.stop();
    }

    private void openImagePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        hostActivity.startActivityForResult(intent, requestCode);
    }

    private int findFirstMissingIndex() {
        List<String> paths = screenshotProvider.getScreenshots();
        if (paths == null || paths.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (TextUtils.isEmpty(path)) {
                return i;
            }
        }
        return paths.size();
    }

    /**
     * Shows one themed entry of a task's toast list as a long toast. A null list or an index past
     * the end shows nothing: for a list of two entries, index 2 is skipped.
     */
    private void showToast(ArrayList<String> messages, int index) {
        if (messages == null || messages.size() <= index) {
            return;
        }
        ToastUtil.getInstance().show(ThemeStyleManager.applyTheme(messages.get(index)),
                Toast.LENGTH_LONG);
    }

    /**
     * The order of addStep calls fixes the step indices the listener receives, and those are
     * compared with AsoActionStep values, so reordering steps changes which branches fire. A null
     * taskInfo leaves taskChain null, which startTask checks.
     */
    private void buildTaskChain() {
        if (taskInfo == null) {
            return;
        }
        taskChain = TaskBuilder.create(String.valueOf(taskInfo.getId()), taskInfo)
                .addStep(new RequestUsagePermissionStep())
                .addStep(new RequestFloatingPermissionStep())
                .addStep(new RequestStoragePermissionStep())
                .addStep(new ApplyTaskStep())
                .addStep(new DownloadAppStoreStep())
                .addStep(new LaunchAppStoreStep())
                .addStep(new ScreenshotUploadStep(screenshotProvider))
                .addStep(new CompleteTaskStep())
                .build()
                .setListener(new TaskListener() {
                    @Override
                    public void onStart(TaskChain chain, TaskNode task, int index, int size, boolean continuous) {
                        super.onStart(chain, task, index, size, continuous);
                        // stepIndex is kept here so that releaseTask and needsScreenshotUpload can
                        // tell how far the chain has progressed.
                        stepIndex = index;
                    }

                    @Override
                    public void onProgressUpdate(TaskChain chain, TaskNode task, int index, int size, float progress, float total, boolean continuous) {
                        super.onProgressUpdate(chain, task, index, size, progress, total, continuous);
                        if (index == AsoActionStep.STORE_CHECK.value) {
                            startButton.setText(String.format("正在下载“%s”，%s", taskInfo.getAppMarketName(), progress + "%"));
                        } else if (index == AsoActionStep.RUN_APP.value) {
                            LogUtil.info(String.format("已运行%s秒,剩余%s秒", (int) (progress), (int) (total - progress)));
                        }
                    }

                    @Override
                    public void onSuccess(TaskChain chain, TaskNode task, int index, int size, boolean continuous) {
                        if (needsScreenshotUpload()) {
                            startButton.setText("上传截图");
                        } else {
                            startButton.setText("继续任务");
                        }
                        floatingWindow.hide();
                    }

                    @Override
                    public void onStatusChange(TaskChain chain, TaskNode task, StepStatus status, int index, int size, boolean continuous) {
                        if (status.getId() == AsoStepID.DOWNLOAD_APP_STORE) {
                            showConfirmDialog(chain, String.format("手机中未检查到[%s]\n将为您自动下载\n下载后根据提示完成任务",
                                    taskInfo.getAppMarketName()), "知道了");
                        } else if (status.getId() == AsoStepID.REQUEST_USAGE) {
                            showConfirmDialog(chain, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (status.getId() == AsoStepID.REQUEST_FLOATING) {
                            showConfirmDialog(chain, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (status.getId() == AsoStepID.PUSH_TASK_STATE_FAILURE
                                || status.getId() == AsoStepID.PUSH_CAPTURE_STEP_FAILURE
                                || status.getId() == AsoStepID.PUSH_COMPLETE_FAILURE) {
                            showTaskExpired();
                        } else if (status.getId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                            chain.reset();
                            if (!continuous && getProgress() == 1) {
                                ToastUtil.getInstance().show("请上传截图");
                            } else if (continuous) {
                                ToastUtil.getInstance().show("截图数量不够");
                            }
                        } else if (status.getId() == AsoStepID.IS_IN_CURRENT) {
                            // IS_IN_CURRENT resets the chain only at the RUN_APP index and only
                            // when not continuous; at any other index it is ignored.
                            if (index == AsoActionStep.RUN_APP.value && !continuous) {
                                chain.reset();
                            }
                        }
                    }

                    @Override
                    public void onStatusUpdate(TaskChain chain, TaskNode task, StepStatus status, int index, int size, boolean continuous) {
                        String message = stepMessages.get(status.getId());
                        LogUtil.info(status.getName().toString());
                        if (!TextUtils.isEmpty(message)) {
                            startButton.setText(status.getName().toString());
                        }
                        if (status.getStatus() == StepStatus.Status.ERROR) {
                            floatingWindow.hide();
                        } else if (status.getId() == AsoStepID.TARGET_APP_IS_RUNNING) {
                            floatingWindow.hide();
                            if (taskInfo.isScreenshot()) {
                                showToast(taskInfo.getScreenshotToasts(), 1);
                            } else {
                                showToast(taskInfo.getOptimizationToasts(), 1);
                            }
                        } else if (status.getId() == AsoStepID.APP_STORE_RUNNING) {
                            // Entering the app store shows the first step text of the screenshot
                            // or optimization list, so the chosen list must hold at least one
                            // entry. The app icon is loaded, the window is shown, and the first
                            // toast (index 0) follows.
                            statusText.setText(ThemeStyleManager.applyTheme(
                                    (taskInfo.isScreenshot() ? taskInfo.getScreenshotSteps() : taskInfo.getOptimizationSteps()).get(0)));
                            ImageLoader.getInstance().display(taskInfo.getAppIcon(), appIconView);
                            floatingWindow.show();

                            if (taskInfo.isScreenshot()) {
                                showToast(taskInfo.getScreenshotToasts(), 0);
                            } else {
                                showToast(taskInfo.getOptimizationToasts(), 0);
                            }
                        } else if (status.getId() == AsoStepID.ENABLE_UPLOAD_CAPTURE || status.getId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                            startButton.setText("上传截图");
                        }
                    }

                    @Override
                    public void onResume(TaskChain chain, TaskNode task, int index, int size, boolean complete, boolean continuous) {
                        if (index == size) {
                            showRewardDialog();
                            if (taskInfo.isScreenshot()) {
                                startButton.setText("待审核");
                            } else {
                                startButton.setText("完成任务");
                            }
                        } else if (index == AsoActionStep.RUN_APP.value) {
                            if (!continuous) {
                                if (taskInfo.isScreenshot()) {
                                    showToast(taskInfo.getScreenshotToasts(), 2);
                                } else {
                                    showToast(taskInfo.getOptimizationToasts(), 2);
                                }
                            }
                            floatingWindow.hide();
                        }
                    }
                });
    }

    /**
     * Asks AdManager for an ad and picks a dialog from the result. With no ads and no next task, a
     * plain finished dialog appears. With no ads and a next task, that task is offered. With ads,
     * the first ad's reward is offered.
     */
    private void showRewardDialog() {
        AdManager.getInstance().loadAd(1, 1, new SDKManager.AdListener() {
            @Override
            public void onLoad(final ArrayList<AdInfo2> ads, final AsoTaskInfoImpl nextTaskInfo, final CpaTaskInfoImpl nextCpaTaskInfo) {
                if (ads.isEmpty()) {
                    // Both the close listener and the button of this dialog finish the host
                    // activity, so the screen ends either way.
                    if(nextTaskInfo == null){
                        MessageDialog.builder(hostActivity)
                                .setTitle("任务已完成")
                                .setIcon(R.drawable.task_finish)
                                .setOnCloseListener(new MessageDialog.OnCloseListener() {
                                    @Override
                                    public void onClose() {
                                        hostActivity.finish();
                                    }
                                })
                                .setButton("继续赚钱", new MessageDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        hostActivity.finish();
                                    }
                                })
                                .show();
                    }else{
                        RewardDialog.builder(hostActivity)
                                .setTaskInfo(nextTaskInfo)
                                .setTitle("任务已完成，继续下一个任务！")
                                .setButton("关闭", new RewardDialog.OnCloseListener() {
                                    @Override
                                    public void onClose() {
                                        hostActivity.finish();
                                    }
                                })
                                .setButton("开始任务", new RewardDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        // The host is finished first, then a new chain with
                                        // OpenAsoListStep opens the list, carrying the next task
                                        // as a Serializable under the key "data".
                                        hostActivity.finish();
                                        Bundle data = new Bundle();
                                        data.putSerializable("data", nextTaskInfo);
                                        TaskBuilder.create("DEFAULT_TASK_ID_ASO_LIST", data)
                                                .addStep(new OpenAsoListStep())
                                                .build()
                                                .start();
                                    }
                                })
                                .show();
                    }
                } else {
                    // Example: a price of "+0.5元" and a show amount of "0.2元" give "获得0.5元,
                    // 单击"查看"额外获得0.2元". The first red span runs from index 2, after "获得", up to the
                    // first comma, covering "0.5元". The second starts 4 characters after "额外",
                    // past "额外获得", and runs to the end, covering "0.2元".
                    String oldText = "获得" + taskInfo.getPriceDes().replace("+", "") + ", 单击\"查看\"额外获得" + ads.get(0).getShowAmount();
                    SpannableStringBuilder builder = new SpannableStringBuilder(oldText);
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(colorSpan1, 2, oldText.indexOf(","), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(colorSpan2, oldText.indexOf("额外") + 2 + 2, oldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    RewardDialog.builder(hostActivity)
                            .setImageUrl(ads.get(0).getImageUrl())
                            .setTitle("任务已完成")
                            .setMessage(builder)
                            .setButton("关闭", new RewardDialog.OnCloseListener() {
                                @Override
                                public void onClose() {
                                    hostActivity.finish();
                                }
                            })
                            .setButton("查看并领取", new RewardDialog.OnButtonClickListener() {
                                @Override
                                public void onClick() {
                                    // The ad click is reported, but the result is ignored and the
                                    // callback does nothing.
                                    AdManager.getInstance().reportAd(ads.get(0).getAdUrl(), new SDKManager.ReportAdListener() {
                                        @Override
                                        public void onFinish(boolean success) {
                                        }
                                    });

                                    // The host is finished before the web page is opened, and the
                                    // Intent is built from and started on ActivityTracker's top
                                    // activity rather than the host.
                                    hostActivity.finish();
                                    Intent intent = new Intent(ActivityTracker.getInstance().getTopActivity(), WebViewActivity.class);
                                    intent.putExtra("url", ads.get(0).getAdUrl());
                                    ActivityTracker.getInstance().getTopActivity().startActivity(intent);
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void showUploadReminder(final TaskChain chain) {
        chain.pause();
        ThreadManager.getGroup(this).post(new Runnable() {
            @Override
            public void run() {
                MessageDialog.builder(hostActivity)
                        .setTitle("温馨提示")
                        .setMessage("请上传截图")
                        .setOnCloseListener(new MessageDialog.OnCloseListener() {
                            @Override
                            public void onClose() {
                            }
                        })
                        .setButton("继续任务", new MessageDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Unlike showConfirmDialog, this is shown directly from the listener without pausing the
     * chain, and both the close and the button paths finish the host activity.
     */
    private void showTaskExpired() {
        MessageDialog.builder(hostActivity)
                .setMessage("任务已失效，请重新申请任务")
                .setOnCloseListener(new MessageDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        hostActivity.finish();
                    }
                })
                .setButton("知道了", new MessageDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        hostActivity.finish();
                    }
                })
                .show();
    }

    /**
     * The chain is paused at once, on the caller's thread, and the dialog is posted through the
     * ThreadManager group for this controller. Pressing the button resumes the chain. Closing the
     * dialog resets it instead, so the task stops at that step until it is started again.
     */
    private void showConfirmDialog(final TaskChain chain, final String message, final String button) {
        chain.pause();

        ThreadManager.getGroup(this).post(new Runnable() {
            @Override
            public void run() {
                MessageDialog.builder(hostActivity)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setButton(button, new MessageDialog.OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                chain.resume();
                            }
                        })
                        .setOnCloseListener(new MessageDialog.OnCloseListener() {
                            @Override
                            public void onClose() {
                                chain.reset();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Starts the chain built in init; all later progress reaches this controller only through the
     * listener set in buildTaskChain.
     */
    void startTask() {
        // The chain is null when init received a null task, and in that case starting is a no-op.
        if (taskChain == null) {
            return;
        }
        taskChain.start();
    }
}
