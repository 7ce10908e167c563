/*
 * Serializable appeal row whose values are all strings, including is_coin and user_amount, plus a
 * nested task type.
 */
package com.yj.zbsdk.data.zb_appeal;

import java.io.Serializable;

/** One row of the appeal list. */
public class Zb_AppealData implements Serializable {
    public String id;
    /**
     * The appeal list sends this id to the details page and falls back to id when it is null.
     */
    public String user_task_id;
    public String task_id;
    public String task_no;
    public String title;
    public String app_name;
    public String head_img;
    public String status;
    public String status_str;
    public String reason;
    public String created_at;
    public String user_amount;
    public String is_coin;
    public TaskTypeDTO task_task_type;
}
