/*
 * Chain step that succeeds only when the user id and app id are non-zero and an access token is
 * present; canContinue lets the chain go on only after a true result, so a null or false result
 * stops it.
 */
package com.yj.zbsdk.task;

import android.text.TextUtils;

import com.yj.zbsdk.manager.ADManager;

public class FetchTaskInfoStep extends Task<String, Boolean> {

    @Override
    protected Boolean executeStep(String source, Boolean pre, TaskContext2 context, TaskListener<String, Boolean> callback) throws Exception {
        return ADManager.getInstance().getAppUserId() != 0 && ADManager.getInstance().getAppId() != 0 && !TextUtils.isEmpty(ADManager.getInstance().getAccessToken());
    }

    @Override
    protected boolean canContinue(Boolean aBoolean) {
        return super.canContinue(aBoolean) && aBoolean != null && aBoolean;
    }
}
