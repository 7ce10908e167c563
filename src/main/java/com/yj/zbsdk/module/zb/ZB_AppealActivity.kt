/*
 * Shows a paged list of appeals from the appeal-list endpoint, filtered by the task number typed
 * into the search field. A refresh can start from a pull, from the query button, from Enter in the
 * search field or from a "ZB_LIST_REFRESH_KEY" event. A refresh resets `page` to 1 and replaces
 * the adapter's rows, while load-more appends the next page. The two callbacks share `page` and
 * `taskNo`, and both are read when each request is built.
 */
package com.yj.zbsdk.module.zb

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.util.ToastUtil2

import org.json.JSONObject

class ZB_AppealActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {
    /**
     * Starts empty; onRefresh fills it with replaceData and onLoadMore adds to it with addData.
     */
    val adapter = ZB_AppealAdapter(this, mutableListOf())
    /**
     * Holds the next page to request. Each successful response advances it by one: a refresh
     * fetches page 1 and leaves 2, then a load-more fetches 2 and leaves 3.
     */
    var page = 1
    /**
     * Mirrors the search field on every edit and is sent as task_no, so a later request uses the
     * current text even if search was never pressed.
     */
    var taskNo: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_appeal
    }

    override fun onInitView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        subscribeRefreshEvent()
        // autoRefresh starts the header animation and reaches onRefresh through the listener
        // registered in initListener.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
    }

    override fun initListener() {
        // With auto load-more off, the next page loads only when the user pulls up at the bottom,
        // not merely by scrolling to the end.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnRefreshListener(this)
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                taskNo = s.toString()
                // The clear button is shown only while the field holds text.
                findViewById<ImageView>(R.id.btnCancel).visibility =
                    if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })
        // Clearing the text runs afterTextChanged, which empties taskNo and hides this button; the
        // list itself is not reloaded.
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener { findViewById<EditText>(R.id.etSearch).setText("") }
        // Enter is handled on key-up only, and with no empty check, unlike the query button.
        // Returning true consumes the key so the EditText does not also process it.
        findViewById<EditText>(R.id.etSearch).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
                return@setOnKeyListener true
            }
            false
        }
        findViewById<AppCompatButton>(R.id.btnQueary).setOnClickListener {
            val etSearch = findViewById<EditText>(R.id.etSearch)
            // An empty field stops the search with a toast, so this button never starts an
            // unfiltered refresh.
            if (TextUtils.isEmpty(etSearch.text.toString())) {
                ToastUtil2.showToast("请输入任务编号进行搜索")
                return@setOnClickListener
            }
            page = 1
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
        }
    }

    /**
     * This request sends page and task_no, like the one at 115.
     */
    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // Requests the page held in `page`; on success the rows are appended below the existing
        // ones.
        HttpClient.newBuilder(ApiUrls.getAppealListUrl())
            .header("authorization", ADManager.getInstance().token)
            .param("page", page)
            .param("task_no", taskNo)
            .execute(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val content = response.body.toString()
                    val responseData = JSONObject(content)
                    // optInt yields 0 for a missing key, so a reply without paging fields gives 0
                    // < 0, which is false and ends load-more.
                    val currentPage = responseData.optInt("currentPage")
                    val totalPage = responseData.optInt("totalPage")
                    val data = JsonUtils.parseList(responseData.optJSONArray("data"), Zb_AppealData::class.java)
                    for ((i, item) in data.withIndex()) {
                        // Fills each item's task_task_type from the raw element at the same index,
                        // which relies on parseList keeping the array's order and length.
                        item.task_task_type = JsonUtils.parseObject(responseData.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("task_task_type"), TaskTypeDTO::class.java)
                    }
                    adapter.addData(data)
                    // With currentPage 2 of totalPage 5, the footer finishes normally and stays
                    // able to load more; at 5 of 5 it switches to its no-more-data state.
                    if (currentPage < totalPage) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    page += 1
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    // `page` is not advanced on failure, so the next pull-up asks for the same
                    // page again.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(false)
                }
            })
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        page = 1
        // Load-more is switched off while the first page is reloaded, so a pull-up cannot append
        // to a list that is about to be replaced. Both callbacks switch it back on.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(false)
        HttpClient.newBuilder(ApiUrls.getAppealListUrl())
            .header("authorization", ADManager.getInstance().token)
            .param("page", page)
            .param("task_no", taskNo)
            .execute(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val content = response.body.toString()
                    val responseData = JSONObject(content)
                    val currentPage = responseData.optInt("currentPage")
                    val totalPage = responseData.optInt("totalPage")
                    val data = JsonUtils.parseList(responseData.optJSONArray("data"), Zb_AppealData::class.java)
                    for ((i, item) in data.withIndex()) {
                        item.task_task_type = JsonUtils.parseObject(responseData.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("task_task_type"), TaskTypeDTO::class.java)
                    }
                    // Replaces the whole list rather than appending, so rows from an earlier
                    // filter or earlier pages are dropped.
                    adapter.replaceData(data)
                    // Only the last-page case touches the footer here: a one-page result (1 >= 1)
                    // marks no more data straight away.
                    if (currentPage >= totalPage) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    page += 1
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    // On failure the old rows stay on screen, and only the header and load-more
                    // state are reset.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
                }
            })
    }

    /**
     * Any "ZB_LIST_REFRESH_KEY" event published through this EventBus reloads the list from page 1
     * via autoRefresh. The subscription is registered with this activity.
     */
    fun subscribeRefreshEvent() {
        EventBus.getInstance().subscribe("ZB_LIST_REFRESH_KEY", "", object : EventBus.EventListener<String> {
            override fun onEvent(s: String) {
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
            }
        }).register(this)
    }
}
