/*
 * Pipeline step that releases an ASO task by the id string it receives. When the step starts, it
 * passes the ASO boost URL to HttpClient.cancel. execute then calls TaskService.releaseTask and
 * hands the same id to the next step.
 */
package com.yj.zbsdk.action;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.support.TaskService;
import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskContext;
import com.yj.zbsdk.task.TaskListener;

public class AsoBoostTask extends Task<String, String> {


    @Override
    protected void onStepStart(TaskContext2 ctx, String start, String end, TaskContext taskContext) {
        super.onStepStart(ctx, start, end, taskContext);
        HttpClient.cancel((Object) ApiUrls.asoBoostUrl());
    }

    @Override
    protected String execute(String start, String end, TaskContext2 ctx, TaskListener<String, String> listener) throws Exception {
        TaskService.releaseTask(start);
        return start;
    }

}
