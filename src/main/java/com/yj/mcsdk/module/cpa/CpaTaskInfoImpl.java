/*
 * Holds one CPA task as read from a single JSON object. The constructor logs the object, hands it
 * with this instance to JsonBinder.bind for the @JsonField-annotated scalar fields, and then
 * copies five JSON string arrays into lists it owns. After construction the getters only read this
 * state. getCurrentStep is the one derived value: it combines the id, the locked task id, the
 * underway flag and the locked step.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaTaskStep;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * cpa任务实现类
 */
public class CpaTaskInfoImpl  implements CpaTaskInfo{
    /**
     * Each annotation names the JSON key that the field below it corresponds to when
     * JsonBinder.bind is run on this instance.
     */
    @JsonField(name = "ID")
    private  int id;
    @JsonField(name = "TaskIcon")
    private  String taskIcon;
    @JsonField(name = "TaskName")
    private  String taskName;
    @JsonField(name = "TaskType")
    private  int taskType;
    @JsonField(name = "ShowPrice")
    private  String priceDes;
    @JsonField(name = "SurplusCount")
    private  int surplusCount;
    @JsonField(name = "IsUnderway")
    private  boolean isUnderway;
    @JsonField(name = "LockedTaskId")
    private  int lockedTaskId;
    @JsonField(name = "TaskIntroduce")
    private  String taskIntroduce;
    @JsonField(name = "IsSignInTask")
    private  boolean isSignInTask;

    @JsonField(name = "ShowSignInTaskTotalPrice")
    private  String showSignInTaskTotalPrice;
    @JsonField(name = "LockedTaskCurrentStep")
    private  int lockedTaskCurrentStep;
    @JsonField(name = "SubmitScreenshotTips")
    private  String submitScreenshotTips;
    @JsonField(name = "PackageName")
    private  String packageName;
    @JsonField(name = "TaskDuration")
    private  int taskDuration;
    @JsonField(name = "ActivationTimes")
    private  int activationTimes;
    @JsonField(name = "InitialSteps")
    private  int initialSteps;
    @JsonField(name = "ActivityName")
    private  String activityName;
    @JsonField(name = "IsActivity")
    private  boolean isActivity;
    @JsonField(name = "IsSubmitIdentity")
    private  boolean isSubmitIdentity;
    @JsonField(name = "IsSubmitScreenshot")
    private  boolean isSubmitScreenshot;
    @JsonField(name = "IsSupplementStep")
    private  boolean isSupplementStep;

    /**
     * These lists are created empty and filled only by the constructor. A key that is missing in
     * the JSON leaves its list empty rather than null.
     */
    private final ArrayList<String> cpaTaskInitialSteps = new ArrayList<>();
    private final ArrayList<String> cpaTaskCustomSteps = new ArrayList<>();
    private final ArrayList<String> cpaTaskSupplementSteps = new ArrayList<>();
    private final ArrayList<String> cpaTaskSubmitIdentities = new ArrayList<>();
    private final ArrayList<String> cpaTaskSubmitStepsImageUrls = new ArrayList<>();

    /**
     * The order matters: annotated fields are bound first, then the array-valued keys, which carry
     * no annotation, are copied by hand into the final lists.
     */
    public CpaTaskInfoImpl(JSONObject object) {
        // The whole incoming object is written at debug level before anything is read from it.
        LogUtil.debug(object.toString());
        JsonBinder.bind(object, this);
        // optJSONArray is used instead of getJSONArray, so an absent key or a non-array value
        // gives null. loadStrings then skips it instead of throwing.
        loadStrings(cpaTaskInitialSteps, object.optJSONArray("CPATaskInitialSteps"));
        loadStrings(cpaTaskCustomSteps, object.optJSONArray("CPATaskCustomSteps"));
        loadStrings(cpaTaskSupplementSteps, object.optJSONArray("CPATaskSupplementSteps"));
        loadStrings(cpaTaskSubmitIdentities, object.optJSONArray("CPATaskSubmitIdentities"));
        loadStrings(cpaTaskSubmitStepsImageUrls, object.optJSONArray("CPATaskSubmitStepsImageUrls"));
    }

    /**
     * Appends every element of the array to the list in index order, so the list size equals
     * array.length(). Elements are read with optString, so an element that is not a string is
     * converted rather than raising an exception.
     */
    private void loadStrings(ArrayList<String> list, JSONArray array) {
        // optJSONArray yields null when the key is absent
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    @Override
    public int getId() {
        return id;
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
    public int getTaskType() {
        return taskType;
    }

    @Override
    public String getPriceDes() {
        return priceDes;
    }

    @Override
    public int getSurplusCount() {
        return surplusCount;
    }

    /**
     * The primitive field is autoboxed into Boolean here and in the other Boolean getters, so
     * these getters never return null.
     */
    @Override
    public Boolean isUnderway() {
        return isUnderway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }

    @Override
    public String getTaskIntroduce() {
        return taskIntroduce;
    }

    @Override
    public Boolean isSignInTask() {
        return isSignInTask;
    }

    @Override
    public String getShowSignInTaskTotalPrice() {
        return showSignInTaskTotalPrice;
    }

    @Override
    public String getSubmitScreenshotTips() {
        return submitScreenshotTips;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getTaskDuration() {
        return taskDuration;
    }

    @Override
    public int getActivationTimes() {
        return activationTimes;
    }

    @Override
    public int getInitialSteps() {
        return initialSteps;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean isActivity() {
        return isActivity;
    }

    /**
     * Returns the stored step only for the task the server reports as locked, and only while it is
     * under way. For example, id 7 with lockedTaskId 7 and isUnderway true returns
     * lockedTaskCurrentStep. The same task with lockedTaskId 9, or with isUnderway false, falls
     * back to the display step.
     */
    @Override
    public int getCurrentStep() {
        if (lockedTaskId == id && isUnderway) {
            return lockedTaskCurrentStep;
        }
        return CpaTaskStep.display.value;
    }

    @Override
    public Boolean isSubmitIdentity() {
        return isSubmitIdentity;
    }

    @Override
    public Boolean isSubmitScreenshot() {
        return isSubmitScreenshot;
    }

    @Override
    public Boolean isSupplementStep() {
        return isSupplementStep;
    }

    /**
     * Each list getter returns the field itself, not a copy. A caller that adds to or clears the
     * returned list changes what this object reports afterwards.
     */
    @Override
    public ArrayList<String> getCpaTaskInitialSteps() {
        return cpaTaskInitialSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskCustomSteps() {
        return cpaTaskCustomSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskSupplementSteps() {
        return cpaTaskSupplementSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskSubmitIdentities() {
        return cpaTaskSubmitIdentities;
    }

    @Override
    public ArrayList<String> getCpaTaskSubmitStepsImageUrls() {
        return cpaTaskSubmitStepsImageUrls;
    }

    private static boolean equalsObjects(Object obj1, Object obj2) {
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }

    private static int hashAll(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Builds a debug string from the fields, with most values wrapped in single quotes whatever
     * their type.
     */
    @Override
    public String toString() {
        return "CpaTaskInfoImpl{" +
                "id=" + id +
                ", taskIcon='" + taskIcon + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskType='" + taskType + '\'' +
                ", priceDes='" + priceDes + '\'' +
                ", surplusCount='" + surplusCount + '\'' +
                ", isUnderway='" + isUnderway + '\'' +
                ", lockedTaskId='" + lockedTaskId + '\'' +
                ", isSignInTask='" + isSignInTask + '\'' +
                ", showSignInTaskTotalPrice='" + showSignInTaskTotalPrice + '\'' +
                ", isSubmitIdentity='" + isSubmitIdentity + '\'' +
                ", isSubmitScreenshot='" + isSubmitScreenshot + '\'' +
                ", submitScreenshotTips='" + submitScreenshotTips + '\'' +
                ", packageName='" + packageName + '\'' +
                ", taskDuration='" + taskDuration + '\'' +
                ", activationTimes='" + activationTimes + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", isSupplementStep='" + isSupplementStep + '\'' +
                ", cpaTaskInitialSteps='" + cpaTaskInitialSteps + '\'' +
                ", cpaTaskCustomSteps='" + cpaTaskCustomSteps + '\'' +
                ", cpaTaskSupplementSteps='" + cpaTaskSupplementSteps + '\'' +
                ", cpaTaskSubmitIdentities='" + cpaTaskSubmitIdentities + '\'' +
                ", cpaTaskSubmitStepsImageUrls='" + cpaTaskSubmitStepsImageUrls + '\'' +
                ", activityName='" + activityName + '\'' +
                ", isActivity='" + isActivity + '\'' +
                '}';
    }
}
