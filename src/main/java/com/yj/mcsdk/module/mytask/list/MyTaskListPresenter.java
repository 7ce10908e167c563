/*
 * Fetches three lists of task records (auditing, complete and failed) in one SDK request and
 * broadcasts each one as recycler items on its own EventCenter key. loadTasks goes through
 * requestTaskLists. When the three-list callback fires, each list is wrapped with a fresh
 * MyTaskListItem and posted in the order auditing, complete, failed.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.SdkInstance;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.RecyclerUtils;
import com.yj.mcsdk.util.EventCenter;

import java.util.ArrayList;
import java.util.List;

public class MyTaskListPresenter {

    private List<MyTaskInfo> tasks = new ArrayList<>();

    void loadTasks() {
        requestTaskLists();
    }

    void requestTaskLists() {
        SdkInstance.getInstance().loadAsoAuditingTaskList(new SDKManager.AsoAuditingTaskListListener() {
            // Only the three-list overload below posts anything, so results arriving through this
            // one-list overload are dropped.
            @Override public void onLoaded(ArrayList<MyTaskInfo> auditingTasks) { }

            @Override
            public void onLoaded(ArrayList<MyTaskInfo> auditingTasks,
                                 ArrayList<MyTaskInfo> completeTasks,
                                 ArrayList<MyTaskInfo> failTasks) {
                // Subscribers tell the three lists apart by key alone, so each key string has to
                // match the one the receiving screen listens for.
                publishAuditingList(buildItems(auditingTasks));
                publishCompleteList(buildItems(completeTasks));
                publishFailList(buildItems(failTasks));
            }
        });
    }

    private List<RecyclerItem> buildItems(List<MyTaskInfo> tasks) {
        // Each call creates its own MyTaskListItem to bind the wrapped tasks.
        return RecyclerUtils.wrapItems(tasks, new MyTaskListItem());
    }

    private void publishAuditingList(List<RecyclerItem> items) {
        EventCenter.getInstance().post("MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY", items);
    }

    private void publishCompleteList(List<RecyclerItem> items) {
        EventCenter.getInstance().post("MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY", items);
    }

    private void publishFailList(List<RecyclerItem> items) {
        EventCenter.getInstance().post("MYTASK_FAIL_LIST_REFRESH_RESULT_KEY", items);
    }

    void resetList() {
        applyList(new ArrayList<RecyclerItem>());
    }

    private void applyList(List<RecyclerItem> items) {
    }

    void release() {
    }
}
