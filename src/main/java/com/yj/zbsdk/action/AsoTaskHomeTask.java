/*
 * Step that starts ASO_TaskHomeActivity through ActivityNavigator with no extras and always
 * returns true, whatever start and end values it receives.
 */
package com.yj.zbsdk.action;

import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.module.aso.ASO_TaskHomeActivity;
import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;

public class AsoTaskHomeTask extends Task<Boolean, Boolean> {

    private boolean openAsoHome() {
        ActivityNavigator.startActivity(ASO_TaskHomeActivity.class, null);
        return true;
    }

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskContext2 ctx, TaskListener<Boolean, Boolean> listener) throws Exception {
        return openAsoHome();
    }
}
