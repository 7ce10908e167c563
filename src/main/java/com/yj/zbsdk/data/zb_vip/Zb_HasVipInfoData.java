/*
 * Serializable holder of a held VIP's name and expire_time, both Strings.
 */
package com.yj.zbsdk.data.zb_vip;

import java.io.Serializable;

public class Zb_HasVipInfoData implements Serializable {
    public String expire_time;
    public String name;
}
