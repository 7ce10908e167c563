/*
 * Serializable holder of one task's title, app_name and task_no.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import java.io.Serializable;

public class TaskDTO implements Serializable {
    public String title;
    public String app_name;
    public String task_no;
}
