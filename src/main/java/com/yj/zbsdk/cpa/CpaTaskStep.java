/*
 * Values 0 to 4 follow declaration order, so each value equals the ordinal.
 */
package com.yj.zbsdk.cpa;

/** Steps of a CPA task; display is the first (task shown). */
public enum CpaTaskStep {
    display(0), download(1), install(2), open(3), finish(4);

    public final int value;

    CpaTaskStep(int value) {
        this.value = value;
    }
}
