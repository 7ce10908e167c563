/*
 * Plain serializable holder for one ASO task entry; AsoTaskInfoImpl builds one per parsed element
 * of its data array through JsonUtils.fromJson.
 */
package com.yj.zbsdk.data.aso_home;

public class AsoTaskInfoData implements java.io.Serializable {
    public String id;
    public String task_no;
    public String app_name;
    public String title;
    public String no_vip_price;
    public String vip_price;
    public String market_id;
    public String market_name;
    public int is_coin;
    public boolean is_vip;
    public String icon;
}
