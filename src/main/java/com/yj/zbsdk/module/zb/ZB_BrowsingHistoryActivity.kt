/*
 * Shows a list of task records read from a local cache. In initData the RecyclerView gets the
 * adapter, and the JSON array stored under "myHistory" is parsed into ZbTaskInfoData items that
 * replace the adapter's data. Tapping an item passes that item's id to SDKManager.releaseTask with
 * the ORDER source.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.module.zb.presenter.TaskRecordCache
import com.yj.zbsdk.util.JsonUtils

class ZB_BrowsingHistoryActivity: BaseActivity() {

    /**
     * Built on first use, with its click listener already attached.
     */
    private val adapterLazy = lazy {
        ZB_TaskAllListAdapter(this, ArrayList<Any?>()).apply {
            listener = HistoryItemClickListener()
        }
    }
    val adapter: ZB_TaskAllListAdapter by adapterLazy
    private val presenterLazy = lazy {
        TaskRecordCache()
    }
    val presenter: TaskRecordCache by presenterLazy


    override fun getLayoutResId(): Int = R.layout.zb_activity_browsing_history

    override fun initData() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // A null array skips the block, so the list stays empty.
        presenter.cacheManager.getJsonArray("myHistory")?.let {
            val data = JsonUtils.parseArray(it, ZbTaskInfoData::class.java)
            adapter.replaceData(data.toMutableList())
        }
    }


    private class HistoryItemClickListener : ZB_TaskAllListAdapter.OnItemClickListener2 {
        override fun <T : Any?> onItemClick(data: T, view: Int) {
            // Clicks on items of any other type do nothing.
            if(data is ZbTaskInfoData) {
                SDKManager.get().releaseTask(data.id, TaskSource.ORDER.source)
            }
        }
    }

}
