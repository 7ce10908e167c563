/*
 * Chain step that logs the user in with the server whenever ADManager reports that data is not yet
 * initialized. It posts the identity fields with an MD5 sign, saves the returned token, and stores
 * the outcome as the initialized flag. A success makes later runs return true at once, while a
 * failure leaves the flag false so the next run sends the request again.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.net.http.HttpResponse;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.LogUtil2;
import com.yj.zbsdk.util.ToastHelper;

import java.security.MessageDigest;

import org.json.JSONObject;

public class TaskCompleteStep extends Task<Boolean, Boolean> {

    @Override
    protected Boolean executeStep(Boolean source, Boolean pre, TaskContext2 context, TaskListener<Boolean, Boolean> callback) throws Exception {
        if (ADManager.getInstance().isDataInitialized()) {
            return true;
        }

        boolean isSuccess = requestInitData();
        ADManager.getInstance().setDataInitialized(isSuccess);
        return isSuccess;
    }

    private boolean requestInitData() {
        try {
            int app_user_id = ADManager.getInstance().getAppUserId();
            int app_id = ADManager.getInstance().getAppId();
            String token = ADManager.getInstance().getAccessToken();
            String name = ADManager.getInstance().getUserName();
            String head_img = ADManager.getInstance().getHeadImg();
            String android_id = ADManager.getInstance().getAndroidId();
            String oa_id = ADManager.getInstance().getOaId();
            String utd_id = ADManager.getInstance().getUtdId();
            String openid = ADManager.getInstance().getOpenId();
            // The three ints are added numerically before the token is appended: user 5, app 3 and
            // token "t" produce the signed string "11t".
            String sign = md5(app_user_id + app_id + app_id + token);
            HttpResponse result = HttpClient.post(ApiUrls.loginUrl())
                    .addParam("app_user_id", app_user_id)
                    .addParam("name", name)
                    .addParam("app_id", app_id)
                    .addParam("head_img", head_img)
                    .addParam("android_id", android_id)
                    .addParam("oa_id", oa_id)
                    .addParam("utd_id", utd_id)
                    .addParam("openid", openid)
                    .addParam("sign", sign)
                    .setBody(ApiUrls.loginUrl())
                    .execute(String.class, String.class);
            // A null or unsuccessful HTTP response returns false without showing a toast.
            if (result != null && result.isSuccess()) {
                LogUtil2.log((String) result.getBody());
                TaskResponseResult t = JsonUtil.fromJson((String) result.getBody(), TaskResponseResult.class);
                // Success needs both the HTTP result and the parsed body's own success flag; the
                // token is then read from the body's data object and replaces the stored one.
                if (t != null && t.isSuccess()) {
                    JSONObject object = new JSONObject((String) result.getBody());
                    JSONObject data = object.optJSONObject("data");
                    assert data != null;
                    String newToken = data.optString("token");
                    ADManager.getInstance().setToken(newToken);
                } else {
                    ToastHelper.getInstance().showError("失败 : " + t.getMsg());
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            ToastHelper.getInstance().show("服务器异常，数据初始化失败，请稍候重试！");
            return false;
        }
        return true;
    }

    /**
     * Hashes the GBK bytes of the input and writes each byte as two lowercase hex digits, giving
     * 32 characters. On any exception it prints the stack trace and returns an empty string.
     */
    public static String md5(String url) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes("GBK"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected boolean canContinue(Boolean aBoolean) {
        // Only a true result lets the chain move on.
        return super.canContinue(aBoolean) && aBoolean != null && aBoolean;
    }
}
