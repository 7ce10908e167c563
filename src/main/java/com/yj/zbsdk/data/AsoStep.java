/*
 * Values 0 and 1 match each constant's ordinal.
 */
package com.yj.zbsdk.data;

/** ASO boost steps reported to the server. */
public enum AsoStep {
    release(0), complete(1);

    public final int value;

    AsoStep(int value) {
        this.value = value;
    }
}
