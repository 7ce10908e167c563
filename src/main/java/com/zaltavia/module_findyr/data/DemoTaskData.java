/*
 * A plain serializable holder of a try-play task, with no logic. The JSON parser fills its public
 * fields, and the getters return the same fields. Being Serializable, it can travel in an Intent
 * or a Bundle.
 */
package com.zaltavia.module_findyr.data;

import java.io.Serializable;

/**
 * A YuWan try-play task (cpa-advert-list): fields as the list sends them, read both as fields and
 * through getters.
 */
public class DemoTaskData implements Serializable {
    /**
     * taskId is an int, unlike the string ids of the other task types.
     */
    public int taskId;
    public String appName;
    public String appIcon;
    public String subtitle;
    public String taskDescription;
    public String adName;
    public String userCurrency;
    public String currencyName;
    public int remainDay;
    public String totalReward;
    /**
     * Kept as an int flag rather than a boolean; isPlaying() returns it unchanged.
     */
    public int isPlaying;

    public int getTaskId() { return taskId; }
    public String getAppName() { return appName; }
    public String getAppIcon() { return appIcon; }
    public String getSubtitle() { return subtitle; }
    public String getTaskDescription() { return taskDescription; }
    public String getAdName() { return adName; }
    public String getUserCurrency() { return userCurrency; }
    public String getCurrencyName() { return currencyName; }
    public int getRemainDay() { return remainDay; }
    public String getTotalReward() { return totalReward; }
    /** 1 when the user is playing this task. */
    public int isPlaying() { return isPlaying; }
}
