/*
 * The values order the states; savedStep comparisons such as LaunchAppStoreStep's rely on that
 * order.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

/** ASO task states sent to the server as BoostStep (display: not applied). */
public enum TaskStep {
    release(-1), display(0), apply(1), appStoreRunning(2), appInstalled(3), screenshot(4), complete(5);

    public final int value;

    TaskStep(int value) {
        this.value = value;
    }
}
