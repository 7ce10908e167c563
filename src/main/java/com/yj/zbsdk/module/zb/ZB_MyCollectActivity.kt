/*
 * Shows the tasks the user has collected, read once from the local cache under "myCollect", in a
 * slide list. Tapping a row releases that task through SDKManager with the ORDER source. Deleting
 * a row removes it from the cache through TaskRecordCache and then from the adapter. The adapter
 * and the cache presenter are both lazy, so they are created on first use.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyCollectTaskAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.module.zb.presenter.TaskRecordCache
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.z_view.SlideRecyclerView
import org.json.JSONArray

class ZB_MyCollectActivity : BaseActivity() {

    /**
     * Inside apply, this is the adapter, so the delete listener gets the list it edits plus the
     * activity whose presenter updates the cache.
     */
    val adapter: ZB_MyCollectTaskAdapter by lazy<ZB_MyCollectTaskAdapter> {
        ZB_MyCollectTaskAdapter(this, mutableListOf()).apply {
            deleteClickListener = CollectDeleteListener(this, this@ZB_MyCollectActivity)
            itemClickListener = CollectOrderListener()
        }
    }

    override fun getLayoutResId(): Int = R.layout.zb_activity_my_collect

    val presenter: TaskRecordCache by lazy<TaskRecordCache> {
        TaskRecordCache()
    }

    override fun initData() {
        findViewById<SlideRecyclerView>(R.id.mRecyclerView).adapter = adapter

        // Collected tasks are read from the local cache.
        val array: JSONArray? = presenter.cacheManager.getJsonArray("myCollect")
        // With no cached array the list stays as the lazy adapter created it, empty.
        if (array == null) return
        val dataList: List<ZbTaskInfoData> = JsonUtils.parseList(array, ZbTaskInfoData::class.java)
        adapter.replaceTasks(dataList.toMutableList())
    }

    private class CollectOrderListener : ZB_MyCollectTaskAdapter.OnCollectTaskClickListener {
        override fun <T> onItemClick(data: T, position: Int) {
            if (data is ZbTaskInfoData) {
                // Rows that are not ZbTaskInfoData are ignored here.
                SDKManager.get().releaseTask(data.id, TaskSource.ORDER.source)
            }
        }
    }

    private class CollectDeleteListener(
        private val adapter: ZB_MyCollectTaskAdapter,
        private val activity: ZB_MyCollectActivity,
    ) : ZB_MyCollectTaskAdapter.OnCollectTaskClickListener {

        override fun <T> onItemClick(data: T, position: Int) {
            // The cache entry goes first, then only the row at position is removed and animated
            // rather than the whole list reloaded.
            val taskInfoData: ZbTaskInfoData = data as ZbTaskInfoData
            activity.presenter.removeCollect(taskInfoData.id)
            adapter.taskList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

}
