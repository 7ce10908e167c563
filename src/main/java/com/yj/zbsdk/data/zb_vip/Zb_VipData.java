/*
 * Plain holder for VIP state: a string is_vip, nested rule and held-VIP records, and a can_buy
 * flag.
 */
package com.yj.zbsdk.data.zb_vip;

public class Zb_VipData {

    public String is_vip;
    public String head_img;
    public String name;
    public String id;
    public Zb_VipRuleData vip_rule;
    public Zb_HasVipInfoData has_vip_info;
    public boolean can_buy;
}
