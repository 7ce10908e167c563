/*
 * Plain holder for one history entry; Zb_ApplyDetailsData keeps a list of these.
 */
package com.yj.zbsdk.data.zb_apply;

import java.util.List;

public class HistoryDTO {
    public String created_at;
    public String updated_at;
    public int id;
    public String name;
    public String head_img;
    public String content;
    public List<String> img;
    public int type;
    public int user_task_id;
    public String status_str;
}
