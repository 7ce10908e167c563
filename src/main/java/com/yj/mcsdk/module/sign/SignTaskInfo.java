/*
 * Describes a sign-in task: its display text, the app to install with its package name, download
 * url and size, its initial steps and its sign-in configs.
 */
package com.yj.mcsdk.module.sign;

import java.util.ArrayList;

/** A sign-in task (SignTaskInfoImpl reads it from the sign list). */
public interface SignTaskInfo extends java.io.Serializable {
    int getId();
    String getTaskIcon();
    String getTaskName();
    int getInitialSteps();
    String getTaskIntroduce();
    String getSignInApkPackageName();
    String getSignInApkUrl();
    String getPackageSize();
    ArrayList<String> getCpaTaskSingInConfigs();
    String getCurrentSignInConfig();
}
