/*
 * Fixed positions 0 to 7 of the chain's steps: three permission steps, then apply, store check,
 * running the app, screenshot and completion.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

/** Index of each step in the ASO task chain (AsoTaskFloatingController.buildTaskChain's order). */
public enum AsoActionStep {
    USAGE_PERMISSION(0), FLOATING_PERMISSION(1), STORAGE_PERMISSION(2), APPLY(3), STORE_CHECK(4), RUN_APP(5), SCREENSHOT(6), COMPLETE(7);

    /**
     * Each value equals the constant's position in the declaration.
     */
    public final int value;

    AsoActionStep(int value) {
        this.value = value;
    }
}
