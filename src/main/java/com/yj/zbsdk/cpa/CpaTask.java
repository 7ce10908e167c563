/*
 * Holds one CPA task read from a server JSON object and serves it through the CpaTaskInfo getters.
 * The constructor does all the work: it logs the raw JSON, hands the object to JsonUtil.parseInto
 * together with the JSON, then copies the five string arrays into lists by their JSON keys. After
 * construction nothing in the class changes its state, except callers who modify the lists that
 * the getters hand out. getCurrentStep is the only derived value; it combines the id, lockedTaskId
 * and underway flags.
 */
package com.yj.zbsdk.cpa;

import com.yj.zbsdk.annotation.ResourceKey;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.LogUtil2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpaTask implements CpaTaskInfo {

    @ResourceKey(value = "ID")
    private int id;
    @ResourceKey(value = "TaskIcon")
    private String taskIcon;
    @ResourceKey(value = "TaskName")
    private String taskName;
    @ResourceKey(value = "TaskType")
    private int taskType;
    @ResourceKey(value = "ShowPrice")
    private String priceDes;
    @ResourceKey(value = "SurplusCount")
    private int surplusCount;
    @ResourceKey(value = "IsUnderway")
    private boolean underway;
    @ResourceKey(value = "LockedTaskId")
    private int lockedTaskId;
    @ResourceKey(value = "TaskIntroduce")
    private String taskIntroduce;
    @ResourceKey(value = "IsSignInTask")
    private boolean signInTask;
    @ResourceKey(value = "ShowSignInTaskTotalPrice")
    private String showSignInTaskTotalPrice;
    @ResourceKey(value = "IsSubmitIdentity")
    private boolean submitIdentity;
    @ResourceKey(value = "SubmitScreenshotTips")
    private String submitScreenshotTips;
    @ResourceKey(value = "PackageName")
    private String packageName;
    @ResourceKey(value = "TaskDuration")
    private int taskDuration;
    @ResourceKey(value = "ActivationTimes")
    private int activationTimes;
    @ResourceKey(value = "InitialSteps")
    private int initialSteps;
    @ResourceKey(value = "IsSupplementStep")
    private boolean supplementStep;

    /**
     * The lists start out empty rather than null, so when a key is missing from the JSON the
     * getters still return an empty list.
     */
    private ArrayList<String> cpaTaskInitialSteps = new ArrayList<>();
    private ArrayList<String> cpaTaskCustomSteps = new ArrayList<>();
    private ArrayList<String> cpaTaskSupplementSteps = new ArrayList<>();
    private ArrayList<String> cpaTaskSubmitIdentities = new ArrayList<>();
    private ArrayList<String> cpaTaskSubmitStepsImageUrls = new ArrayList<>();

    @ResourceKey(value = "ActivityName")
    private String activityName;
    @ResourceKey(value = "IsActivity")
    private boolean activity;
    @ResourceKey(value = "IsSubmitScreenshot")
    private boolean submitScreenshot;
    @ResourceKey(value = "LockedTaskCurrentStep")
    private int lockedTaskCurrentStep;

    public CpaTask(JSONObject info) {
        LogUtil2.print(info.toString());
        JsonUtil.parseInto(info, this);
        // Each list is filled exactly once here, because fillList only appends and never clears;
        // calling it again for the same key would duplicate the entries.
        fillList(cpaTaskInitialSteps, info.optJSONArray("CPATaskInitialSteps"));
        fillList(cpaTaskCustomSteps, info.optJSONArray("CPATaskCustomSteps"));
        fillList(cpaTaskSupplementSteps, info.optJSONArray("CPATaskSupplementSteps"));
        fillList(cpaTaskSubmitIdentities, info.optJSONArray("CPATaskSubmitIdentities"));
        fillList(cpaTaskSubmitStepsImageUrls, info.optJSONArray("CPATaskSubmitStepsImageUrls"));
    }

    /**
     * Appends every element of the array to the list in index order, reading each one through
     * optString. A null array leaves the list untouched.
     */
    private void fillList(ArrayList<String> list, JSONArray array) {
        // the key may be absent from the JSON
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
     * The boolean field is boxed on return, so this getter never returns null.
     */
    @Override
    public Boolean isUnderway() {
        return underway;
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
        return signInTask;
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
        return activity;
    }

    /**
     * The stored step counts only when this task is the one the server reports as locked and the
     * task is still under way. For example, with id=7, lockedTaskId=7, underway=true and
     * lockedTaskCurrentStep=3, the result is 3. If lockedTaskId is 9, or underway is false, the
     * result is CpaTaskStep.display.value.
     */
    @Override
    public int getCurrentStep() {
        return (lockedTaskId == id && underway) ? lockedTaskCurrentStep : CpaTaskStep.display.value;
    }

    @Override
    public Boolean isSubmitIdentity() {
        return submitIdentity;
    }

    @Override
    public Boolean isSubmitScreenshot() {
        return submitScreenshot;
    }

    @Override
    public Boolean isSupplementStep() {
        return supplementStep;
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes shows up in this
     * task.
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

    /**
     * Treats two nulls, or the same reference, as equal; otherwise calls a.equals(b). A null a
     * with a non-null b gives false.
     */
    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Combines the hashes of its arguments in order through Arrays.hashCode, which accepts null
     * elements.
     */
    private static int hashOf(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The lists print in ArrayList's bracketed form. taskIntroduce and lockedTaskCurrentStep are
     * not part of the output.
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
                ", isUnderway='" + underway + '\'' +
                ", lockedTaskId='" + lockedTaskId + '\'' +
                ", isSignInTask='" + signInTask + '\'' +
                ", showSignInTaskTotalPrice='" + showSignInTaskTotalPrice + '\'' +
                ", isSubmitIdentity='" + submitIdentity + '\'' +
                ", isSubmitScreenshot='" + submitScreenshot + '\'' +
                ", submitScreenshotTips='" + submitScreenshotTips + '\'' +
                ", packageName='" + packageName + '\'' +
                ", taskDuration='" + taskDuration + '\'' +
                ", activationTimes='" + activationTimes + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", isSupplementStep='" + supplementStep + '\'' +
                ", cpaTaskInitialSteps='" + cpaTaskInitialSteps + '\'' +
                ", cpaTaskCustomSteps='" + cpaTaskCustomSteps + '\'' +
                ", cpaTaskSupplementSteps='" + cpaTaskSupplementSteps + '\'' +
                ", cpaTaskSubmitIdentities='" + cpaTaskSubmitIdentities + '\'' +
                ", cpaTaskSubmitStepsImageUrls='" + cpaTaskSubmitStepsImageUrls + '\'' +
                ", activityName='" + activityName + '\'' +
                ", isActivity='" + activity + '\'' +
                '}';
    }
}
