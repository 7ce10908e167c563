/*
 * Holds a string id and a title; Serializable, so it fits in a Bundle.
 */
package com.yj.zbsdk.data;

import java.io.Serializable;

/** Item type of SDKManager's listener interfaces (no list loads it). */
public class SignTaskInfo implements Serializable {
    public String id;
    public String title;
}
