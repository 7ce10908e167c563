/*
 * Serializable row holder: a right's name with its no_vip and vip values.
 */
package com.yj.zbsdk.data.zb_vip;

import java.io.Serializable;

/** A row of the employer VIP rights table. */
public class Zb_SendPowerData implements Serializable {
    public String name;
    public String no_vip;
    public String vip;
}
