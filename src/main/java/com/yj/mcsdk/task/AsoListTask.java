/*
 * Fetches the ASO task list from the server and turns each entry of the response's BusParam array
 * into an AsoTaskInfoImpl. The request body is built by ParamsBuilder and encoded, and the app key
 * is sent as a parameter. Failures are logged or printed and yield an empty or partial list
 * instead of an exception. canContinue always lets the chain move on, even when the list is empty.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.ParamsBuilder;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.StringBody;
import com.yj.mcsdk.http.request.Response;
import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.task.ResponseStatus;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.MessageUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsoListTask extends BaseTask<Boolean, ArrayList<AsoTaskInfo>> {

    @Override
    protected ArrayList<AsoTaskInfo> process(Boolean startInfo, ArrayList<AsoTaskInfo> endInfo, TaskSource source, TaskCallback<Boolean, ArrayList<AsoTaskInfo>> callback) throws JSONException {
        // This list is returned as is on every failure path, so callers get an empty list rather
        // than null.
        ArrayList<AsoTaskInfo> aso = new ArrayList<>();
        JSONObject jsonObject = ParamsBuilder.getInstance().buildListParams();
        String encodedBody = ParamsBuilder.getInstance().encode(jsonObject.toString());
        try {
            String appKey = ConfigManager.getInstance().getAppKey();
            // The request is tagged with the list URL so that onStart can cancel a request still
            // in flight under that tag.
            Response responseSimple = HttpClient.request(ApiUrls.getAsoListUrl())
                    .tag(ApiUrls.getAsoListUrl())
                    .body(new StringBody(encodedBody))
                    .param("appKey", appKey)
                    .execute(String.class, String.class);
            if (!responseSimple.isSucceed()) {
                MessageUtil.getInstance().logError("失败1:" + ApiUrls.getAsoListUrl());
            } else {
                //解析数据
                try {
                    ResponseStatus status = JsonBinder.fromJson((String) responseSimple.getResult(), ResponseStatus.class);
                    // The body is parsed twice: first into ResponseStatus for the success flag,
                    // then as raw JSON for the BusParam array.
                    if (status != null && status.isSuccess()) {
                        JSONArray busParams = new JSONObject((String) responseSimple.getResult()).optJSONArray("BusParam");
                        // Entries are added in server order. If an exception occurs part way
                        // through, it is caught below and the entries added so far are kept.
                        for (int i = 0; i < busParams.length(); i++) {
                            AsoTaskInfo info = new AsoTaskInfoImpl(busParams.optJSONObject(i));
                            aso.add(info);
                        }
                    } else {
                        MessageUtil.getInstance().logError("失败 : " + status.getMessage());
                    }
                } catch (Exception e) {
                    MessageUtil.getInstance().logError("失败2:" + ApiUrls.getAsoListUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aso;
    }

    @Override
    protected void onStart(TaskSource source, Boolean startInfo, ArrayList<AsoTaskInfo> list, TaskState state) {
        super.onStart(source, startInfo, list, state);

        // Cancels any earlier list request with the same tag before this run starts its own.
        HttpClient.cancel(ApiUrls.getAsoListUrl());
    }

    @Override
    protected boolean canContinue(ArrayList<AsoTaskInfo> endInfo) {
        return true;
    }
}
