/*
 * Lets a developer supply the layout id and binding for each row of their own sign-in list.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.recycler.IHolder;

/** A developer's own sign-in row: its layout and binding. */
public abstract class AbsSignTaskItem {
    public abstract int getLayout(int position, SignTaskInfo task);

    public abstract void bindData(int position, SignTaskInfo task, IHolder holder);
}
