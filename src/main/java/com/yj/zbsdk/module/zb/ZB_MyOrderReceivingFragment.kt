/*
 * Shows one status tab of the user's accepted tasks as a paged list inside a pull-to-refresh
 * layout. The status comes from the arguments set by newInstance. initData wires the layout and
 * triggers the first refresh. A refresh loads page 1 and replaces the adapter content, while
 * load-more appends the page at pageNum. Refresh and load-more each disable the other until their
 * own callback runs. A "ZB_LIST_REFRESH_KEY" bus event re-runs the refresh until onDestroy
 * unsubscribes.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.module.zb.presenter.ZB_MyOrderReceivingPresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.util.EventBus
import kotlinx.android.synthetic.main.zb_fragment_zb_my_order_receiving.*

/**
 * 做兼职-我的接单
 */
internal class ZB_MyOrderReceivingFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {
    companion object Factory {
        @JvmStatic
        fun newInstance(status :String) : ZB_MyOrderReceivingFragment {
            val fragment = ZB_MyOrderReceivingFragment()
            val bundle = Bundle()
            bundle.putString("status",status)
            fragment.arguments = bundle
            return fragment
        }
    }
    // Holds the next page to request. It is reset to 1 on refresh and incremented only after a
    // non-null result.
    var pageNum = 1
    val presenter by lazy { ZB_MyOrderReceivingPresenter(activity) }
    // The listener gets both this adapter and the fragment, so it can build dialogs from the
    // adapter's context and reach the presenter. Accessing this before the fragment is attached
    // throws on context!!.
    val adapter by lazy { ZB_MyTaskListAdapter(context!!, mutableListOf()).apply {
        itemClickListener = TaskItemClickListener(this, this@ZB_MyOrderReceivingFragment)
    } }
    override fun getLayoutResId(): Int {
        return R.layout.zb_fragment_zb_my_order_receiving
    }

    // Null when the fragment was built without newInstance; it is passed unchanged to
    // loadMyZbTask.
    val status by lazy { arguments?.getString("status") }
    override fun initData() {
        // Auto load-more is off, so further pages load only when the user pulls up.
        mRefreshLayout.setEnableAutoLoadMore(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.adapter = adapter
        // Starts the first load through the onRefresh callback.
        mRefreshLayout.autoRefresh()
        registerRefreshEvent()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Blocking refresh here keeps onRefresh from resetting pageNum while this page is still
        // being appended.
        mRefreshLayout.setEnableRefresh(false)
        SDKManager.get().loadMyZbTask(pageNum, status, object : SDKManager.ZbMyTaskListener {
            override fun onZbMyTaskLoaded(info: ZbMyTaskInfo?) {
                // A null result fails the load and leaves pageNum unchanged, so the next pull asks
                // for the same page again.
                if (info == null) {
                    mRefreshLayout.finishLoadMore(false)
                } else {
                    adapter.appendTasks(info.zbMyTaskData)
                    // For example, currentPage 2 of totalPage 3 keeps load-more open, while 3 of 3
                    // shows the no-more-data footer.
                    if (info!!.currentPage < info!!.totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    pageNum++
                }
                // Refresh is re-enabled after both success and failure.
                mRefreshLayout.setEnableRefresh(true)
            }
        })
    }
    /**
     * 刷新回调
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // After this load succeeds, pageNum becomes 2, which is the first page load-more requests.
        pageNum = 1
        mRefreshLayout.setEnableLoadMore(false)
        SDKManager.get().loadMyZbTask(pageNum, status, object : SDKManager.ZbMyTaskListener {
            override fun onZbMyTaskLoaded(info: ZbMyTaskInfo?) {
                if (info != null) {
                    adapter.replaceTasks(info.zbMyTaskData)
                    if (info!!.currentPage < info!!.totalPage) {
                    } else {
                        // When the first page is also the last, load-more is closed right away.
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    pageNum++
                }
                // Load-more is re-enabled and the refresh indicator stopped whether or not data
                // arrived.
                mRefreshLayout.setEnableLoadMore(true)
                mRefreshLayout.finishRefresh()
            }
        })
    }

    fun registerRefreshEvent() {
        // The subscription is registered under this fragment, which is the key unregister(this)
        // uses in onDestroy.
        EventBus.getInstance().subscribe("ZB_LIST_REFRESH_KEY", String(), object : EventBus.EventListener<String?> {
            override fun onEvent(event: String?) {
                mRefreshLayout.autoRefresh()
            }
        }).register(this)
    }

    fun unregisterRefreshEvent() {
        EventBus.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the bus subscription made in initData.
        unregisterRefreshEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

}
