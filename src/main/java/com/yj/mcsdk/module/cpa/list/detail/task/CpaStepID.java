/*
 * Step id constant reported when installing a CPA task's app fails.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

public final class CpaStepID {
    private CpaStepID() {
    }

    public static final int INSTALL_APP_FAIL = 201;
}
