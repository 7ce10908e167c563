/*
 * Serializable rule holder whose fields, price, real_price and profit_improve included, are all
 * Strings that stay null until assigned.
 */
package com.yj.zbsdk.data.zb_vip;

import java.io.Serializable;

public class Zb_VipRuleData implements Serializable {
    public String id;
    public String name;
    public String explain;
    public String real_price;
    public String price;
    public String profit_improve;
    public String profile;
    public String tag;
}
