/*
 * Plain holder for a details record: every scalar kept as a string, plus a list of HistoryDTO
 * entries.
 */
package com.yj.zbsdk.data.zb_apply;

import java.util.List;

public class Zb_ApplyDetailsData {
    public String user_task_id;
    public String appeal_id;
    public String is_coin;
    public String user_id;
    public String status;
    public String user_amount;
    public String last_commit_time;
    public List<HistoryDTO> history;
}
