/*
 * Read-only view of one ASO task as listed by the server. It is Serializable because the detail
 * screen receives it through the "data" Intent extra. The Boolean getters return the wrapper type,
 * which may be null, so callers compare them with Boolean.TRUE.equals. getCurrentStep feeds
 * AsoStep.savedStep, which takes the larger of it and the step saved locally.
 */
package com.yj.mcsdk.module.aso.list;

import java.util.ArrayList;

/** An ASO search-and-download task (AsoTaskInfoImpl reads it from the ASO list). */
public interface AsoTaskInfo extends java.io.Serializable {
    int getId();
    String getAppIcon();
    String getAppName();
    String getKeyword();
    String getAppMarketName();
    String getPriceDes();
    int getSurplusCount();
    Boolean isScreenshot();
    Boolean isUnderway();
    int getLockedTaskId();
    int getCurrentStep();
    String getAppSize();
    ArrayList<String> getOptimizationSteps();
    ArrayList<String> getOptimizationToasts();
    ArrayList<String> getScreenshotTips();
    ArrayList<String> getScreenshotSteps();
    ArrayList<String> getScreenshotSimples();
    ArrayList<String> getScreenshotToasts();
    ArrayList<String> getCommentContentArr();
    String getMarketDownloadUrl();
    String getAppPkgName();
    String getMarketPkgName();
    String getDownloadUrl();
    long getTaskLockingTime();
    long getTaskDuration();
    String getCommentTitle();
    Boolean isComment();
}
