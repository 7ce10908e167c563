/*
 * Builds an AsoTaskInfo from one JSON page object: the constructor logs it, hands it with this
 * instance to JsonUtil.fill, then turns its "data" array into AsoTaskInfoData entries. After
 * construction the getters just return stored values, and setTotalPage is the one mutator.
 */
package com.yj.zbsdk.data.aso_home;

import androidx.annotation.Keep;

import com.yj.zbsdk.annotation.ResourceKey;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.JsonUtils;
import com.yj.zbsdk.util.LogUtil2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AsoTaskInfoImpl implements AsoTaskInfo {
    @ResourceKey(value = "currentPage")
    private int currentPage;
    @ResourceKey(value = "totalPage")
    private int totalPage;
    @ResourceKey(value = "total")
    private int total;
    @ResourceKey(value = "perPage")
    private int perPage;


    /**
     * Starts empty, so the getter never returns null; the getter hands out this same list, so
     * changes a caller makes to it show up here.
     */
    private ArrayList<AsoTaskInfoData> data = new ArrayList<>();

    public AsoTaskInfoImpl(JSONObject data) {
        LogUtil2.log(data.toString());
        JsonUtil.fill(data, this);
        // optJSONArray returns null when "data" is absent or not an array, and setArrayList then
        // leaves the list empty.
        setArrayList(this.data, data.optJSONArray("data"));
    }

    private void setArrayList(ArrayList<AsoTaskInfoData> list, JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // An element that is not a JSON object makes getJSONObject throw, and it is logged and
        // skipped, so a 3-element array whose index 1 is a string yields 2 entries.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(JsonUtils.fromJson(jsonArray.getJSONObject(i), AsoTaskInfoData.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public int getPerPage() {
        return perPage;
    }

    @Override
    public ArrayList<AsoTaskInfoData> getZbTaskInfoData() {
        return data;
    }
}
