/*
 * Step that opens the ASO task detail screen for one task. The constructor stores the id and
 * source type, and execute puts them into a Bundle, starts ASO_TaskDetailsActivity through
 * ActivityNavigator and reports true.
 */
package com.yj.zbsdk.action;

import android.os.Bundle;

import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;
import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;

public class AsoTaskDetailsTask extends Task<Boolean, Boolean> {

    private String taskId;

    private int sourceType;

    public AsoTaskDetailsTask(String taskId, int sourceType) {
        this.taskId = taskId;
        this.sourceType = sourceType;
    }

    private boolean openAsoDetails() {
        Bundle bundle = new Bundle();
        // Both values go in under the keys id and source; the int sourceType is boxed to an
        // Integer to fit putSerializable.
        bundle.putSerializable("id", taskId);
        bundle.putSerializable("source", sourceType);
        ActivityNavigator.startActivity(ASO_TaskDetailsActivity.class, bundle);
        return true;
    }

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskContext2 ctx, TaskListener<Boolean, Boolean> listener) throws Exception {
        return openAsoDetails();
    }
}
