/*
 * Turns one page object of the task list into paging numbers and a mixed list of rows.
 * JsonUtil.fill sets the paging fields from their keys. Then JsonUtils.fromJson converts each
 * element of data into the class chosen by the remainderCount test.
 */
package com.yj.zbsdk.data;

import com.yj.zbsdk.annotation.ResourceKey;
import com.yj.zbsdk.data.zb_task.Zb_ZqlTaskData;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Built from a page object {currentPage, totalPage, total, perPage, data:[...]}; a row of the Zql
 * task wall (it has remainderCount) becomes a Zb_ZqlTaskData, any other a ZbTaskInfoData.
 */
public class ZbTaskInfoImpl implements ZbTaskInfo {
    @ResourceKey("currentPage")
    private int currentPage;
    @ResourceKey("totalPage")
    private int totalPage;
    @ResourceKey("total")
    private int total;
    @ResourceKey("perPage")
    private int perPage;
    /**
     * Starts empty and stays empty when the page or its data array is missing, so
     * getZbTaskInfoData never returns null.
     */
    private transient ArrayList<Object> list = new ArrayList<>();

    public ZbTaskInfoImpl(JSONObject page) {
        if (page == null) return;
        JsonUtil.fill(page, this);
        JSONArray arr = page.optJSONArray("data");
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject row = arr.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (row == null) continue;
            Class<?> type = row.has("remainderCount") ? Zb_ZqlTaskData.class : ZbTaskInfoData.class;
            list.add(JsonUtils.fromJson(row, type));
        }
    }

    @Override public int getCurrentPage() { return currentPage; }
    @Override public int getTotalPage() { return totalPage; }
    @Override public int getTotal() { return total; }
    @Override public int getPerPage() { return perPage; }
    @Override public ArrayList<Object> getZbTaskInfoData() { return list; }
}
