/*
 * Serializable row holder whose every field, amount and remainderCount included, is kept as a
 * String and is null until assigned.
 */
package com.yj.zbsdk.data.zb_task;

import java.io.Serializable;

/** A row of the Zql task wall. */
public class Zb_ZqlTaskData implements Serializable {
    public String id;
    public String title;
    public String userIco;
    public String typeName;
    public String tagName;
    public String typeId;
    public String amount;
    public String remainderCount;
}
