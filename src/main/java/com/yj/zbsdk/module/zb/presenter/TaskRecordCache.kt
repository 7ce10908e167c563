/*
 * Keeps two lists of task snapshots, favourites and browsing history, as JSONArrays in CacheStore
 * under fixed keys. Each array is loaded lazily on first access and then changed in memory, and
 * every change is followed by writing the whole array back under its key. toJsonObject defines the
 * entry shape used by both lists. New entries are appended at the end, so trimming from index 0
 * keeps the 30 newest.
 */
package com.yj.zbsdk.module.zb.presenter

import android.widget.ImageView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.support.CacheStore
import com.yj.zbsdk.util.AppContextHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * description：任务记录缓存
 */
class TaskRecordCache {

    companion object {
        const val HISTORY_KEY = "myHistory"
        const val COLLECT_KEY = "myCollect"
    }

    val cacheManager: CacheStore by lazy { CacheStore.getInstance(AppContextHolder.getContext()) }

    /**
     * Falls back to an empty array when nothing is stored under the key, so the first save creates
     * the entry.
     */
    val collectList: JSONArray by lazy {
        cacheManager.getJSONArray(COLLECT_KEY) ?: JSONArray()
    }

    val historyList: JSONArray by lazy {
        cacheManager.getJSONArray(HISTORY_KEY) ?: JSONArray()
    }

    fun toJsonObject(mData: ZbTaskDetailsData): JSONObject {
        val obj = JSONObject()
        with(obj) {
            put("app_name", mData.app_name)
            put("balance_count", mData.balance_count)
            put("complete_count", mData.complete_count)
            put("count", mData.balance_count)
            put("head_img", mData.head_img)
            put("id", mData.id)
            put("is_coin", mData.is_coin)
            put("price", mData.price)
            put("task_no", mData.task_no)
            put("task_type_id", mData.task_type_id)
            put("title", mData.title)
            put("type_name", mData.task_type_info.name)
            put("vip_price", mData.vip_price)
            put("no_vip_price", mData.no_vip_price)
            put("is_vip", mData.is_vip)
        }
        return obj
    }

    /**
     * Persists the array even when no entry matched, rewriting unchanged data.
     */
    fun removeCollect(id: String) {
        removeCollectById(id)
        cacheManager.put(COLLECT_KEY, collectList)
    }

    /**
     * Linear scan that removes only the first entry whose id matches and reports whether it found
     * one; getString throws JSONException if an entry has no id field.
     */
    fun removeCollectById(id: String): Boolean {
        for (i in 0 until collectList.length()) {
            val data = collectList.getJSONObject(i)
            if (data.getString("id") == id) {
                collectList.remove(i)
                return true
            }
        }
        return false
    }

    /**
     * 最多保留30条收藏记录
     */
    fun toggleCollect(mData: ZbTaskDetailsData, view: ImageView?) {
        val id: String = mData.id
        // Removal doubles as the containment test: a stored task is un-favourited and shows the
        // default icon, while an absent one is appended and shows the active icon.
        val contains: Boolean = removeCollectById(id)
        if (contains) {
            view?.setImageResource(R.mipmap.zb_icon_collect_def)
        } else {
            view?.setImageResource(R.mipmap.zb_icon_collect_on)
            collectList.put(toJsonObject(mData))
        }

        // Example: with 30 stored entries, adding one gives length 31, so index 0 is removed once
        // and 30 remain.
        while (collectList.length() > 30) collectList.remove(0) // drops the oldest
        cacheManager.put(COLLECT_KEY, collectList)
    }

    /**
     * 最多保留30条历史记录
     */
    fun addHistory(mData: ZbTaskDetailsData) {
        // History is not de-duplicated: viewing the same task twice stores two entries, both
        // counting toward the limit of 30.
        val obj = toJsonObject(mData)
        historyList.put(obj)
        while (historyList.length() > 30) historyList.remove(0) // drops the oldest
        cacheManager.put(HISTORY_KEY, historyList)
    }

}
