/*
 * Sends ASO task state changes to the server and reads the reply as a TaskResponseResult2. apply
 * and push both go through send, which puts the task id, the step's value and any screenshot paths
 * in a BusParam object on top of the SDK's base parameters. It encodes the whole request as the
 * body and posts it with the app key. execute hands back the response directly, so the calling
 * thread waits, and every failure comes back as null.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.RequestParams;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.StringBody;
import com.yj.mcsdk.http.core.Response;
import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskResponseResult2;
import com.yj.mcsdk.util.JsonBinder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The ASO task's server calls (apply; step reports as BoostStep), made from the steps' thread. */
public final class AsoTaskApi {
    private AsoTaskApi() {
    }

    public static TaskResponseResult2 apply(int taskId) {
        return send(ApiUrls.getTaskApplyUrl(), taskId, TaskStep.apply, null);
    }

    public static TaskResponseResult2 push(int taskId, TaskStep step, List<String> screenshots) {
        return send(ApiUrls.getTaskStepUrl(), taskId, step, screenshots);
    }

    private static TaskResponseResult2 send(String url, int taskId, TaskStep step, List<String> screenshots) {
        try {
            JSONObject req = RequestParams.getInstance().getBaseParams();
            JSONObject bus = new JSONObject();
            bus.put("TaskType", "ASO");
            bus.put("BoostStep", step.value);
            bus.put("TaskId", taskId);
            // A null list is sent as an empty array, so ScreenshotPaths is always present; e.g.
            // push(42, TaskStep.screenshot, [a.png]) sends BusParam {TaskType: ASO, BoostStep: 4,
            // TaskId: 42, ScreenshotPaths: [a.png]}.
            bus.put("ScreenshotPaths", new JSONArray(screenshots == null ? new ArrayList<String>() : screenshots));
            req.put("BusParam", bus);
            Response<String, String> r = HttpClient.post(url)
                    .body(new StringBody(RequestParams.getInstance().encode(req.toString())))
                    .param("appKey", ConfigManager.getInstance().getAppKey())
                    .tag(url)
                    .execute(String.class, String.class);
            // A missing or unsuccessful response gives null before any parsing is tried; JSON or
            // network exceptions land in the catch below and give null too.
            if (r == null || !r.isSuccessful()) return null;
            return JsonBinder.parse(new JSONObject(r.getBody()), TaskResponseResult2.class);
        } catch (Exception e) {
            return null;
        }
    }
}
