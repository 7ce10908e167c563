/*
 * Holds one task entry parsed from a JSON object: JsonBinder fills the scalar fields, and several
 * string lists are read by hand from an optional tip template and from the root. getCurrentStep
 * combines the lock fields to report the step for this task. equals and hashCode cover the same
 * set of fields and leave out the comment title, comment flag and comment texts.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.module.aso.list.detail.task.TaskStep;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AsoTaskInfoImpl implements AsoTaskInfo {
    @JsonField(name = "ID")
    private int id;
    @JsonField(name = "PromoticalAppIconUrl")
    private String appIcon;
    @JsonField(name = "PromoticalAppName")
    private String appName;
    @JsonField(name = "Keyword")
    private String keyword;
    @JsonField(name = "AppMarketName")
    private String appMarketName;
    @JsonField(name = "ShowPrice")
    private String priceDes;
    @JsonField(name = "SurplusCount")
    private int surplusCount;
    @JsonField(name = "IsScreenshot")
    private boolean screenshot;
    @JsonField(name = "IsUnderway")
    private boolean underway;
    @JsonField(name = "LockedTaskId")
    private int lockedTaskId;
    @JsonField(name = "LockedTaskCurrentStep")
    private int lockedTaskCurrentStep;
    @JsonField(name = "PromoticalAppPackageSize")
    private String appSize;
    @JsonField(name = "AppMarkPackageDownloadUrl")
    private String marketDownloadUrl;
    @JsonField(name = "PromoticalAppPackageName")
    private String appPkgName;
    @JsonField(name = "AppMarkPackageName")
    private String marketPkgName;
    /** 任务锁定时长 */
    @JsonField(name = "TaskLockingTime")
    private long lockingTime;
    /** 任务时长 */
    @JsonField(name = "TaskDuration")
    private long duration;
    /*评论相关*/
    @JsonField(name = "CommentTitle")
    private String commentTitle;
    @JsonField(name = "IsComment")
    private boolean comment;
    /*优化相关*/
    private ArrayList<String> optimizationSteps = new ArrayList<>();
    private ArrayList<String> optimizationToasts = new ArrayList<>();
    /*截图相关*/
    private ArrayList<String> screenshotTips = new ArrayList<>();
    private ArrayList<String> screenshotSteps = new ArrayList<>();
    private ArrayList<String> screenshotSimples = new ArrayList<>();
    private ArrayList<String> screenshotToasts = new ArrayList<>();
    /*评论相关*/
    private ArrayList<String> commentContentArr = new ArrayList<>();

    public AsoTaskInfoImpl(JSONObject root) {
        // Logs the whole JSON, then binds the annotated fields; the lists are filled afterwards
        // and only appended to, starting from the empty lists created at declaration.
        LogUtil.log(root.toString());
        JsonBinder.bind(root, this);
        // 截图优化模版
        JSONObject tipTemplate = root.optJSONObject("AsoTaskTipTemplete") != null ? root.optJSONObject("AsoTaskTipTemplete") : new JSONObject();
        // When AsoTaskTipTemplete is absent or not an object, an empty JSONObject is used instead,
        // so every optJSONArray below yields null and all six template lists stay empty.
        fillList(optimizationSteps, tipTemplate.optJSONArray("OptimizationSteps"));
        fillList(optimizationToasts, tipTemplate.optJSONArray("OptimizationToasts"));

        fillList(screenshotTips, tipTemplate.optJSONArray("ScreenshotTips"));
        fillList(screenshotSteps, tipTemplate.optJSONArray("ScreenshotSteps"));
        fillList(screenshotSimples, tipTemplate.optJSONArray("ScreenshotSimples"));
        fillList(screenshotToasts, tipTemplate.optJSONArray("ScreenshotToasts"));

        // Comment texts are read from the root object, not from the template.
        fillList(commentContentArr, root.optJSONArray("CommentContentArr"));
    }

    private void fillList(ArrayList<String> list, JSONArray array) {
        // The null check is part of the loop condition, so a missing array adds nothing; optString
        // gives a string even for non-string elements such as numbers.
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getAppMarketName() {
        return appMarketName;
    }

    @Override
    public String getPriceDes() {
        return priceDes;
    }

    @Override
    public int getSurplusCount() {
        return surplusCount;
    }

    @Override
    public Boolean isScreenshot() {
        // Returns the primitive field boxed as Boolean, so the result is never null.
        return screenshot;
    }

    @Override
    public Boolean isUnderway() {
        return underway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }

    @Override
    public int getCurrentStep() {
        // The stored step counts only when this task is the locked one and is underway; e.g. id 7,
        // lockedTaskId 7, underway true, step 3 gives 3, while lockedTaskId 5 or underway false
        // gives TaskStep.display.value.
        return lockedTaskId != id || !underway ? TaskStep.display.value : lockedTaskCurrentStep;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    @Override
    public ArrayList<String> getOptimizationSteps() {
        // List getters return the field itself, so a caller's changes alter this object and its
        // equals and hashCode.
        return optimizationSteps;
    }

    @Override
    public ArrayList<String> getOptimizationToasts() {
        return optimizationToasts;
    }

    @Override
    public ArrayList<String> getScreenshotTips() {
        return screenshotTips;
    }

    @Override
    public ArrayList<String> getScreenshotSteps() {
        return screenshotSteps;
    }

    @Override
    public ArrayList<String> getScreenshotSimples() {
        return screenshotSimples;
    }

    @Override
    public ArrayList<String> getScreenshotToasts() {
        return screenshotToasts;
    }

    @Override
    public ArrayList<String> getCommentContentArr() {
        return commentContentArr;
    }

    @Override
    public String getMarketDownloadUrl() {
        return marketDownloadUrl;
    }

    @Override
    public String getAppPkgName() {
        return appPkgName;
    }

    @Override
    public String getMarketPkgName() {
        return marketPkgName;
    }

    public String getDownloadUrl() {
        // Returns the same field as getMarketDownloadUrl.
        return marketDownloadUrl;
    }

    @Override
    public long getTaskLockingTime() {
        return lockingTime;
    }

    @Override
    public long getTaskDuration() {
        return duration;
    }

    @Override
    public String getCommentTitle() {
        return commentTitle;
    }

    @Override
    public Boolean isComment() {
        return comment;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) return false;

        AsoTaskInfoImpl that = (AsoTaskInfoImpl) o;

        // Primitive fields are compared with !=, including the two long time values.
        if (id != that.id) return false;
        if (surplusCount != that.surplusCount) return false;
        if (screenshot != that.screenshot) return false;
        if (underway != that.underway) return false;
        if (lockedTaskId != that.lockedTaskId) return false;
        if (lockedTaskCurrentStep != that.lockedTaskCurrentStep) return false;
        if (lockingTime != that.lockingTime) return false;
        if (duration != that.duration) return false;
        // Strings and lists go through objectsEqual, so two nulls match and lists compare element
        // by element in order.
        if (!objectsEqual(appIcon, that.appIcon)) return false;
        if (!objectsEqual(appName, that.appName)) return false;
        if (!objectsEqual(keyword, that.keyword)) return false;
        if (!objectsEqual(appMarketName, that.appMarketName))
            return false;
        if (!objectsEqual(priceDes, that.priceDes)) return false;
        if (!objectsEqual(appSize, that.appSize)) return false;
        if (!objectsEqual(marketDownloadUrl, that.marketDownloadUrl))
            return false;
        if (!objectsEqual(appPkgName, that.appPkgName)) return false;
        if (!objectsEqual(marketPkgName, that.marketPkgName)) return false;
        if (!objectsEqual(optimizationSteps, that.optimizationSteps))
            return false;
        if (!objectsEqual(optimizationToasts, that.optimizationToasts))
            return false;
        if (!objectsEqual(screenshotTips, that.screenshotTips))
            return false;
        if (!objectsEqual(screenshotSteps, that.screenshotSteps))
            return false;
        if (!objectsEqual(screenshotSimples, that.screenshotSimples))
            return false;
        if (!objectsEqual(screenshotToasts, that.screenshotToasts))
            return false;

        // commentTitle, comment and commentContentArr are not compared, so two entries that differ
        // only in comment data are equal.
        return true;
    }

    private static boolean objectsEqual(Object a, Object b) {
        // a == b covers the case where both are null; otherwise a non-null a decides through its
        // own equals.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes; the
        // varargs call boxes the primitives.
        return hashAll(id, appIcon, appName, keyword, appMarketName, priceDes,
                surplusCount, screenshot, underway, lockedTaskId,
                lockedTaskCurrentStep, appSize, marketDownloadUrl, appPkgName,
                marketPkgName, lockingTime, duration,
                screenshotToasts, optimizationSteps, optimizationToasts,
                screenshotTips, screenshotSteps, screenshotSimples);
    }

    private static int hashAll(Object... a) {
        // Arrays.hashCode starts from 1 and, for each element in order, multiplies by 31 and adds
        // that element's hash (0 for null), so reordering the arguments changes the result.
        return Arrays.hashCode(a);
    }

    @Override
    public String toString() {
        // Unlike equals, this also prints the comment fields.
        return "AsoTaskInfoImpl{" +
                "id=" + id +
                ", appIcon='" + appIcon + '\'' +
                ", appName='" + appName + '\'' +
                ", keyword='" + keyword + '\'' +
                ", appMarketName='" + appMarketName + '\'' +
                ", priceDes='" + priceDes + '\'' +
                ", surplusCount=" + surplusCount +
                ", isScreenshot=" + screenshot +
                ", isUnderway=" + underway +
                ", lockedTaskId=" + lockedTaskId +
                ", lockedTaskCurrentStep=" + lockedTaskCurrentStep +
                ", appSize='" + appSize + '\'' +
                ", appMarketDownloadUrl='" + marketDownloadUrl + '\'' +
                ", appPkgName='" + appPkgName + '\'' +
                ", marketPkgName='" + marketPkgName + '\'' +
                ", taskLockingTime=" + lockingTime +
                ", taskDuration=" + duration +
                ", screenshotToasts=" + screenshotToasts +
                ", optimizationSteps=" + optimizationSteps +
                ", optimizationToasts=" + optimizationToasts +
                ", screenshotTips=" + screenshotTips +
                ", screenshotSteps=" + screenshotSteps +
                ", screenshotSimples=" + screenshotSimples +
                ", commentTitle=" + commentTitle +
                ", commentContentArr=" + commentContentArr +
                ", isComment=" + comment +
                '}';
    }
}
