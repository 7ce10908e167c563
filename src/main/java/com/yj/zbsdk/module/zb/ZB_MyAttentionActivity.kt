/*
 * Shows the user's followed items from the focus list endpoint in a pull-to-refresh list, and
 * opens an item's detail page in WebViewActivity when it is tapped. initData wires both listeners
 * and calls autoRefresh. onRefresh resets page, replaces the list with the first response and
 * leaves page at 2. Each onLoadMore sends page, appends what comes back and increments it. While
 * one handler's request is in flight the other gesture is disabled, and its callbacks enable it
 * again. Paging fields are read from the top level of the response.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyAttentionAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.util.JsonUtils
import org.json.JSONObject

class ZB_MyAttentionActivity : BaseActivity(),
    OnLoadMoreListener, OnRefreshListener {
    /**
     * Created with the activity. Its click listener reads from this same adapter, so taps resolve
     * against the list currently shown.
     */
    val adapter: ZB_MyAttentionAdapter = ZB_MyAttentionAdapter(this, 0, ArrayList<Zb_AttentionData>()).apply {
        val itemListener = AttentionItemClickListener(this, this@ZB_MyAttentionActivity)
        this.itemListener = itemListener
    }

    /**
     * The page load-more will send next. Refresh sets it to 1 and then 2.
     */
    var page = 1

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_my_attention
    }

    override fun onInitView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        // The listeners are set before autoRefresh, so the first refresh reaches onRefresh.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnRefreshListener(this)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
    }

    /**
     * The request sends the page counter, and the page it receives is appended to the list.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh is disabled before the request and enabled again once it is answered or fails.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableRefresh(false)
        HttpClient.request(ApiUrls.focusListUrl())
            .header("authorization", ADManager.getInstance().getToken())
            .param("page", page)
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val response = "${response.body()}"
                    var response1 = JSONObject(response)
                    // Missing fields read 0 through optInt, so 0 < 0 is false and the list is
                    // marked as having no more data.
                    val currentPage = response1.optInt("currentPage")
                    val totalPage = response1.optInt("totalPage")
                    val attentionRecords = JsonUtils.parseArray(
                        response1.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )

                    adapter.addData(attentionRecords)
                    // For example, currentPage 3 of totalPage 4 closes this load normally, while 4
                    // of 4 stops further loads.
                    if (currentPage < totalPage) {//是否需要自动上拉加载数据
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    ++page
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableRefresh(true)
                }

                override fun onException(exception: Exception?) {
                    super.onException(exception)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(false)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableRefresh(true)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // page is reset here; the refresh asks for no page, so the server gives the first.
        page = 1
        // Load-more stays off until the first page is in, so a pull-up cannot request with a stale
        // page.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(false)
        HttpClient.request(ApiUrls.focusListUrl())
            .header("authorization", ADManager.getInstance().getToken())
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val response = "${response.body()}"
                    var response1 = JSONObject(response)
                    val currentPage = response1.optInt("currentPage")
                    val totalPage = response1.optInt("totalPage")
                    val attentionRecords = JsonUtils.parseArray(
                        response1.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )

                    // Replaces the list, so items from earlier loads are dropped.
                    adapter.replaceData(attentionRecords)
                    // Nothing is called while pages remain. With one page in total, the footer
                    // switches to no more data straight away.
                    if (currentPage < totalPage) {//是否需要自动上拉加载数据
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    // page goes from 1 to 2, so the next load-more requests the second page.
                    ++page
                    // Only reached on a response; a failed request ends in onException.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
                }

                override fun onException(exception: Exception?) {
                    super.onException(exception)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    // finishRefresh(false) reports the refresh as failed. The old list and page
                    // stay as they were.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh(false)
                }
            })


    }

    /**
     * Keeps the adapter it was built with, so the tapped position indexes that adapter's
     * attentions.
     */
    private class AttentionItemClickListener(
        private val adapter: ZB_MyAttentionAdapter,
        private val activity: ZB_MyAttentionActivity
    ) : ZB_MyAttentionAdapter.AttentionItemListener {
        override fun <T : Any?> onItemClick(data: T, view: Int) {
            // view is used as a position into attentions. That item's id is appended to
            // itemDetailUrl to build the page opened, with an empty string as the second argument.
            WebViewActivity.start(
                activity, "",
                ApiUrls.itemDetailUrl() + adapter.attentions
                    .get(view).id
            )
        }
    }
}
