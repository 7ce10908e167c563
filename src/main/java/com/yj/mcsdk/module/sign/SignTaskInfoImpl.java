/*
 * Holds one sign-in task read from a JSON object. The constructor logs the raw JSON, then lets
 * JsonBinder fill the fields marked with JsonField from the keys named there. It then copies the
 * CPATaskSingInConfigs array by hand into a list of strings. After construction the getters only
 * return the stored values.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign task info parsed from a JSON object.
 */
public class SignTaskInfoImpl implements SignTaskInfo {

    /**
     * Each JsonField name is the JSON key for the field below it. A field the binder does not set
     * keeps its Java default, 0 or null.
     */
    @JsonField(name = "ID")
    private int taskId;

    @JsonField(name = "TaskIcon")
    private String taskIcon;

    @JsonField(name = "TaskName")
    private String taskName;

    @JsonField(name = "InitialSteps")
    private int initialSteps;

    @JsonField(name = "TaskIntroduce")
    private String taskIntroduce;

    @JsonField(name = "SignInApkUrl")
    private String signInApkUrl;

    @JsonField(name = "SignInApkPackageName")
    private String signInApkPackageName;

    /**
     * Kept as raw text. The sign list items parse it as a JSON object and read its ShowReward key.
     */
    @JsonField(name = "CurrentSignInConfig")
    private String currentSignInConfig;

    @JsonField(name = "PackageSize")
    private String packageSize;

    /**
     * Created up front so the getter returns an empty list, not null, when the JSON has no config
     * array.
     */
    private ArrayList<String> cpaTaskSingInConfigs = new ArrayList<>();

    public SignTaskInfoImpl(JSONObject o) {
        LogUtil.log(o.toString());
        JsonBinder.bind(o, this);
        // optJSONArray yields null when the key is absent or not an array, and parseConfigs treats
        // that as no entries.
        JSONArray strings = o.optJSONArray("CPATaskSingInConfigs");
        parseConfigs(cpaTaskSingInConfigs, strings);

    }

    private void parseConfigs(ArrayList<String> list, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries are appended in array order, and optString turns each one into text.
            list.add(array.optString(i));
        }
    }


    @Override
    public int getId() {
        return taskId;
    }

    @Override
    public String getTaskIcon() {
        return taskIcon;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    public int getInitialSteps() {
        return initialSteps;
    }

    @Override
    public String getTaskIntroduce() {
        return taskIntroduce;
    }

    @Override
    public String getSignInApkPackageName() {
        return signInApkPackageName;
    }

    @Override
    public String getSignInApkUrl() {
        return signInApkUrl;
    }

    @Override
    public String getPackageSize() {
        return packageSize;
    }

    @Override
    public ArrayList<String> getCpaTaskSingInConfigs() {
        // Hands out the internal list itself, so changes a caller makes show up in this object.
        return cpaTaskSingInConfigs;
    }

    @Override
    public String getCurrentSignInConfig() {
        return currentSignInConfig;
    }

    @Override
    public String toString() {
        return "CpaTaskInfoImpl{" +
                "id=" + taskId +
                ", taskIcon='" + taskIcon + '\'' +
                ", taskName='" + taskName + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", taskIntroduce='" + taskIntroduce + '\'' +
                ", signInApkUrl='" + signInApkUrl + '\'' +
                ", signInApkPackageName='" + signInApkPackageName + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", cpaTaskSingInConfigs='" + cpaTaskSingInConfigs + '\'' +
                ", currentSignInConfig='" + currentSignInConfig + '\'' +
                '}';
    }
}
