/*
 * Serializable page holder that nests the held VIP info, the rights rows and the offers. is_vip is
 * a String while can_buy is a boolean.
 */
package com.yj.zbsdk.data.zb_vip;

import java.io.Serializable;
import java.util.List;

/** The employer VIP page. */
public class Zb_SendVipData implements Serializable {
    public String id;
    public String name;
    public String head_img;
    public String is_vip;
    public boolean can_buy;
    public Zb_HasVipInfoData has_vip_info;
    public List<Zb_SendPowerData> power;
    public List<Zb_SendVipRuleData> vips;
}
