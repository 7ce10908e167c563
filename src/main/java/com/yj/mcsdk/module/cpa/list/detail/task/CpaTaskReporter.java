/*
 * Reports a CPA task's progress steps to the task-step endpoint and turns the reply into a
 * TaskResponseResult2. sendStepStatus and submitCompletion each take the base request parameters,
 * add a BusParam object with step, task id, screenshot URLs and identity fields, encode it and
 * post it with the app key; releaseTask and pushStep wrap sendStepStatus. pushStep also decides
 * whether a step needs sending and records the outcome in the static pushSuccess flag, which
 * isPushSuccess reads, so the two must be called in that order with no other pushStep in between.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.RequestParams;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.StringBody;
import com.yj.mcsdk.http.core.Response;
import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.TaskRunner;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.LogUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CpaTaskReporter {
    /**
     * Outcome of the latest pushStep; starts true and is shared by every caller of this class.
     */
    private static boolean pushSuccess = true;

    /**
     * 释放任务
     * @param taskId 任务ID
     */
    static void releaseTask(String taskId) {
        // Integer.parseInt throws on a non-numeric id; that, like any network or JSON error, lands
        // in the catch and is logged as a failed release.
        try {
            TaskResponseResult2 result = sendStepStatus(Integer.parseInt(taskId), CpaTaskStep.release);
            if (result != null && result.isSuccess()) {
                LogUtil.debug(String.format("任务%s释放成功", taskId));
            } else {
                LogUtil.debug(String.format("任务%s释放失败", taskId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(String.format("任务%s释放失败", taskId));
        }
    }

    /**
     * 返回任务上报步骤的状态
     *
     * @return true，成功
     */
    static boolean isPushSuccess() {
        return pushSuccess;
    }

    /**
     * 上报步骤信息
     *
     * @return 最新步骤状态
     */
    static int pushStep(TaskRunner taskRunner, CpaTaskInfo info, int currentStep, CpaTaskStep pushStep) {

        // Reset first so a push that is skipped or returns early reads as success.
        pushSuccess = true;
        // With any argument missing nothing is sent and the caller's step comes back unchanged.
        if (info == null || taskRunner == null || pushStep == null) {
            return currentStep;
        }

        // Takes the larger of the step stored in the task info and the caller's step, e.g. info at
        // 3 and caller at 1 gives 3.
        if (info.getCurrentStep() > currentStep) {
            currentStep = info.getCurrentStep();
        }

        // 只有大于任务步骤才进行上报
        if (currentStep < pushStep.value) {
            // Reached only when the step to push lies ahead of the current one; with current 3 and
            // a push step of value 3 nothing is sent and 3 is returned.
            try {
                TaskResponseResult2 result = sendStepStatus(info.getId(), pushStep);
                LogUtil.debug("pushResult=" + result);
                if (result != null && result.isSuccess()) {
                    // 上报成功
                    LogUtil.debug(String.format("上报状态成功，状态码%s", pushStep.value));
                    currentStep = pushStep.value;
                } else {
                    if (result != null) {
                        LogUtil.debug(String.format("上报状态失败，状态码：%s,错误信息：%s", pushStep.value, result.getMsg()));
                    }
                    // A null or rejected reply sets the step to the display step's value and marks
                    // the push failed.
                    currentStep = CpaTaskStep.display.value;
                    pushSuccess = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception also marks the push failed but leaves currentStep at the value
                // computed above.
                pushSuccess = false;
            }
        }
        LogUtil.debug("currentStep=" + currentStep);

        return currentStep;
    }

    static TaskResponseResult2 sendStepStatus(int taskId, CpaTaskStep pushStep) throws IOException, JSONException {
        LogUtil.debug(pushStep.toString());

        // For an ordinary step the screenshot list is empty and the phone and identity fields are
        // empty strings.
        JSONObject jsonObject = RequestParams.getInstance().getBaseParams();
        JSONObject busParam = new JSONObject();
        JSONArray screenshotPaths = new JSONArray();

        busParam.put("BoostStep", pushStep.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", screenshotPaths);
        busParam.put("Phone", "");
        busParam.put("IdentityCard", "");
        busParam.put("OtherIdentity", "");
        jsonObject.put("BusParam", busParam);

        LogUtil.debug(jsonObject.toString());
        // The whole JSON text is encoded by RequestParams and sent as the body, while appKey
        // travels as a separate request parameter and the step URL is the request's tag.
        String encodeParams = RequestParams.getInstance().encode(jsonObject.toString());

        String key = ConfigManager.getInstance().getAppKey();
        Response<String, String> pushResponse = HttpClient
                .post(ApiUrls.getTaskStepUrl()).body(new StringBody(encodeParams))
                .param("appKey", key)
                .tag(ApiUrls.getTaskStepUrl())
                .execute(String.class, String.class);

        TaskResponseResult2 pushResult = null;
        // A missing or unsuccessful response yields null; a successful body that is not JSON
        // throws JSONException to the caller.
        if (pushResponse == null) {
            return null;
        }
        if (pushResponse.isSuccessful()) {
            pushResult = JsonBinder.parse(new JSONObject(pushResponse.getBody()), TaskResponseResult2.class);
        }

        return pushResult;
    }

    /**
     * 上报任务完成
     * @param taskId 任务ID
     * @param imgUrls 上传的图片url集合
     * @param phone 联系电话
     * @param identityCard 身份证号
     * @param otherIdentity 其它身份字段
     * @return 上报结果
     */
    static TaskResponseResult2 submitCompletion(int taskId, List<String> imgUrls, String phone, String identityCard, String otherIdentity) throws IOException, JSONException {

        // Same request shape as sendStepStatus, but with the complete step and the caller's
        // screenshot URLs, phone and identity values.
        JSONObject devInfo = RequestParams.getInstance().getBaseParams();
        JSONArray urlJson = new JSONArray(imgUrls);
        JSONObject busParam = new JSONObject();

        busParam.put("BoostStep", CpaTaskStep.complete.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", urlJson);
        busParam.put("Phone", phone);
        busParam.put("IdentityCard", identityCard);
        busParam.put("OtherIdentity", otherIdentity);
        devInfo.put("BusParam", busParam);

        LogUtil.debug(devInfo.toString());
        String encodeParams = RequestParams.getInstance().encode(devInfo.toString());
        String key = ConfigManager.getInstance().getAppKey();
        Response<String, String> pushResponse = HttpClient
                .post(ApiUrls.getTaskStepUrl()).body(new StringBody(encodeParams))
                .param("appKey", key)
                .tag(ApiUrls.getTaskStepUrl())
                .execute(String.class, String.class);

        TaskResponseResult2 pushResult = null;
        if (pushResponse == null) {
            return pushResult;
        }
        if (pushResponse.isSuccessful()) {
            pushResult = JsonBinder.parse(new JSONObject(pushResponse.getBody()), TaskResponseResult2.class);
        }
        return pushResult;
    }
}
