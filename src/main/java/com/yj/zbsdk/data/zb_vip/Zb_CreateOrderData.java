/*
 * Serializable order holder. amount and expire_time are Strings, and payType is an int that stays
 * 0 until assigned.
 */
package com.yj.zbsdk.data.zb_vip;

import java.io.Serializable;

/** A VIP order created for payment; payType and token are set on the device. */
public class Zb_CreateOrderData implements Serializable {
    public String id;
    public String order_no;
    public String amount;
    public String expire_time;
    public int payType;
    public String token;
}
