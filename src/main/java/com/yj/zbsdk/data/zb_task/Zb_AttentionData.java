/*
 * Serializable holder of one followed account's id, name and head image.
 */
package com.yj.zbsdk.data.zb_task;

import java.io.Serializable;

/** An employer followed (or a fan). */
public class Zb_AttentionData implements Serializable {
    public String id;
    public String name;
    public String head_img;
}
