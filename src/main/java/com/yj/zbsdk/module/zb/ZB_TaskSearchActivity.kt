/*
 * Attaches a task list adapter to `mRecyclerView`. The adapter starts with an empty list, and an
 * item click asks `SDKManager` to release that task with the ORDER source.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskListAdapter
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfoData
import kotlinx.android.synthetic.main.zb_activity_task_search.*

/**
 * 搜索悬赏任务
 */
class ZB_TaskSearchActivity : BaseActivity() {

    // Created lazily on first access in `initData`, with the click listener set before it is
    // returned.
    val adapter: ZB_TaskListAdapter by lazy { ZB_TaskListAdapter(this, arrayListOf()).also { it.listener = (
        OnItemClickListener()
    ) } }

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_task_search
    }

    override fun initData() {
        mRecyclerView.adapter = adapter

    }

    internal class OnItemClickListener : ZB_TaskListAdapter.ItemClickListener{
        override fun <T> onItemClick(t: T, position: Int) {
            val manager = SDKManager.get()
            // The cast throws if the adapter passes an item that is not a `ZbTaskInfoData`.
            manager.releaseTask((t as ZbTaskInfoData).id,TaskSource.ORDER.source)
        }
    }
}
