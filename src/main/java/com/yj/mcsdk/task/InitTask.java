/*
 * Initializes the SDK once. If the configuration is already initialized, it reports success at
 * once; otherwise it posts encoded init params and stores the HasAso and HasCpa flags from the
 * response. The outcome is written back to ConfigManager, and canContinue stops the chain unless
 * the result is true.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.ParamsBuilder;
import com.yj.mcsdk.http.HttpClient;
import com.yj.mcsdk.http.StringBody;
import com.yj.mcsdk.http.request.Response;
import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.module.aso.list.detail.task.ResponseStatus;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.LogUtil;
import com.yj.mcsdk.util.MessageUtil;

import org.json.JSONObject;

public class InitTask extends BaseTask<Boolean, Boolean> {
    @Override
    protected Boolean process(Boolean startInfo, Boolean endInfo, TaskSource source, TaskCallback<Boolean, Boolean> callback) {
        // Skips the network call on repeat runs.
        if (ConfigManager.getInstance().isInitialized()) {
            return true;
        }

        boolean isSuccess = fetchInitData();

        // A failure is recorded as well, so a later run tries the request again.
        ConfigManager.getInstance().setInitialized(isSuccess);
        return isSuccess;
    }

    @Override
    protected boolean canContinue(Boolean endInfo) {
        // A null or false result stops the chain even when the task is otherwise ready.
        return super.canContinue(endInfo) && endInfo != null && (endInfo == true);
    }

    private boolean fetchInitData() {
        try {
            String content = ParamsBuilder.getInstance().buildInitParams();
            LogUtil.debug(content);
            String encodedBody = ParamsBuilder.getInstance().encode(content);
            String appKey = ConfigManager.getInstance().getAppKey();
            Response responseSimple = HttpClient.request(ApiUrls.getInitUrl())
                    .body(new StringBody(encodedBody))
                    .param("AppKey", appKey)
                    .tag(ApiUrls.getInitUrl())
                    .execute(String.class, String.class);
            // A null or failed response returns false without showing a message.
            if (responseSimple != null && responseSimple.isSucceed()) {
                LogUtil.debug((String) responseSimple.getResult());
                ResponseStatus status = JsonBinder.fromJson((String) responseSimple.getResult(), ResponseStatus.class);
                if (status != null) {
                    if (status.isSuccess()) {
                        JSONObject body =new JSONObject((String) responseSimple.getResult());
                        // getJSONObject and getString throw when BusParam or either flag is
                        // missing. The catch below then shows the error message and returns false.
                        JSONObject busParam = body.getJSONObject("BusParam");
                        String hasAso = busParam.getString("HasAso");
                        String hasCpa = busParam.getString("HasCpa");
                        ConfigManager.getInstance().setHasAso(hasAso);
                        ConfigManager.getInstance().setHasCpa(hasCpa);

                        LogUtil.debug(status.toString());
                        return true;
                    } else if (!status.getCode().equals("10003")){
                        MessageUtil.getInstance().showMessage("服务器异常，数据初始化失败，请稍候重试！");
                    }
                } else {
                    MessageUtil.getInstance().showMessage("服务器异常，数据初始化失败，请稍候重试！");
                }
            }
        } catch (Exception e) {
            MessageUtil.getInstance().showMessage("服务器异常，数据初始化失败，请稍候重试！");
        }
        return false;
    }

}
