/*
 * Plain holder for one task record's details: task and user identity fields, amounts kept as
 * strings, numeric is_coin, commit_count and status, and two nested lists of commit contents and
 * history entries.
 */
package com.yj.zbsdk.data.zb_reject_details;

import java.util.List;

public class Zb_RejectDetailsData {

    public String last_commit_time;
    public String user_task_id;
    public String task_title;
    public String task_no;
    public String task_type_name;
    public int is_coin;
    public String user_head_img;
    public String user_name;
    public int commit_count;
    public String task_id;
    public String task_app_name;
    public String user_amount;
    public int status;
    public String employ_head_img;
    public List<ZbUserCommitContentDTO> user_commit_content;
    public List<ZbHistoryDTO> history;

}
