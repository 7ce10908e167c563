/*
 * Numeric codes for where a details page was opened from; source and getSource return the same
 * value.
 */
package com.yj.zbsdk.constant;

/** Where a task details page is opened from: 0 the public task list, 1 the user's own orders. */
public enum TaskSource {
    ORDER(0), MYORDER(1);

    public final int source;

    TaskSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
