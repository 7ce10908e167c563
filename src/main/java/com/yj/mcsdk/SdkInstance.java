/*
 * Runs each list load as a named task chain: InitTask first, then the request step. The chain's
 * result goes to a small Done callback that turns the returned BusParam into the listener's typed
 * lists. FetchStep makes the request through AdManager.post with the list envelope, so failures
 * reach the callbacks as empty objects and become empty lists. startSignTask builds a separate
 * chain that installs or finds the sign-in app, then posts the sign-in from the cached pool and
 * reports the outcome by toast.
 */
package com.yj.mcsdk;

import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.cpa.list.CpaListHelper;
import com.yj.mcsdk.module.mytask.list.MyTaskInfo;
import com.yj.mcsdk.module.mytask.list.MyTaskInfoImpl;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.module.sign.SignTaskInfoImpl;
import com.yj.mcsdk.module.sign.detail.task.AppInstallRequest;
import com.yj.mcsdk.module.sign.detail.task.AppInstallResult;
import com.yj.mcsdk.module.sign.detail.task.AppInstallTask;
import com.yj.mcsdk.task.AsoListTask;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.InitTask;
import com.yj.mcsdk.task.TaskBuilder;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskChain;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskNode;
import com.yj.mcsdk.task.TaskSource;
import com.yj.mcsdk.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Loads the SDK's lists: each load is a chain of InitTask (once per user) and the list request. */
public class SdkInstance {
    private static final SdkInstance INSTANCE = new SdkInstance();

    public static SdkInstance getInstance() {
        return INSTANCE;
    }

    /** Runs init, then the step; done gets the step's result on the main thread (null when init failed). */
    private void load(String name, BaseTask<Boolean, ?> step, final Done done) {
        // Each kind of load has one fixed name. TaskBuilder.cancel is called with that name before
        // a new chain is created under it.
        TaskBuilder.cancel(name);
        TaskBuilder.create(name, Boolean.TRUE)
                .addStep(new InitTask())
                .addStep(step)
                .build()
                .setListener(new TaskListener() {
                    @Override
                    public void onComplete(TaskChain chain, TaskNode task, int index, int size, boolean success, boolean async) {
                        done.onDone(chain.getResult());
                    }

                    @Override
                    public void onFail(TaskChain chain, TaskNode task, int index, int size, boolean async) {
                        // A failed chain gives null, which every Done below maps to empty lists.
                        done.onDone(null);
                    }
                })
                .start();
    }

    private interface Done {
        void onDone(Object result);
    }

    @SuppressWarnings("unchecked")
    public void loadAsoTaskList(final SDKManager.AsoTaskListListener listener) {
        load("DEFAULT_TASK_ID_ASO_LIST_LOAD", new AsoListTask(), new Done() {
            @Override
            public void onDone(Object result) {
                // Any result other than an ArrayList, including null after a failed init, gives
                // the listener an empty list.
                listener.onLoaded(result instanceof ArrayList ? (ArrayList<AsoTaskInfo>) result : new ArrayList<AsoTaskInfo>());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void loadCpaTaskList(final SDKManager.CpaTaskListListener listener) {
        load("DEFAULT_TASK_ID_CPA_LIST_LOAD", new FetchStep(ApiUrls.getCpaListUrl()), new Done() {
            @Override
            public void onDone(Object result) {
                ArrayList<CpaTaskInfo> list = new ArrayList<>();
                // FetchStep returns arrays wrapped as {List: [...]}, so a BusParam of three task
                // objects yields three CpaTaskInfoImpl. A non-object entry is skipped, and a
                // missing List gives an empty list.
                JSONArray array = result instanceof JSONObject ? ((JSONObject) result).optJSONArray("List") : null;
                for (int i = 0; array != null && i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) list.add(new CpaTaskInfoImpl(array.optJSONObject(i)));
                }
                listener.onLoaded(list);
            }
        });
    }

    public void loadAsoAuditingTaskList(final SDKManager.AsoAuditingTaskListListener listener) {
        load("DEFAULT_TASK_ID_MY_TASK_LOAD", new FetchStep(ApiUrls.getMyTaskListUrl()), new Done() {
            @Override
            public void onDone(Object result) {
                JSONObject bus = result instanceof JSONObject ? (JSONObject) result : new JSONObject();
                // Calls the three-list overload, so a one-list lambda receives only AuditingList,
                // through the interface's default method.
                listener.onLoaded(myTasks(bus.optJSONArray("AuditingList")), myTasks(bus.optJSONArray("CompleteList")),
                        myTasks(bus.optJSONArray("FailList")));
            }
        });
    }

    private static ArrayList<MyTaskInfo> myTasks(JSONArray array) {
        ArrayList<MyTaskInfo> list = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so the list may be shorter than the
        // array.
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(new MyTaskInfoImpl(array.optJSONObject(i)));
        }
        return list;
    }

    public void loadSignTaskList(final SDKManager.SignTaskListListener listener) {
        load("DEFAULT_TASK_ID_SIGN_LIST_LOAD", new FetchStep(ApiUrls.getSignListUrl()), new Done() {
            @Override
            public void onDone(Object result) {
                JSONObject bus = result instanceof JSONObject ? (JSONObject) result : new JSONObject();
                ArrayList<SignTaskInfo> today = signTasks(bus.optJSONArray("TodayList"));
                ArrayList<SignTaskInfo> tomorrow = signTasks(bus.optJSONArray("TomorrowList"));
                ArrayList<SignTaskInfo> after = signTasks(bus.optJSONArray("AfterTomorrowList"));
                // The counts are stored before the listener runs, so code the listener triggers
                // already sees them. On failure all three counts are 0.
                CpaListHelper.setSignCounts(today.size(), tomorrow.size(), after.size());
                listener.onLoaded(today, tomorrow, after);
            }
        });
    }

    private static ArrayList<SignTaskInfo> signTasks(JSONArray array) {
        ArrayList<SignTaskInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(new SignTaskInfoImpl(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * A sign-in task: installs (or finds) its app, then signs in on the server and toasts the
     * reward or the refusal.
     */
    public void startSignTask(final SignTaskInfo task) {
        if (task == null) return;
        // The chain name carries the task id, so the cancel call below targets only this task's
        // earlier chain, not those of other sign-in tasks.
        String name = "DEFAULT_TASK_ID_SIGN_" + task.getId();
        TaskBuilder.cancel(name);
        TaskBuilder.create(name, new AppInstallRequest(task))
                .addStep(new AppInstallTask())
                .build()
                .setListener(new TaskListener() {
                    @Override
                    public void onComplete(final TaskChain chain, TaskNode node, int index, int size, boolean success, boolean async) {
                        // Both checks must pass: the step must have produced an AppInstallResult,
                        // and the sign-in package must now be installed. Otherwise only the
                        // install prompt is shown and no request is sent.
                        if (!(chain.getResult() instanceof AppInstallResult)
                                || !com.yj.mcsdk.util.PackageUtil.isAppInstalled(task.getSignInApkPackageName())) {
                            ToastUtil.getInstance().show("请先安装" + task.getTaskName());
                            return;
                        }
                        // The post runs on the cached pool because AdManager.post must stay off
                        // the main thread.
                        ThreadManager.getCachedPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject req = ParamsBuilder.getInstance().buildBaseParams();
                                JSONObject bus = null;
                                try {
                                    req.put("BusParam", new JSONObject().put("TaskId", task.getId()));
                                    bus = AdManager.post(ApiUrls.getSignInUrl(), req);
                                } catch (Exception ignored) {
                                }
                                if (bus != null) {
                                    ToastUtil.getInstance().show("签到成功 " + bus.optString("ShowReward"));
                                    // The sign-in app is launched only after a successful sign-in.
                                    com.yj.mcsdk.util.PackageUtil.launchApp(task.getSignInApkPackageName());
                                } else {
                                    // Read on the same pool thread that just ran post, so it holds
                                    // that call's refusal message. An empty or missing message
                                    // falls back to the generic failure toast.
                                    String msg = AdManager.LAST_MSG.get();
                                    ToastUtil.getInstance().show(msg != null && !msg.isEmpty() ? msg : "签到失败，请稍候重试");
                                }
                            }
                        });
                    }
                })
                .start();
    }

    /** Posts the envelope to its URL; the result is the answer's BusParam (arrays as {List: [...]}). */
    static final class FetchStep extends BaseTask<Boolean, JSONObject> {
        private final String url;

        FetchStep(String url) {
            this.url = url;
        }

        @Override
        protected JSONObject process(Boolean startInfo, JSONObject endInfo, TaskSource source, TaskCallback<Boolean, JSONObject> callback) {
            // startInfo is not used. Each run builds a fresh list envelope, so ReqTime reflects
            // the moment of the request.
            JSONObject bus = AdManager.post(url, ParamsBuilder.getInstance().buildListParams());
            // A failed request becomes an empty object, so callers cannot tell a failure from an
            // empty answer and simply show empty lists.
            return bus == null ? new JSONObject() : bus;
        }

        @Override
        protected boolean canContinue(JSONObject endInfo) {
            // Always true, so the chain completes even after a failed request.
            return true;
        }
    }
}
