/*
 * Lists the user's fans page by page from the fans endpoint, with the ADManager token sent as
 * authorization, and supports pull-to-refresh and load-more through a SmartRefreshLayout.
 * onRefresh sends no page parameter and replaces the list. onLoadMore sends currentPage and
 * appends. Both compare the response's currentPage with totalPage to decide whether more data
 * remains, and each success advances the currentPage field. While one kind of request runs, the
 * other gesture is disabled, and it is turned back on after both success and failure. Tapping a
 * row opens its detail page in WebViewActivity.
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

class ZB_MyFansActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    override fun getLayoutResId(): Int = R.layout.zb_activity_my_fans

    val adapter: ZB_MyAttentionAdapter =
        ZB_MyAttentionAdapter(this, 1, mutableListOf()).apply {
            itemListener = object : ZB_MyAttentionAdapter.AttentionItemListener {
                override fun <T> onItemClick(data: T, position: Int) {
                    // The row is looked up by position in the adapter's attentions list, and the
                    // data argument is not used.
                    val item: Zb_AttentionData = attentions[position]
                    WebViewActivity.start(
                        this@ZB_MyFansActivity,
                        "",
                        ApiUrls.itemDetailUrl() + item.id
                    )
                }
            }
        }

    /**
     * Next page to request on load more. Refresh sets it to 1, and it only moves forward after a
     * successful response, so a failed load more asks for the same page again.
     */
    var currentPage = 1

    override fun onInitView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableAutoLoadMore(false)
        // This activity handles both refresh-layout callbacks.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnRefreshListener(this)
        // autoRefresh starts the first load through onRefresh, which receives it through the
        // listener set just above.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
    }

    // Fetches more items and advances the page counter.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Flipped to false before the request and back to true once it is answered or fails.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableRefresh(false)
        HttpClient.request(ApiUrls.fansUrl())
            .header("authorization", ADManager.getInstance().token)
            .param("page", currentPage)
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = JSONObject(response.body.toString())
                    // This local shadows the field, which is why the field is updated through
                    // this@ZB_MyFansActivity below. A missing key reads as 0.
                    val currentPage: Int = json.optInt("currentPage")
                    val totalPage: Int = json.optInt("totalPage")
                    val data: List<Zb_AttentionData> =
                        JsonUtils.parseList(
                            json.optJSONArray("data"),
                            Zb_AttentionData::class.java
                        )
                    // Appends the page after the items already shown.
                    adapter.addData(data)
                    // Example: with totalPage 3, a response for page 2 keeps load more open (2 <
                    // 3), while the response for page 3 ends it with the no-more-data state.
                    if (currentPage < totalPage) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    this@ZB_MyFansActivity.currentPage += 1
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableRefresh(true)
                }

                override fun onException(exception: Exception?) {
                    super.onException(exception)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(false)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableRefresh(true)
                }
            })
    }

    // Resets paging and reloads the list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so paging restarts from the response to this refresh.
        currentPage = 1
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(false)
        // No page parameter is sent here, so the server decides which page comes back.
        HttpClient.request(ApiUrls.fansUrl())
            .header("authorization", ADManager.getInstance().token)
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val json = JSONObject(response.body.toString())
                    val currentPage: Int = json.optInt("currentPage")
                    val totalPage: Int = json.optInt("totalPage")
                    val data: List<Zb_AttentionData> =
                        JsonUtils.parseList(
                            json.optJSONArray("data"),
                            Zb_AttentionData::class.java
                        )
                    adapter.replaceData(data)
                    // Example: a one-page result (currentPage 1, totalPage 1) sets no-more-data at
                    // once, and a body without both keys gives 0 >= 0 and does the same.
                    if (currentPage >= totalPage) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    // After a refresh the field becomes 2, so the next onLoadMore requests page 2.
                    this@ZB_MyFansActivity.currentPage += 1
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
                }

                // On failure the old list stays, load more is turned back on and the refresh ends
                // as unsuccessful, with currentPage left at 1.
                override fun onException(exception: Exception?) {
                    super.onException(exception)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh(false)
                }
            })
    }
}
