/*
 * Step that opens the ZB task detail screen for one task. The constructor stores the id and source
 * type, and execute puts them into a Bundle, starts ZB_TaskDetailsActivity through
 * ActivityNavigator and reports true.
 */
package com.yj.zbsdk.action;

import android.os.Bundle;

import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;
import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;

public class ZbTaskDetailsTask extends Task<Boolean, Boolean> {

    private String taskId;

    private int sourceType;

    public ZbTaskDetailsTask(String taskId, int sourceType) {
        this.taskId = taskId;
        this.sourceType = sourceType;
    }

    private boolean openZbDetails() {
        Bundle bundle = new Bundle();
        // Both values go in under the keys id and source; the int sourceType is boxed to an
        // Integer to fit putSerializable.
        bundle.putSerializable("id", taskId);
        bundle.putSerializable("source", sourceType);
        ActivityNavigator.startActivity(ZB_TaskDetailsActivity.class, bundle);
        return true;
    }

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskContext2 ctx, TaskListener<Boolean, Boolean> listener) throws Exception {
        return openZbDetails();
    }
}
