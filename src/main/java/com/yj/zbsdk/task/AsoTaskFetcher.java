/*
 * Fetches a list of task entries from one server endpoint as a chain step and hands them on as the
 * step's result. execute builds the base parameters, encrypts them as the request body, adds the
 * app key as a parameter, and turns each object of the response's BusParam array into an
 * AsoTaskInfoImpl. Failures are shown as toasts rather than thrown, so the step returns whatever
 * list it built, which may be empty. The request is tagged with its URL, the same tag onStepStart
 * passes to HttpClient.cancelTag.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.ZbApiClient;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.aso_home.AsoTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.net.EncryptedBody;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.net.http.HttpResponse;
import com.yj.zbsdk.net.http.ParamRequest;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsoTaskFetcher extends Task<Boolean, ArrayList<AsoTaskInfo>> {

    @Override
    protected void onStepStart(TaskContext2 run, Boolean aBoolean, ArrayList<AsoTaskInfo> asoTaskInfos, TaskContext context2) {
        super.onStepStart(run, aBoolean, asoTaskInfos, context2);
        // TaskChain.finish calls this hook on a node that is still running while the context is
        // alive, so requests carrying this URL tag are handed to cancelTag when the chain is
        // finished.
        HttpClient.cancelTag(ApiUrls.asoUpListUrl());
    }
    @Override
    protected ArrayList<AsoTaskInfo> execute(Boolean aBoolean, ArrayList<AsoTaskInfo> asoTaskinfo, TaskContext2 run, TaskListener<Boolean, ArrayList<AsoTaskInfo>> listener) throws Exception {

        ArrayList<AsoTaskInfo> alist = new ArrayList<>();
        JSONObject jObj = ZbApiClient.getInstance().buildBaseParams();
        String json = jObj.toString();

        String encryptedBody = ZbApiClient.getInstance().encryptParams(json);

        try {
            ParamRequest.ParamRequestBuilder paramRequestBuilder = HttpClient.newRequest(ApiUrls.asoUpListUrl());
            String url = ApiUrls.asoUpListUrl();
            paramRequestBuilder.tag(url);
            paramRequestBuilder.body(new EncryptedBody(encryptedBody));
            String value = String.valueOf(ADManager.getInstance().getAppKey());
            paramRequestBuilder.param("appKey", value);

            HttpResponse result = paramRequestBuilder.execute(String.class, String.class);
            if (!result.isSuccessful()) {
                ToastHelper.getInstance().show("失败1:" + ApiUrls.asoUpListUrl());
            } else {
                try {
                    TaskResponseResult resultObj = JsonUtil.fromJson((String) result.getBody(), TaskResponseResult.class);
                    if (resultObj != null && resultObj.isSuccess()) {
                        JSONObject resultBo = new JSONObject((String) result.getBody());
                        JSONArray jArr = resultBo.optJSONArray("BusParam");
                        // Any exception while parsing, including one from a missing BusParam
                        // array, lands in the inner catch; entries already added stay in the
                        // returned list.
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObjT = jArr.optJSONObject(i);
                            AsoTaskInfoImpl asoBo = new AsoTaskInfoImpl(jObjT);
                            alist.add(asoBo);
                        }
                    } else {
                        ToastHelper.getInstance().show("失败 : " + resultObj.getMsg());
                    }
                } catch (Exception e) {
                    ToastHelper.getInstance().show("失败2:" + ApiUrls.asoUpListUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alist;
    }

    @Override
    protected boolean canContinue(ArrayList<AsoTaskInfo> alist) {
        // Always true, so the next step runs even when the list is empty.
        return true;
    }
}
