package com.yj.zbsdk.data;

import com.yj.zbsdk.annotation.ResourceKey;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Built from a page object {currentPage, totalPage, total, perPage, data:[...]}. */
public class ZbTaskInfoImpl implements ZbTaskInfo {
    @ResourceKey("currentPage")
    private int currentPage;
    @ResourceKey("totalPage")
    private int totalPage;
    @ResourceKey("total")
    private int total;
    @ResourceKey("perPage")
    private int perPage;
    private transient ArrayList<ZbTaskInfoData> list = new ArrayList<>();

    public ZbTaskInfoImpl(JSONObject page) {
        if (page == null) return;
        JsonUtil.fill(page, this);
        JSONArray arr = page.optJSONArray("data");
        if (arr != null) list.addAll(JsonUtils.parseList(arr, ZbTaskInfoData.class));
    }

    @Override public int getCurrentPage() { return currentPage; }
    @Override public int getTotalPage() { return totalPage; }
    @Override public int getTotal() { return total; }
    @Override public int getPerPage() { return perPage; }
    @Override public ArrayList<ZbTaskInfoData> getZbTaskInfoData() { return list; }
}
