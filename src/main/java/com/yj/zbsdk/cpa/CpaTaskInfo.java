/*
 * Read-only view of a CPA task: display text, the package and activity to launch, step counts and
 * the lists of step texts, identity fields and screenshot URLs. Serializable lets it be put into a
 * Bundle.
 */
package com.yj.zbsdk.cpa;

import java.io.Serializable;
import java.util.ArrayList;

/** A CPA (install-and-use) task as the CPA list and dialogs read it. */
public interface CpaTaskInfo extends Serializable {
    int getId();
    String getTaskIcon();
    String getTaskName();
    int getTaskType();
    String getPriceDes();
    int getSurplusCount();
    /**
     * This and the other boxed Boolean getters may return null, unlike isActivity; unboxing a null
     * throws.
     */
    Boolean isUnderway();
    int getLockedTaskId();
    String getTaskIntroduce();
    Boolean isSignInTask();
    String getShowSignInTaskTotalPrice();
    String getSubmitScreenshotTips();
    String getPackageName();
    int getTaskDuration();
    int getActivationTimes();
    int getInitialSteps();
    String getActivityName();
    boolean isActivity();
    int getCurrentStep();
    Boolean isSubmitIdentity();
    Boolean isSubmitScreenshot();
    Boolean isSupplementStep();
    ArrayList<String> getCpaTaskInitialSteps();
    ArrayList<String> getCpaTaskCustomSteps();
    ArrayList<String> getCpaTaskSupplementSteps();
    ArrayList<String> getCpaTaskSubmitIdentities();
    ArrayList<String> getCpaTaskSubmitStepsImageUrls();
}
