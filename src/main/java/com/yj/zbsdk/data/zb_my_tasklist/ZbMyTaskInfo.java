/*
 * Read-only view of one page of task-list results: paging counters and the ZbMyTaskData entries,
 * implemented by ZbMyTaskImpl.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import com.yj.zbsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public interface ZbMyTaskInfo extends Serializable{
    @Keep
    int getCurrentPage();
    @Keep
    int getTotal();
    @Keep
    int getTotalPage();
    @Keep
    int getPerPage();
    @Keep
    ArrayList<ZbMyTaskData> getZbMyTaskData();
}
