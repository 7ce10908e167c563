/*
 * One entry of the user's task list, built from a JSON object: the constructor lets JsonBinder
 * fill the icon URL, app name, remark and time tip from the keys named in each field's @JsonField,
 * and the getters return them as MyTaskInfo requires.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.util.JsonBinder;

import org.json.JSONObject;

/**
 * 任务信息实现类
 */
@Keep
public class MyTaskInfoImpl implements MyTaskInfo {

    @JsonField(name = "PromoticalAppIconUrl")
    private String appIcon;

    @JsonField(name = "PromoticalAppName")
    private String appName;

    @JsonField(name = "Remark")
    private String notes;

    @JsonField(name = "Timetip")
    private String timeTip;

    public MyTaskInfoImpl(JSONObject jsonObject) {
        JsonBinder.bind(jsonObject, this);
    }

    @Override
    public String getAppIcon() { return appIcon; }

    @Override
    public String getAppName() { return appName; }

    @Override
    public String getNotes() { return notes; }

    @Override
    public String getTimeTip() { return timeTip;}

    private String state;
    @Override public String getState() { return state; }
    @Override public void setState(String state) { this.state = state; }

    @Override
    public String toString() {
        return "AsoTaskInfoImpl{, appIcon='" + appIcon + '\'' + ", appName='" + appName + '\'' + ", notes=" + notes + ", timeTip=" + timeTip + '}';
    }
}
