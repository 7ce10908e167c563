/*
 * Loads the first page of tasks from a fixed search endpoint. loadTasks builds a signed JSON
 * request from the ids and key held by ADManager. A private callback turns the data.records array
 * of the reply into Zb_ZqlTaskData objects and passes them to the caller's TaskListCallback. No
 * request state is kept between calls.
 */
package com.yj.zbsdk.module.zb.presenter

import android.content.Context
import com.yj.zbsdk.data.zb_task.Zb_ZqlTaskData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.JsonRequestBody
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.support.Md5Utils
import com.yj.zbsdk.util.JsonUtils
import org.json.JSONObject

/**
 * desc   : 任务列表页面相关逻辑
 */
class ZB_TaskPresenter(
    private val context: Context
) {

    val searchUrl: String = "https://www.tasks.example" + "/task/api/search"
    /**
     * The URL ends with "saleId=", so a sale id can be appended to form a detail request.
     */
    val detailUrl: String = "https://www.tasks.example" + "/task/api/detail?saleId="

    interface TaskListCallback {
        fun onTasksLoaded(tasks: List<Zb_ZqlTaskData>)
    }

    private class TaskListResponseCallback(private val listener: TaskListCallback) :
        ResponseCallback<String>() {
        override fun onResponse(response: HttpResponse<String, String>) {
            val rsp = response.body().toString()
            // getJSONObject throws when "data" is missing, while optJSONArray returns null instead
            // of throwing when "records" is missing.
            val root = JSONObject(rsp)
            val list = root.getJSONObject("data").optJSONArray("records")
            val jsonInfos: List<Zb_ZqlTaskData> = JsonUtils.fromJson(list, Zb_ZqlTaskData::class.java)
            listener.onTasksLoaded(jsonInfos)
        }
    }

    fun loadTasks(listener: TaskListCallback) {
        val params = JSONObject()
        params.put("saleId", ADManager.getInstance().saleId)
        params.put("partId", ADManager.getInstance().partId.toString())
        // The signature is the MD5 of saleId, a dash, partId, an ampersand and signKey. With
        // saleId 12, partId 7 and key k, the hashed text is "12-7&k".
        val sign = Md5Utils.md5("" + ADManager.getInstance().saleId + "-" + ADManager.getInstance().partId + "&" + ADManager.getInstance().signKey)
        params.put("sign", sign)
        params.put("page", "1")
        params.put("pageSize", "60")
        params.put("groupCode", "3")
        params.put("0", "0")
        HttpClient.post(searchUrl)
            .setBody(JsonRequestBody(params.toString()))
            .enqueue(TaskListResponseCallback(listener))
    }
}
