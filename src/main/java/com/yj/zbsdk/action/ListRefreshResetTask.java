/*
 * Step that posts an empty payload under both the ASO and the CPA list refresh keys on the shared
 * EventBus, then returns null as its end value.
 */
package com.yj.zbsdk.action;

import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;
import com.yj.zbsdk.util.EventBus;

public class ListRefreshResetTask extends Task<String, String> {

    @Override
    protected String execute(String start, String end, TaskContext2 ctx, TaskListener<String, String> listener) throws Exception {
        EventBus.getInstance().post("ASO_LIST_REFRESH_KEY", "");
        EventBus.getInstance().post("CPA_LIST_REFRESH_KEY", "");
        return null;
    }
}
