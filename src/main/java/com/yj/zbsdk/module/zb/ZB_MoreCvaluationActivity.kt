/*
 * Shows paged comments inside a pull-to-refresh layout, fetched from the discussion list endpoint
 * with the MOBILE_VALUE intent extra appended to the URL. initData calls autoRefresh, which runs
 * onRefresh. onRefresh resets page to 1, replaces the adapter's data with that page and leaves
 * page at 2. Each onLoadMore then requests the current page, appends its items and increments
 * page. The two handlers share the page counter and the layout's no-more-data state, and automatic
 * load-more is off, so further pages load only when the user pulls up.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.zb.presenter.ZB_EvaluationPresenter
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.util.ResponseUtil
import org.json.JSONObject

class ZB_MoreCvaluationActivity : BaseActivity(),
    OnLoadMoreListener, OnRefreshListener {

    val presenter = ZB_EvaluationPresenter(this)
    private val adapterLazy = lazy { ZB_TaskDetailsCommentAdapter(this, ArrayList<DiscussDTO>()) }
    /**
     * Read on first use, once the activity has its intent, and null when the extra is absent.
     */
    private val mobileValueLazy = lazy { intent.getStringExtra("MOBILE_VALUE") }
    val adapter: ZB_TaskDetailsCommentAdapter by adapterLazy
    val mobileValue: String? by mobileValueLazy
    /**
     * The page number the next request sends. It is 1 before the first refresh and advances after
     * each parsed page.
     */
    var page = 1
    override fun getLayoutResId(): Int = R.layout.zb_activity_more_cvaluation

    override fun onInitView() {
        // With auto load-more off, onLoadMore runs only when the user pulls up.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        // autoRefresh shows the refresh header and calls onRefresh, so the first page comes from
        // that handler.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more handler: it reads currentPage, totalPage and data inside the "data" object
        // and skips the success check that refresh does.
        HttpClient.request(ApiUrls.discussListUrl() + mobileValue)
            .header("authorization", ADManager.getInstance().getToken())
            .param("page", page)
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val response = response.body().toString()
                    // A missing data object becomes an empty one. currentPage and totalPage then
                    // read 0 and no records are parsed, and 0 < 0 ends paging below.
                    var response1 = JSONObject(response).optJSONObject("data") ?: JSONObject()
                    val currentPage = response1.optInt("currentPage")
                    val totalPage = response1.optInt("totalPage")
                    val discussRecords = JsonUtils.parseArray<DiscussDTO>(
                        response1.optJSONArray("data"),
                        DiscussDTO::class.java
                    )

                    // Records and JSON entries share indices, so entry i's nested user object is
                    // parsed and set on record i.
                    for (i in discussRecords.indices) {
                        val itemEntity = discussRecords[i]
                        val userJson = response1.optJSONArray("data")?.optJSONObject(i)
                            ?.optJSONObject("user")
                        itemEntity.user = JsonUtils.parseObject(userJson, UserDTO::class.java)
                    }
                    adapter.addData(discussRecords)
                    // For example, currentPage 2 of totalPage 5 closes this load normally and
                    // keeps pulling possible, while 5 of 5 switches the footer to no more data.
                    if (currentPage < totalPage) {//是否需要自动上拉加载数据
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                    }
                    // Incremented after every parsed response, whatever currentPage reports.
                    ++page
                }

                override fun onException(exception: Exception?) {
                    super.onException(exception)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMore(false)
                }
            })

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Load-more is off while the refresh runs, so a pull-up cannot send page before it is
        // reset. Both callbacks turn it back on.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(false)
        HttpClient.request(ApiUrls.discussListUrl() + mobileValue)
            .header("authorization", ADManager.getInstance().getToken())
            .param("page", page)
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val result = response.body().toString()
                    // As in load-more, the paging fields sit inside the "data" object here, and a
                    // failed response leaves the list as it was.
                    if (ResponseUtil.isSuccess(response)) {
                        var response1 = JSONObject(result)
                        // getJSONObject throws JSONException when data is absent, unlike the
                        // optJSONObject call in load-more.
                        var response2 = response1.getJSONObject("data")
                        val currentPage = response2.optInt("currentPage")
                        val totalPage = response2.optInt("totalPage")
                        val discussRecords = JsonUtils.parseArray(
                            response2.optJSONArray("data"),
                            DiscussDTO::class.java
                        )
                        for (i in discussRecords.indices) {
                            val itemEntity = discussRecords[i]
                            val userJson = response2.optJSONArray("data")?.optJSONObject(
                                i
                            )?.optJSONObject("user")
                            itemEntity.user = JsonUtils.parseObject(userJson, UserDTO::class.java)
                        }
                        // Replaces the whole list, so earlier pages are dropped.
                        adapter.replaceData(discussRecords)
                        // Nothing is called while pages remain. With totalPage 1 and currentPage
                        // 1, the footer shows no more data right after the first load.
                        if (currentPage < totalPage) {//是否需要自动上拉加载数据
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishLoadMoreWithNoMoreData()
                        }
                        // After a successful refresh page is 2, the page the next load-more asks
                        // for.
                        ++page
                    }

                    // Reached on both successful and unsuccessful responses, so the header closes
                    // either way.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
                }

                // On a network failure the list and page stay as they were, load-more is enabled
                // again and the header closes.
                override fun onException(exception: Exception?) {
                    super.onException(exception)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.finishRefresh()
                }
            })
    }
}
