/*
 * Serializable holder for one entry of ZbMyTaskImpl's list; its nested task is converted to
 * TaskDTO in a separate pass by ZbMyTaskImpl.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import com.yj.zbsdk.annotation.Keep;

import java.io.Serializable;

@Keep
public class ZbMyTaskData implements Serializable {
    public String task_id;
    public String user_amount;
    public String id;
    public String status;
    public String status_str;
    public String last_commit_time;
    public String is_coin;

    public TaskDTO task;
    public String head_img;
    public String created_at;
    public String task_type_name;


}
