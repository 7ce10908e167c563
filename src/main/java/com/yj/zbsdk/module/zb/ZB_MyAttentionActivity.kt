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
import com.yj.zbsdk.net.request.HttpResponse
import com.yj.zbsdk.net.request.ResponseCallback
import com.yj.zbsdk.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.smartrefresh.a.j
import com.yj.zbsdk.smartrefresh.c.b_2
import com.yj.zbsdk.smartrefresh.c.d_2
import com.yj.zbsdk.util.JsonUtils
import org.json.JSONObject

class ZB_MyAttentionActivity : BaseActivity(),
    b_2, d_2 {
    /**
     * The listener keeps this adapter so a click position can be turned back into an attention
     * entry.
     */
    val adapter: ZB_MyAttentionAdapter = ZB_MyAttentionAdapter(this, 0, ArrayList<Zb_AttentionData>()).apply {
        val itemListener = AttentionItemClickListener(this, this@ZB_MyAttentionActivity)
        setOnItemClickListener(itemListener)
    }

    var page = 1

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_my_attention
    }

    override fun onInitView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        // Listeners are registered before i() starts the first refresh, so that first refresh
        // reaches b().
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).k(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).a(this as b_2)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).a(this as d_2)

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).i()
    }

    /**
     * The request sends no page parameter, so each load receives the same list and replaces it
     * rather than appending to it.
     */
    override fun a(refreshLayout: j) {
        // c(false) is called before the request and c(true) only after a response; no failure
        // callback is given here.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).c(false)
        HttpClient.request(ApiUrls.focusListUrl())
            .header("authorization", ADManager.getInstance().getToken())
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val response = "${response.body()}"
                    var response1 = JSONObject(response)
                    val currentPage = response1.optInt("currentPage")
                    val totalPage = response1.optInt("totalPage")
                    val discountDTORecords = JsonUtils.parseArray(
                        response1.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )

                    // Replacing rather than adding keeps the repeated list from showing twice.
                    adapter.replaceData(discountDTORecords)
                    if (currentPage < totalPage) {//是否需要自动上拉加载数据
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).v(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).g()
                    }
                    ++page
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).c(true)
                }
            })
    }

    override fun b(refreshLayout: j) {
        // page is reset and incremented but never sent with the request.
        page = 1
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).b(false)
        HttpClient.request(ApiUrls.focusListUrl())
            .header("authorization", ADManager.getInstance().getToken())
            .execute(object : ResponseCallback<String>() {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val response = "${response.body()}"
                    var response1 = JSONObject(response)
                    val currentPage = response1.optInt("currentPage")
                    val totalPage = response1.optInt("totalPage")
                    val discountDTORecords = JsonUtils.parseArray(
                        response1.optJSONArray("data"),
                        Zb_AttentionData::class.java
                    )

                    // A refresh with an empty data array clears the list.
                    adapter.replaceData(discountDTORecords)
                    if (currentPage < totalPage) {//是否需要自动上拉加载数据
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).g()
                    }
                    ++page
                    // Only reached on a response; with no failure callback b(true) and e() are not
                    // called on a failed request.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).b(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).e()
                }
            })


    }

    private class AttentionItemClickListener(
        private val adapter: ZB_MyAttentionAdapter,
        private val activity: ZB_MyAttentionActivity
    ) : ZB_MyAttentionAdapter.AttentionItemListener {
        override fun <T : Any?> onItemClick(data: T, view: Int) {
            // view is used as an index into the adapter's attention list, and that entry's id is
            // appended to the detail URL.
            WebViewActivity.start2(
                activity, "",
                ApiUrls.itemDetailUrl() + adapter.getAttentions()
                    .get(view).id
            )
        }
    }
}
