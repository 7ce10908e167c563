/*
 * Serializable holder with a single field, the task type's name.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;

public class TaskTypeInfoDTO implements Serializable {
    public String name;
}
