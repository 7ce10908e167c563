/*
 * Read-only view of one of the user's tasks, except for the state, which the app itself sets.
 */
package com.yj.mcsdk.module.mytask.list;

/** One of my ASO tasks in the audit lists; state is the app's own tab mark (AuditStatusDialog). */
public interface MyTaskInfo extends java.io.Serializable {
    String getAppIcon();
    String getAppName();
    String getNotes();
    String getTimeTip();
    String getState();

    void setState(String state);
}
