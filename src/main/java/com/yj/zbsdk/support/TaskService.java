/*
 * Reports task steps to the ASO boost endpoint. reportStep and completeTask build the same
 * request: base parameters from ZbApiClient plus a BusParam object with the step value, task ID
 * and screenshot paths, serialized, encrypted, and posted with the app key header. A successful
 * response body is parsed into a TaskResponseResult, while a missing or unsuccessful response
 * yields null. releaseTask wraps reportStep with the release step and only logs the outcome.
 */
package com.yj.zbsdk.support;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.ZbApiClient;
import com.yj.zbsdk.data.AsoStep;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.net.EncryptedBody;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.net.http.HttpResponse;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.LogUtil2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskService {
    private static boolean enabled = true;

    public static void releaseTask(String taskId) {
        // A non-numeric taskId makes parseInt throw NumberFormatException, which the catch below
        // logs as a release failure, the same as a null or unsuccessful result.
        try {
            TaskResponseResult result = reportStep(Integer.parseInt(taskId), AsoStep.release);
            if (result != null && result.isSuccess()) {
                LogUtil2.log(String.format("任务%s释放成功", taskId));
            } else {
                LogUtil2.log(String.format("任务%s释放失败", taskId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.log(String.format("任务%s释放失败", taskId));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 上报
     *
     * @param taskId  任务Id
     * @param boostStep 步骤
     */
    public static TaskResponseResult reportStep(int taskId, AsoStep boostStep) throws Exception {
        // Exceptions from JSON building, encryption, the request or response parsing are not
        // caught here and reach the caller.
        LogUtil2.log(boostStep.toString());
        JSONObject params = ZbApiClient.getInstance().buildBaseParams();
        JSONObject BusParam = new JSONObject();
        JSONArray ScreenshotPaths = new JSONArray();
        BusParam.put("BoostStep", boostStep.value);
        BusParam.put("TaskId", taskId);
        // Step reports other than completion always send an empty screenshot list.
        BusParam.put("ScreenshotPaths", ScreenshotPaths);
        params.put("BusParam", BusParam);
        LogUtil2.log(params.toString());
        String encryptData = ZbApiClient.getInstance().encryptParams(params.toString());
        String key = String.valueOf(ADManager.getInstance().getAppKey());
        HttpResponse response = HttpClient.post(ApiUrls.asoBoostUrl()).body(new EncryptedBody(encryptData))
            .header("appKey", key).tag(ApiUrls.asoBoostUrl()).execute(String.class, String.class);
        if (response == null) {
            return null;
        }
        if (response.isSuccessful()) {
            JSONObject result = new JSONObject((String) response.getBody());
            // A successful HTTP status whose body is not a JSON object makes the JSONObject
            // constructor throw JSONException.
            return JsonUtil.fromJson(result, TaskResponseResult.class);
        }
        return null;
    }


    /**
     * 上传截图路径，并完成任务
     *
     * @param taskId          任务ID
     * @param screenshotPaths 截图列表
     */
    public static TaskResponseResult completeTask(int taskId, List<String> screenshotPaths) throws Exception {
        JSONObject params = ZbApiClient.getInstance().buildBaseParams();
        // Differs from reportStep only in the fixed complete step and in sending the given
        // screenshot paths, converted into a JSONArray in list order.
        JSONArray ScreenshotPaths = new JSONArray(screenshotPaths);
        JSONObject BusParam = new JSONObject();
        BusParam.put("BoostStep", AsoStep.complete.value);
        BusParam.put("TaskId", taskId);
        BusParam.put("ScreenshotPaths", ScreenshotPaths);
        params.put("BusParam", BusParam);
        LogUtil2.log(params.toString());
        String encryptData = ZbApiClient.getInstance().encryptParams(params.toString());
        String key = String.valueOf(ADManager.getInstance().getAppKey());
        HttpResponse response = HttpClient.post(ApiUrls.asoBoostUrl()).body(new EncryptedBody(encryptData))
            .header("appKey", key).tag(ApiUrls.asoBoostUrl()).execute(String.class, String.class);
        if (response == null) {
            return null;
        }
        if (response.isSuccessful()) {
            JSONObject result = new JSONObject((String) response.getBody());
            return JsonUtil.fromJson(result, TaskResponseResult.class);
        }
        return null;
    }
}
