/*
 * Builds a ZbMyTaskInfo page from JSON: JsonUtil.fill receives the object and this instance, then
 * each element of the "data" array becomes a ZbMyTaskData whose nested "task" object is converted
 * on its own. Getters return the stored values and the live list.
 */
package com.yj.zbsdk.data.zb_my_tasklist;

import androidx.annotation.Keep;

import com.yj.zbsdk.annotation.ResourceKey;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ZbMyTaskImpl implements ZbMyTaskInfo {

    @ResourceKey(value = "currentPage")
    private int currentPage;
    @ResourceKey(value = "total")
    private int total;
    @ResourceKey(value = "totalPage")
    private int totalPage;
    @ResourceKey(value = "perPage")
    private int perPage;

    /**
     * Never null; stays empty when "data" is missing or none of its elements are objects.
     */
    private ArrayList<ZbMyTaskData> data = new ArrayList<>();

    public ZbMyTaskImpl(JSONObject jsonObject) {
        JsonUtil.fill(jsonObject, this);
        // A missing or non-array "data" leaves the list empty.
        JSONArray dataArray = jsonObject.optJSONArray("data");
        if (dataArray != null) {
            setArrayList(this.data, dataArray);
        }
    }

    /**
     * Expects a non-null array, which the constructor checks before calling.
     */
    private void setArrayList(ArrayList<ZbMyTaskData> list, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A non-object element throws JSONException here and is skipped, so the list can
                // be shorter than the array.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ZbMyTaskData data = JsonUtils.fromJson(jsonObject, ZbMyTaskData.class);
                // Only a JSON object under "task" is converted; otherwise data.task keeps whatever
                // the first fromJson call produced.
                if (jsonObject.optJSONObject("task") != null) {
                    data.task = JsonUtils.fromJson(jsonObject.optJSONObject("task"), TaskDTO.class);
                }
                list.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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
    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public int getPerPage() {
        return perPage;
    }


    @Override
    public ArrayList<ZbMyTaskData> getZbMyTaskData() {
        return data;
    }
}
