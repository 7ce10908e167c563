/*
 * Serializable holder with plain fields. has, count_down and is_coin stay false and 0 until
 * assigned.
 */
package com.yj.zbsdk.data.zb_task;

import java.io.Serializable;

/** The task the user is doing now (apply_status_task). */
public class Zb_NewTaskData implements Serializable {
    public boolean has;
    public int count_down;
    public String task_id;
    public String price;
    public int is_coin;
}
