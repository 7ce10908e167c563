/*
 * Task type id and name; the name is the appeal row's fallback title.
 */
package com.yj.zbsdk.data.zb_appeal;

import java.io.Serializable;

public class TaskTypeDTO implements Serializable {
    public String id;
    public String name;
}
