/*
 * Serializable offer holder. select is a plain boolean, false until set, and the prices are kept
 * as Strings.
 */
package com.yj.zbsdk.data.zb_vip;

import java.io.Serializable;

/** An employer VIP offer; select marks the chosen one. */
public class Zb_SendVipRuleData implements Serializable {
    public String id;
    public String name;
    public String explain;
    public String real_price;
    public boolean select;
}
