/*
 * Implements a task search screen that keeps a search history, shows it as tappable chips and
 * loads paged results for a keyword into a list. The history is read once from CacheStore, where
 * it is stored as a JSON array string under this class's canonical name; search() rewrites the
 * stored copy after every change. A search, whether from the Enter key, the search button or a
 * chip tap, sets keyword and calls autoRefresh, which leads to onRefresh loading page 1.
 * onLoadMore then appends later pages. Both loads share the page counter, and each disables the
 * other until its callback runs.
 */
package com.yj.zbsdk.module.zb

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.ZbTaskInfoData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.support.CacheStore
import com.yj.zbsdk.support.ResUtils2
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastUtil2

import kotlinx.android.synthetic.main.zb_activity_search.*

import org.json.JSONArray

class ZB_SearchActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {
    val cacheStore by lazy { CacheStore.getInstance(this) }
    /**
     * Parsed lazily on first access. If nothing is stored, the list starts empty. After that,
     * every change goes to this in-memory list.
     */
    val searchHistory by lazy {
        val list: MutableList<String> = mutableListOf()
        val value = cacheStore.getString(ZB_SearchActivity::class.java.canonicalName)
        if (!TextUtils.isEmpty(value)) {
            val array = JSONArray(value)
            for (i in 0 until array.length()) {
                val s = array.getString(i)
                list.add(s)
            }
        }
        return@lazy list
    }
    /**
     * The adapter starts with an empty list. Clicking an item releases that task with the ORDER
     * source, but only when the item is a ZbTaskInfoData; any other data is ignored.
     */
    val adapter by lazy {
        val list: MutableList<Any?> = mutableListOf()
        val adapter = ZB_TaskAllListAdapter(this, list)
        adapter.listener = (object : ZB_TaskAllListAdapter.OnItemClickListener2 {
            override fun <T : Any?> onItemClick(data: T, position: Int) {
                if (data is ZbTaskInfoData) {
                    SDKManager.get().releaseTask(data.id, TaskSource.ORDER.source)
                }
            }


        })
        return@lazy adapter
    }
    /**
     * Holds the next page to request. onRefresh resets it to 1, and each successful load adds one
     * to it.
     */
    var page = 1
    /**
     * Both loaders read this value. It changes only on a search or a chip tap, so typing without
     * searching leaves the current results unchanged.
     */
    var keyword = ""

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_search
    }

    /**
     * Rebuilds the chip row from scratch. It runs here, after the history is cleared and after
     * each search, so removeAllViews is what stops chips from being duplicated.
     */
    override fun onInitView() {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(
            0,
            com.yj.zbsdk.smartrefresh.util.DensityUtil.dpToPx(15f),
            com.yj.zbsdk.smartrefresh.util.DensityUtil.dpToPx(15f),
            0
        ) // 设置边距
        flowLayout.removeAllViews()
        for (i in searchHistory.indices) {
            val view = TextView(this)
            view.textSize = 14f
            view.setPadding(
                com.yj.zbsdk.smartrefresh.util.DensityUtil.dpToPx(10f),
                com.yj.zbsdk.smartrefresh.util.DensityUtil.dpToPx(8f),
                com.yj.zbsdk.smartrefresh.util.DensityUtil.dpToPx(10f),
                com.yj.zbsdk.smartrefresh.util.DensityUtil.dpToPx(8f)
            )
            view.text = searchHistory[i]
            view.maxEms = 10
            view.setSingleLine()
            view.setBackgroundResource(R.drawable.zb_bg_25dp_white)
            view.setTextColor(ResUtils2.getColor(R.color.zb_black))
            view.layoutParams = layoutParams
            // The click reads the history entry at index i when the chip is tapped. This works
            // because the row is rebuilt whenever the list changes.
            view.setOnClickListener {
                keyword = searchHistory[i]
                etSearch.setText(keyword)
                mRefreshLayout.autoRefresh()
            }
            flowLayout.addView(view, layoutParams)
        }
    }

    override fun initListener() {
        mRefreshLayout.setEnableAutoLoadMore(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        // Removes both the stored copy and the in-memory list, then redraws the chip row, which is
        // now empty.
        btnDel.setOnClickListener {
            cacheStore.remove(ZB_SearchActivity::class.java.canonicalName)
            searchHistory.clear()
            onInitView()
        }
        btnMyBack.setOnClickListener {
            finish()
        }
        btnCancel.setOnClickListener {
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field hides the results. They become visible again only when a load
                // callback runs.
                if (TextUtils.isEmpty(s)) mRefreshLayout.visibility = View.GONE
                btnCancel.visibility =
                    if (!TextUtils.isEmpty(s.toString())) View.VISIBLE else View.GONE
            }
        })
        etSearch.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                search()
                return@setOnKeyListener true
            }
            false
        }
        btnSearch.setOnClickListener {
            search()
        }
    }

    fun search() {
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            ToastUtil2.show("请输入搜索内容！")
            return
        }
        // An existing entry moves to the front, while a new entry is appended at the end. For
        // example, with the history [a, b], searching "b" gives [b, a], and searching "c" then
        // gives [b, a, c].
        val findHistoryItem =
            searchHistory.find { it == etSearch.text.toString() }
        if (!TextUtils.isEmpty(findHistoryItem)) {
            //如果已存在搜索历史，直接把原搜索记录放到第一条
            searchHistory.remove(findHistoryItem!!)
            searchHistory.add(0, findHistoryItem)
        } else {
            searchHistory.add(etSearch.text.toString())
        }
        val array = JSONArray()
        for (i in searchHistory.indices) {
            array.put(searchHistory[i])
        }
        cacheStore.putString(ZB_SearchActivity::class.java.canonicalName, array.toString())
        onInitView()
        keyword = etSearch.text.toString()
        mRefreshLayout.autoRefresh()
    }

    override fun initData() {
        mRecyclerView.adapter = adapter
    }

    // Loads the next page of results
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh stays off until the callback runs, whatever the result, so a refresh cannot
        // reset page or replace the list while this load is in flight.
        mRefreshLayout.setEnableRefresh(false)
        SDKManager.get().loadZbTaskList(
            page,
            keyword,
            object : SDKManager.ZbTaskLoadedListener {
                override fun onLoaded(result: ZbTaskInfo?) {
                    mRefreshLayout.visibility = View.VISIBLE
                    if (null == result) {
                        // A null result fails the load without advancing page, so the next
                        // load-more requests the same page again.
                        mRefreshLayout.finishLoadMore(false)
                    } else {
                        adapter.addData(result.zbTaskInfoData.toMutableList())
                        // For example, currentPage 2 of totalPage 3 leaves load-more open, while 3
                        // of 3 marks that there is no more data.
                        if (result.currentPage < result.totalPage) {
                            mRefreshLayout.finishLoadMore(true)
                        } else {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        page++
                    }

                    mRefreshLayout.setEnableRefresh(true)
                }
            }
        )
    }

    // Reloads the first page of results
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Load-more stays off until this request returns, so it cannot append results from the
        // previous keyword.
        mRefreshLayout.setEnableLoadMore(false)
        LogUtil.e("onRefresh", "$page ==0.0== $keyword")
        SDKManager.get().loadZbTaskList(
            page,
            keyword,
            object : SDKManager.ZbTaskLoadedListener {
                override fun onLoaded(result: ZbTaskInfo?) {
                    mRefreshLayout.visibility = View.VISIBLE
                    // A null result keeps the old list and leaves page at 1. Either way, the
                    // refresh is finished and load-more is re-enabled.
                    if (null != result) {
                        adapter.replaceData(result.zbTaskInfoData.toMutableList())
                        if (result.currentPage >= result.totalPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData()
                        }

                        // After a successful refresh, page becomes 2, so the first load-more
                        // requests the second page.
                        page++
                    }
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh()
                }
            }
        )
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }


}
