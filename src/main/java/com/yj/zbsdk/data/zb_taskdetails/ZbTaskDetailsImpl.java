/*
 * Parses a task-detail JSON object into ZbTaskDetailsData: one bulk fromJson pass, then nested
 * objects and arrays are converted separately and written over the matching fields.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import androidx.annotation.Keep;

import com.yj.zbsdk.util.JsonUtils;
import com.yj.zbsdk.util.LogUtil2;

import org.json.JSONObject;

@Keep
public class ZbTaskDetailsImpl implements ZbTaskDetailsInfo {
    private ZbTaskDetailsData data = new ZbTaskDetailsData();

    public ZbTaskDetailsImpl(JSONObject jsonObject) {
        LogUtil2.log(jsonObject.toString());
        // Replaces the initial empty instance, so every field set below lands on the parsed
        // object.
        this.data = JsonUtils.fromJson(jsonObject, ZbTaskDetailsData.class);
        TaskTypeInfoDTO info = JsonUtils.fromJson(jsonObject.optJSONObject("task_type_info"), TaskTypeInfoDTO.class);
        this.data.task_type_info=info;
        this.data.task_steps =  JsonUtils.fromJson(jsonObject.optJSONArray("task_steps"), TaskStepsDTO.class);
        this.data.validate_steps =  JsonUtils.fromJson(jsonObject.optJSONArray("validate_steps"), TaskStepsDTO.class);
        this.data.discuss =  JsonUtils.fromJson(jsonObject.optJSONArray("discuss"), DiscussDTO.class);
        // List index i is paired with raw array index i, so each user reaches the right entry only
        // if fromJson keeps one item per array element, in order.
        for (int i = 0; i < this.data.discuss.size(); i++) {
            this.data.discuss.get(i).user =  JsonUtils.fromJson( jsonObject.optJSONArray("discuss").optJSONObject(i).optJSONObject("user"),UserDTO.class);
        }
    }

    @Override
    public ZbTaskDetailsData getZbTaskDetailsDataData() {
        return data;
    }

}
