/*
 * Plain serializable row that keeps counts and prices as strings, is_coin as an int and the VIP
 * markers as booleans.
 */
package com.yj.zbsdk.data;

import java.io.Serializable;

/** One row of the ZB task list (also kept in the collect / history lists). */
public class ZbTaskInfoData implements Serializable {
    public String id;
    public String title;
    public String type_name;
    public String app_name;
    public String head_img;
    public String no_vip_price;
    public String vip_price;
    public String price;
    public String task_no;
    public String balance_count;
    public String complete_count;
    public String count;
    public String task_type_id;
    public int is_coin;
    public boolean is_vip;
    public boolean employer_is_vip;
}
