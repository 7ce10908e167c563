/*
 * Lets a developer supply the layout id and binding for each of their own rows in the my-task
 * list.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.recycler.IHolder;

/** A developer's own my-task row: its layout and binding. */
public abstract class AbsMyTaskItem {
    public abstract int getLayout(int position, MyTaskInfo task);

    public abstract void bindData(int position, MyTaskInfo task, IHolder holder);
}
