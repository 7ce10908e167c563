// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet), which cannot be had here.
// One task of the wall, as the app reads it. The stand-in wall lists no tasks, so none is made.
package com.fendasz.moku.planet.source.bean;

public class ClientSampleTaskData {
    private Integer taskDataId;
    private String showName;
    private String showMoney;
    private String cybermoneyName;
    private String desc;
    private String icon;
    private Integer surplusNum;
    private TaskDataApplyRecord taskDataApplyRecord;

    public Integer getTaskDataId() { return taskDataId; }
    public String getShowName() { return showName; }
    public String getShowMoney() { return showMoney; }
    public String getCybermoneyName() { return cybermoneyName; }
    public String getDesc() { return desc; }
    public String getIcon() { return icon; }
    public Integer getSurplusNum() { return surplusNum; }
    public TaskDataApplyRecord getTaskDataApplyRecord() { return taskDataApplyRecord; }
}
