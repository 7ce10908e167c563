/*
 * Step ids that the sign-in install chain reports in its StepStatus values.
 */
package com.yj.mcsdk.module.sign.detail.task;

public final class InstallStep {
    private InstallStep() {
    }

    public static final int CHECK_TARGET_APP_INSTALL_CONDITION = 301;
    public static final int INSTALL_APP_STORE_SUCCESS = 302;
}
