/*
 * Maps each CPA task state to the int the server takes; release is the only negative value.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

/** CPA task states sent to the server as BoostStep (display: not applied). */
public enum CpaTaskStep {
    release(-1), display(0), apply(1), complete(2);

    public final int value;

    CpaTaskStep(int value) {
        this.value = value;
    }
}
