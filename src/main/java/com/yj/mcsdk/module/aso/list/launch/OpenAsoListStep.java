/*
 * A task chain step that starts AsoTaskDetailActivity on the main thread with the whole Bundle as
 * extras. It returns the Bundle at once, without waiting for the screen.
 */
package com.yj.mcsdk.module.aso.list.launch;

import android.content.Intent;
import android.os.Bundle;

import com.yj.mcsdk.manager.ContextManager;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Opens the ASO task screen on the task in its Bundle ("data"). */
public class OpenAsoListStep extends BaseTask<Bundle, Bundle> {
    @Override
    protected Bundle process(final Bundle data, Bundle endInfo, TaskSource source, TaskCallback<Bundle, Bundle> callback) {
        // A missing Bundle, or one with no "data" entry, gives null and opens nothing.
        if (data == null || data.getSerializable("data") == null) return null;
        ThreadManager.getGroup(this).postToMain(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(ContextManager.getContext(), AsoTaskDetailActivity.class);
                // The whole Bundle is copied, so the activity finds the task under the same "data"
                // key.
                i.putExtras(data);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextManager.getContext().startActivity(i);
            }
        });
        return data;
    }

    @Override
    protected boolean canContinue(Bundle endInfo) {
        // The chain goes on only when this step produced a Bundle.
        return endInfo != null;
    }
}
