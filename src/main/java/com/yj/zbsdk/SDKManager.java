/*
 * Lazily created singleton facade through which a host app drives the task SDK. The host first
 * calls builder(application), sets options and calls initialize(), which fills ADManager, the
 * theme managers, logging and the HTTP client and sets the shared initialized flag; only then does
 * get() return the instance. Most load methods queue a named TaskRegistry chain of steps and put
 * the real ZbApiClient request or task action at the end of the chain, so it runs after the
 * earlier steps. The open methods start activities through ActivityNavigator with Bundle extras.
 * release() shuts the dispatcher down, clears the registry and drops the flag, so get() throws
 * again until the next initialize().
 */
package com.yj.zbsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.cpa.CpaTask;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.data.AdInfo;
import com.yj.zbsdk.data.MyTaskInfo;
import com.yj.zbsdk.data.SignTaskInfo;
import com.yj.zbsdk.data.ZbTaskInfo;
import com.yj.zbsdk.data.ZbTaskInfoData;
import com.yj.zbsdk.data.aso_home.AsoTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo;
import com.yj.zbsdk.dialog.NoticeDialog;
import com.yj.zbsdk.dialog.PayDialog;
import com.yj.zbsdk.window.FloatingWindow;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.manager.Dispatcher;
import com.yj.zbsdk.manager.ThemeStyleManager;
import com.yj.zbsdk.module.OrderFinishListener;
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment;
import com.yj.zbsdk.module.zb.ZB_AppealActivity;
import com.yj.zbsdk.module.zb.ZB_BrowsingHistoryActivity;
import com.yj.zbsdk.module.zb.ZB_MyAttentionActivity;
import com.yj.zbsdk.module.zb.ZB_MyCollectActivity;
import com.yj.zbsdk.module.zb.ZB_MyFansActivity;
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;
import com.yj.zbsdk.module.zb.ZB_TaskHomeFragment;
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity;
import com.yj.zbsdk.module.zb.ZB_VipSendActivity;
import com.yj.zbsdk.startup.ContextInitializer;
import com.yj.zbsdk.action.AsoTaskDetailsTask;
import com.yj.zbsdk.action.AsoTaskHomeTask;
import com.yj.zbsdk.action.CpaBoostTask;
import com.yj.zbsdk.action.ListRefreshResetTask;
import com.yj.zbsdk.action.NoOpTask;
import com.yj.zbsdk.action.ResultPassTask;
import com.yj.zbsdk.action.StoragePermissionTask;
import com.yj.zbsdk.action.ZbTaskDetailsTask;
import com.yj.zbsdk.action.ZbTaskHomeTask;
import com.yj.zbsdk.task.FetchTaskInfoStep;
import com.yj.zbsdk.task.TaskCompleteStep;
import com.yj.zbsdk.task.TaskContext;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskRegistry;
import com.yj.zbsdk.task.TaskListener;
import com.yj.zbsdk.task.TaskStepTwo;
import com.yj.zbsdk.util.AppContextHolder;
import com.yj.zbsdk.util.AppUtil;
import com.yj.zbsdk.util.EventBus;
import com.yj.zbsdk.util.LogUtil2;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SDKManager {
    /**
     * Written only by Builder.initialize() and release() and read by get() without a lock;
     * volatile makes a write done inside the synchronized initialize() visible to threads calling
     * get().
     */
    private static volatile boolean initialized;

    public PayDialog.AliPayListener payCallback;
    public PayDialog.WechatPayListener payConfirmCallback;
    public OrderFinishListener moduleCallback;

    /**
     * Private, so the only instance is the one InstanceHolder builds.
     */
    private SDKManager() {
        init();
    }

    /**
     * Throws a RuntimeException telling the caller to install through the builder until
     * initialize() has run. After release() and a later initialize(), it returns the same object
     * as before, because the holder class is initialized only once.
     */
    @Keep
    public static SDKManager get() {
        if (!initialized)
            throw new RuntimeException("请先通过builder安装Sdk");
        return InstanceHolder.instance;
    }

    private void init() {
    }

    /**
     * Holder idiom: the JVM initializes this class, and so runs the constructor, on the first
     * get() that passes the flag check, and class initialization guarantees a single, thread-safe
     * creation.
     */
    private static class InstanceHolder {
        private static SDKManager instance = new SDKManager();
    }

    /**
     * Expects a JSON object string. optInt/optString return empty defaults for absent keys, so
     * each call overwrites every ADManager field; for example {"app_user_id":5} sets the user id
     * to 5 and clears the name, head image and ids. Malformed JSON throws at the constructor,
     * nothing is set, and the stack trace is printed.
     */
    public void saveUserInfo(String userInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            ADManager.getInstance().setAppUserId(jsonObject.optInt("app_user_id"));
            ADManager.getInstance().setName(jsonObject.optString("name"));
            // Overwrites the app id that Builder.initialize() stored from setAppId().
            ADManager.getInstance().setAppId(jsonObject.optInt("app_id"));
            ADManager.getInstance().setHeadImg(jsonObject.optString("head_img"));
            ADManager.getInstance().setAndroidId(jsonObject.optString("android_id"));
            ADManager.getInstance().setOaId(jsonObject.optString("oa_id"));
            ADManager.getInstance().setUtdId(jsonObject.optString("utd_id"));
            ADManager.getInstance().setZqlSaleId(jsonObject.optString("zql_saleId"));
            ADManager.getInstance().setZqlKey(jsonObject.optString("zql_key"));
            ADManager.getInstance().setOpenId(jsonObject.optString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so this chain runs even when parsing failed.
        TaskRegistry.create("DEFAULT_TASK_ID_POST_INFO").then(new FetchTaskInfoStep()).then(new TaskStepTwo()).then(new TaskCompleteStep()).build().execute();
    }

    /**
     * Same call as getSessionId(): both return the device-info JSON built by ZbApiClient.
     */
    public String getSessionKey() {
        return ZbApiClient.getInstance().buildDeviceInfoJson();
    }

    public String getSessionId() {
        return ZbApiClient.getInstance().buildDeviceInfoJson();
    }

    /**
     * No task chain here: the request goes straight to ZbApiClient with the caller's listener.
     */
    public void loadMyZbTask(int userId, String token, ZbMyTaskListener listener) {
        ZbApiClient.getInstance().getMyTaskList(userId, token, listener);
    }

    /**
     * Runs the four set-up steps in order and sends the details request from the last listener.
     * That callback checks neither isFailed nor its values, so the request is sent whenever the
     * listener is invoked. id, isLogin and source are captured by the anonymous class.
     */
    public void loadZbTaskDetails(String id, final boolean isLogin, final int source, final ZbTaskDetailsListener listener) {
        TaskRegistry.create("GET_ZB_TASK_DETAILS").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new TaskListener<Boolean, Boolean>() {
                    @Override
                    public void onStepDoneWithFlag(TaskContext2 taskContext2, Boolean aBoolean, Boolean aBoolean2, TaskContext taskContext, boolean isLastStep, boolean isFailed) {
                        ZbApiClient.getInstance().getTaskDetails(id,isLogin,source, listener);
                    }
                }).build().execute();

    }

    public void setPayRefreshKey(String key) {
        EventBus.getInstance().post("ZB_PAY_REFRESH_KEY", key);
    }

    /**
     * Same chain as loadZbTaskDetails. types and params pass unchanged to getZbTaskList, and the
     * result goes to the caller's listener.
     */
    public void loadZbTaskList(int types, String params, final ZbTaskLoadedListener listener) {
        TaskRegistry.create("GET_ZB_TASK_LIST").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new TaskListener<Boolean, Boolean>() {
                    @Override
                    public void onStepDoneWithFlag(TaskContext2 taskContext2, Boolean aBoolean, Boolean aBoolean2, TaskContext taskContext, boolean isLastStep, boolean isFailed) {
                        ZbApiClient.getInstance().getZbTaskList(types, params, listener);
                    }
                }).build().execute();
    }

    /**
     * Fetches the type-1 ZB task list and opens the details page of one task picked at random. A
     * null or empty list opens nothing.
     */
    public void loadRandomZbTaskDetail() {
        TaskRegistry.create("GET_ZB_TASK_LIST").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new TaskListener<Boolean, Boolean>() {
                    @Override
                    public void onStepDoneWithFlag(TaskContext2 taskContext2, Boolean aBoolean, Boolean aBoolean2, TaskContext taskContext, boolean isLastStep, boolean isFailed) {
                        ZbApiClient.getInstance().getZbTaskList(1, "", info -> {
                            // The size check also keeps nextInt below from getting 0, which would
                            // throw IllegalArgumentException.
                            if (info.getZbTaskInfoData() != null && info.getZbTaskInfoData().size() > 0) {
                                // Uniform in 0..size-1; for example, 5 tasks give an index from 0
                                // to 4.
                                int index = new Random().nextInt(info.getZbTaskInfoData().size());
                                Bundle bundle = new Bundle();
                                // The element is cast to ZbTaskInfoData; any other element type
                                // throws ClassCastException inside the callback.
                                bundle.putSerializable("id", ((ZbTaskInfoData) info.getZbTaskInfoData().get(index)).id);
                                bundle.putSerializable("source", 0);
                                // Starts through the navigator that Builder.initialize() set up
                                // with the application.
                                ActivityNavigator.startWithExtras(ZB_TaskDetailsActivity.class, bundle);
                            }
                        });
                    }
                }).build().execute();
    }

    /**
     * Same four-step chain as the ZB loaders, ending in the ASO list request.
     */
    public void loadAsoTaskList(int types, String params, final AsoTaskListener listener) {
        TaskRegistry.create("GET_ASO_TASK_LIST").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new TaskListener<Boolean, Boolean>() {
                    @Override
                    public void onStepDoneWithFlag(TaskContext2 taskContext2, Boolean aBoolean, Boolean aBoolean2, TaskContext taskContext, boolean isLastStep, boolean isFailed) {
                        ZbApiClient.getInstance().getAsoTaskList(types, params, listener);
                    }
                }).build().execute();
    }

    /**
     * Direct request with no task chain, like loadMyZbTask.
     */
    public void loadCpaTaskList(CpaTaskListListener listener) {
        ZbApiClient.getInstance().getCpaTaskList(listener);
    }

    /**
     * Starts through the given Context instead of ActivityNavigator.
     */
    public void openVipSendPage(Context context) {
        ZB_VipSendActivity.start(context);
    }

    public void openVipAcceptPage(Context context) {
        ZB_VipAcceptActivity.start(context);
    }

    /**
     * position reaches the activity as the int extra "index".
     */
    public void openMyOrderReceivingPage(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        ActivityNavigator.startWithExtras(ZB_MyOrderReceivingActivity.class, bundle);
    }

    public void openAppealPage() {
        ActivityNavigator.start(ZB_AppealActivity.class);
    }

    public void openMyCollectPage() {
        ActivityNavigator.start(ZB_MyCollectActivity.class);
    }

    public void openMyAttentionPage() {
        ActivityNavigator.start(ZB_MyAttentionActivity.class);
    }

    public void openMyFansPage() {
        ActivityNavigator.start(ZB_MyFansActivity.class);
    }

    public void openBrowsingHistoryPage() {
        ActivityNavigator.start(ZB_BrowsingHistoryActivity.class);
    }

    /**
     * Three cases in order. Without usage-stats permission it only shows a prompt. If the task is
     * locked to a different task id it asks whether to continue or give up that one. Otherwise it
     * starts the task at once. For example, id 7 with lockedTaskId 3 takes the second case, and
     * lockedTaskId 0 or 7 takes the third.
     */
    public void showCpaTaskDialog(final Context context, final CpaTaskInfo task, final CpaTaskInfo locked) {
        if (!AppUtil.hasUsageStatsPermission()) {
            NoticeDialog.builder(context).setTitleText("温馨提示").setDescText((CharSequence) "您的手机没有开启使用情况访问权限\n请开启后再试").setConfirmButton("现在去开启", new NoticeDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The cast requires context to be an Activity, or onConfirm throws
                    // ClassCastException.
                    AppUtil.openUsageStatsSettings((Activity) context);
                }
            }).show();
        } else if (task.getLockedTaskId() > 0 && task.getLockedTaskId() != task.getId()) {
            String content;
            if (locked != null) {
                // The mask keeps only the RGB bits, and the result is concatenated as a decimal
                // int. For example, 0xFF2088FE becomes 0x2088FE, written as 2132222.
                content = "当前<font color=\"" + (ThemeStyleManager.getInstance().getThemeColor() & 0x00ffffff) + "\">《" + locked.getTaskName() + "》</font>任务正在进行中<br>是否要继续该任务？";
            } else {
                content = "已有任务正在进行中\n是否要继续该任务？";
            }
            NoticeDialog.builder(context).setTitleText("温馨提示").setDescText(ThemeStyleManager.fromHtml(content))
                    .setCancelButton("放弃", new NoticeDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            // Giving up runs a release chain keyed by the locked task's id as a
                            // string, then the boost step, then the list refresh reset.
                            TaskRegistry.createWithParam("DEFAULT_TASK_RELEASE", String.valueOf(task.getLockedTaskId()))
                                    .then(new CpaBoostTask())
                                    .then(new ListRefreshResetTask()).build().execute();
                        }
                    }).setConfirmButton("继续任务", new NoticeDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // When locked is null, continuing does nothing.
                    if (locked != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", locked);
                        // Continuing starts the locked task, not the one passed in as task.
                        TaskRegistry.createWithBundle("DEFAULT_TASK_ID_CPA_LIST", bundle).then(new ResultPassTask()).build().execute();
                    }
                }
            }).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", task);
            // The task travels to ResultPassTask as the serializable "data" extra under the CPA
            // list chain id.
            TaskRegistry.createWithBundle("DEFAULT_TASK_ID_CPA_LIST", bundle).then(new ResultPassTask()).build().execute();
        }
    }

    public void showSignTaskDialog(final Context context, SignTaskInfo task) {
        if (!AppUtil.hasUsageStatsPermission()) {
            // Same permission prompt as in showCpaTaskDialog, with the same Activity cast
            // requirement.
            NoticeDialog.builder(context).setTitleText("温馨提示").setDescText((CharSequence) "您的手机没有开启使用情况访问权限\n请开启后再试").setConfirmButton("现在去开启", new NoticeDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AppUtil.openUsageStatsSettings((Activity) context);
                }
            }).show();
        }
    }

    public void showAsoTaskDialog(Context context, AsoTaskInfo info, AsoTaskInfo asoTaskInfo) {

    }

    public void showAsoListDialog(Context context, AsoTaskInfo task, ArrayList<AsoTaskInfo> list) {

    }

    public void showCpaList(Context context, CpaTaskInfo task, ArrayList<CpaTaskInfo> randomCpaList) {

    }

    private CpaTaskInfo findCpaTaskById(int taskId, ArrayList<CpaTaskInfo> taskList) {
        if (taskId > 0) {
            for (int i = 0; i < taskList.size(); ++i) {
                if (taskList.get(i).getId() == taskId)
                    return taskList.get(i);
            }
        }
        return null;
    }

    private AsoTaskInfo findAsoTaskById(int id, ArrayList<AsoTaskInfo> list) {
        return null;
    }

    /**
     * Same set-up chain, ending in NoOpTask.
     */
    public void loadAsoList() {
        TaskRegistry.create("DEFAULT_TASK_ID_ASO_LIST").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask()).then(new NoOpTask()).build().execute();
    }

    /**
     * Uses the same chain id as saveUserInfo but adds the storage step and ends in ZbTaskHomeTask.
     */
    public void loadPostInfo() {
        TaskRegistry.create("DEFAULT_TASK_ID_POST_INFO").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask()).then(new ZbTaskHomeTask()).build().execute();

    }

    public void getAsoTaskHomeFragment(MyTaskListListener listener) {

    }

    /**
     * Returns a new fragment on each call, bound to the given listener.
     */
    public Fragment getZbTaskHomeFragment(ZB_TaskHomeFragment.OnTaskTypeClickListener listener) {
        return ZB_TaskHomeFragment.newInstanceWithListener(listener);
    }

    /**
     * Set-up chain under "ASO_HOME_TASK_LIST", ending in AsoTaskHomeTask.
     */
    public void loadAsoHomeTasks() {
        TaskRegistry.create("ASO_HOME_TASK_LIST").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new AsoTaskHomeTask()).build().execute();
    }

    public Fragment createAsoTaskHomeFragment(ASO_TaskHomeFragment.OnTaskTypeSelectedListener listener) {
        return ASO_TaskHomeFragment.newInstance(listener);
    }

    /**
     * The set-up steps run first; ZbTaskDetailsTask, built with id and type, runs last under the
     * "DEFAULT_TASK_RELEASE" chain id.
     */
    public void releaseTask(String id, int type) {
        TaskRegistry.create("DEFAULT_TASK_RELEASE").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new ZbTaskDetailsTask(id, type)).build().execute();
    }

    /** Opens a task's details (source: TaskSource value, 1 = one of my orders). */
    public void openTaskDetails(String id, int source) {
        // source is passed as releaseTask's type, so this runs the release chain.
        releaseTask(id, source);
    }

    /**
     * Like releaseTask, but ends in AsoTaskDetailsTask under its own chain id.
     */
    public void loadAsoHomeTaskDetails(String id, int type) {
        TaskRegistry.create("ASO_HOME_TASK_DETAILS").then(new FetchTaskInfoStep()).then(new TaskStepTwo())
                .then(new TaskCompleteStep()).then(new StoragePermissionTask())
                .then(new AsoTaskDetailsTask(id, type)).build().execute();
    }

    /**
     * The order is dispatcher, then registry, then flag. The singleton and its public callback
     * fields survive and are returned again after the next initialize().
     */
    public void release() {
        Dispatcher.shutdown();
        TaskRegistry.clear();
        initialized = false;
    }

    @Keep
    public static Builder builder(Application application) {
        return new Builder(application);
    }

    @Keep
    public static class Builder {
        private Application application;
        private boolean logEnabled = false;
        private String logTag;
        private ThemeResource themeResource;
        private int appId;
        private String channel;
        private String appKey;
        private int themeStyleId;
        /**
         * Opaque ARGB default, used unless setTitleColor is called.
         */
        private int titleColor = 0xFF2088FE;
        private boolean crashReportEnabled = false;

        private Builder(Application application) {
            this.application = application;
        }

        /**
         * Turns logging on; with a null tag, initialize() skips setTag.
         */
        public Builder enableLog(String tag) {
            logEnabled = true;
            logTag = tag;
            return this;
        }

        /**
         * Package-private, so only code in com.yj.zbsdk can set it; otherwise null goes to
         * ThemeManager.
         */
        Builder setThemeResource(ThemeResource res) {
            themeResource = res;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        /** The app key: signs the login and keys the encrypted requests. */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setThemeStyleId(int id) {
            themeStyleId = id;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder enableCrashReport(boolean enable) {
            crashReportEnabled = enable;
            return this;
        }

        /**
         * Synchronized on this builder. Once any builder has set the flag, later calls return at
         * once, so the first initialize() decides the settings.
         */
        public synchronized void initialize() {
            if (initialized) return;
            initialized = true;
            if (logEnabled) {
                LogUtil2.enable();
                if (logTag != null)
                    LogUtil2.setTag(logTag);
            }
            // The crash-report option only turns on the floating window.
            if (crashReportEnabled)
                FloatingWindow.enable();
            // The application goes to the context holder and the navigator first; the navigator is
            // what the open and load methods use to start activities.
            AppContextHolder.init(application);
            ActivityNavigator.init(application);
            ADManager.getInstance().setAppId(appId);
            ADManager.getInstance().setChannel(channel);
            ADManager.getInstance().setAppKey(appKey);
            ContextInitializer.init(application);
            ThemeManager.getInstance().setThemeResource(themeResource);
            ThemeStyleManager.getInstance().setThemeStyleId(themeStyleId);
            ThemeStyleManager.getInstance().setTitleColor(titleColor);

            // Image loader: Glide, no set-up. Network: timeouts 8000 ms.
            com.yj.zbsdk.net.HttpClient.init(8000, 8000);
        }
    }

    /**
     * Passed unchanged to ZbApiClient.getMyTaskList by loadMyZbTask.
     */
    public interface ZbMyTaskListener {
        void onZbMyTaskLoaded(ZbMyTaskInfo info);
    }

    public interface ZbTaskDetailsListener {
        void onZbTaskDetailsLoaded(ZbTaskDetailsInfo info);
    }

    /**
     * A single-method interface, which lets loadRandomZbTaskDetail pass a lambda.
     */
    public interface ZbTaskLoadedListener {
        void onLoaded(ZbTaskInfo info);
    }

    public interface CpaTaskListListener {
        void onCpaTasksLoaded(ArrayList<CpaTaskInfo> list);
    }

    public interface AsoTaskListener {
        void onAsoTaskLoaded(AsoTaskInfo info);
    }

    public interface AdListListener {
        void onAdsLoaded(ArrayList<AdInfo> adList, AsoTaskInfoImpl asoTaskInfo, CpaTask task);
    }

    public interface SignTaskListListener {
        void onSignTasksLoaded(ArrayList<SignTaskInfo> asoList, ArrayList<SignTaskInfo> cpaList, ArrayList<SignTaskInfo> shoppingList);
    }

    /**
     * Taken by getAsoTaskHomeFragment.
     */
    public interface MyTaskListListener {
        void onMyTasksLoaded(ArrayList<MyTaskInfo> asoList, ArrayList<MyTaskInfo> cpaList, ArrayList<MyTaskInfo> shoppingList);
    }

    public interface ActionListener {
        void onAction(boolean result);
    }

    public interface BooleanListener {
        void onResult(boolean isShow);
    }
}
