/*
 * Lets the host app supply a row layout for each position and bind a task's data into that row's
 * holder.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.recycler.IHolder;

/** A developer's own CPA row: its layout and binding. */
public interface CpaTaskItemListener {
    int getLayout(int position, CpaTaskInfo task);

    void bindData(int position, CpaTaskInfo task, IHolder holder);
}
