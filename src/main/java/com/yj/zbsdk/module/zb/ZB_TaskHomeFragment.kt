/*
 * Shows a pageable task list under a tips box that, while a held task still has time left, shows
 * its price and a countdown. A pull-to-refresh, the first autoRefresh and each ZB_HOME_REFRESH_KEY
 * event all run loadTips. loadTips runs a named task chain, asks the server for the held task's
 * status, then reloads page 1 and replaces the list. A pull-up runs onLoadMore, which runs the
 * same kind of chain and appends the page held in pageNum. The two paths share pageNum and turn
 * each other off while a load is running. Header buttons go to small listener objects, four of
 * which forward a TaskType ID to the static listener in the companion.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.data.zb_task.Zb_ZqlTaskData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.zb.presenter.ZB_TaskPresenter
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yj.zbsdk.support.CountdownTask
import com.yj.zbsdk.support.Md5Utils
import com.yj.zbsdk.task.FetchTaskInfoStep
import com.yj.zbsdk.task.Task
import com.yj.zbsdk.task.TaskCompleteStep
import com.yj.zbsdk.task.TaskContext2
import com.yj.zbsdk.task.TaskListener
import com.yj.zbsdk.task.TaskRegistry
import com.yj.zbsdk.util.DateUtils2
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.JsonUtils
import kotlinx.android.synthetic.main.zb_fragment_home.*
import org.json.JSONObject

/**
 * The fragment itself is the refresh layout's refresh and load-more callback, and initListener
 * registers it for both.
 */
class ZB_TaskHomeFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {
    override fun getLayoutResId(): Int {
        return R.layout.zb_fragment_home
    }

    /**
     * Receives the header task-type clicks, where type is one of the TaskType IDs, 0 to 3.
     */
    interface OnTaskTypeClickListener {
        fun onClick(type: Int)
    }

    /**
     * Next page to request: loadTips sets it to 1, and each non-null page adds one. After page 1
     * loads it is 2, so onLoadMore asks for page 2.
     */
    var pageNum: Int = 1

    /**
     * Built on first use with activity!!, so it must first be touched while the fragment is
     * attached, or it throws. Its detailUrl is the base of the detail link.
     */
    val presenter by lazy {
        ZB_TaskPresenter(activity!!)
    }

    /**
     * Starts empty and is filled by loadTips and onLoadMore. A ZbTaskInfoData item is released
     * with the ORDER source. Any other item is cast to Zb_ZqlTaskData, so it must be one, and it
     * opens the detail page.
     */
    val adapter by lazy {
        val _adapter = ZB_TaskAllListAdapter(
            activity!!, arrayListOf()
        )
        _adapter.listener = object : ZB_TaskAllListAdapter.OnItemClickListener2 {
            override fun <T : Any?> onItemClick(data: T, position: Int) {
                if (data is ZbTaskInfoData) {
                    SDKManager.get().releaseTask(data.id,TaskSource.ORDER.source)
                } else {
                    // Detail page url with the signed query parameters
                    val url = StringBuilder()
                        .append(presenter.detailUrl)
                        .append(ADManager.getInstance().queryPrefix)
                        .append("&pid=")
                        .append(ADManager.getInstance().pid.toString())
                        .append("&sign=")
                        .append(
                            Md5Utils.md5(
                                ADManager.getInstance().queryPrefix
                                        + "-" + ADManager.getInstance().pid.toString()
                                        + "&" + ADManager.getInstance().signKey
                            )
                        )
                        .append("&id=")
                        .append((data as Zb_ZqlTaskData).id)
                        .toString()
                    // The sign is the MD5 of queryPrefix, "-", pid, "&" and signKey in that order,
                    // so changing any separator or the order changes the hash. The id is appended
                    // after the sign, and the page title is the fixed text title.
                    ZB_ZqlTaskDetailsActivity.start3(
                        activity!!, url, "title"
                    )
                }
            }

        }

        _adapter
    }

    override fun initView() {
        // Setting the adapter here is what first creates the lazy adapter.
        mRecyclerView.setAdapter(adapter)
    }

    override fun initData() {
        // refresh.autoRefresh() starts the first load through the layout's callbacks, not by calling
        // loadTips() directly.
        refresh.autoRefresh()
    }

    override fun initListener() {
        // Only hides the box, while any running countdown keeps ticking.
        btnDismiss.setOnClickListener {
            boxTips.setVisibility(View.GONE)
        }
        btnSearch.setOnClickListener(SearchClickListener)
        btnTaskSearch.setOnClickListener(TaskSearchClickListener)
        btnTaskSala.setOnClickListener(TaskSalaClickListener)
        btnTaskDemo.setOnClickListener(TaskDemoClickListener)
        btnTaskGame.setOnClickListener(TaskGameClickListener)
        // refresh.setEnableAutoLoadMore(false) is set before both callbacks are registered on the layout.
        refresh.setEnableAutoLoadMore(false)
        refresh.setOnLoadMoreListener(this)
        refresh.setOnRefreshListener(this)
        btnMyOrder.setOnClickListener(MyOrderClickListener)
        // Lets other code start the same reload as a pull-to-refresh by posting
        // ZB_HOME_REFRESH_KEY.
        registerRefreshEvent()
    }

    /**
     * The IDs are the values receivers of OnTaskTypeClickListener get, so renumbering them changes
     * what each button means to them.
     */
    enum class TaskType(val ID: Int) {
        TASKSEARCH(0),
        TASKZBSALA(1),
        TASKDEMO(2),
        TASKGAME(3)
    }


    companion object {
        /**
         * It lives in the companion, so one value is shared by every instance of the fragment and
         * stays until replaced. The header listener objects read it at click time.
         */
        var listener: OnTaskTypeClickListener? = null

        @JvmStatic
        fun newInstance(): ZB_TaskHomeFragment {
            return ZB_TaskHomeFragment()
        }

        @JvmStatic
        fun newInstanceWithListener(listener: OnTaskTypeClickListener): ZB_TaskHomeFragment {
            val fragment = ZB_TaskHomeFragment()
            this.listener = listener
            return fragment
        }
    }

    /**
     * Each event on ZB_HOME_REFRESH_KEY runs loadTips, the same path onRefresh takes.
     */
    private fun registerRefreshEvent() {
        EventBus.getInstance().subscribe(
            "ZB_HOME_REFRESH_KEY",
            "",
            object : EventBus.EventListener<String> {
                override fun onEvent(event: String) {
                    loadTips()
                }
            }).bind(this)
    }

    /**
     * The chain runs FetchTaskInfoStep and TaskCompleteStep, then loads page pageNum and appends
     * it. Refresh is turned off for the load and back on when onLoaded is called, whether or not
     * data arrived.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        TaskRegistry.createNamedTask("ZB_TASK_POST_INFO_HOME_LIST")
            .then(FetchTaskInfoStep())
            .then(TaskCompleteStep())
            .then(object : Task<Boolean, Boolean>() {
                override fun execute(
                    data: Boolean?,
                    local: Boolean?,
                    ctx: TaskContext2<*>?,
                    listener: TaskListener<Boolean, Boolean>?
                ): Boolean {
                    refresh.setEnableRefresh(false)
                    SDKManager.get().loadZbTaskList(pageNum, "",
                        object : SDKManager.ZbTaskLoadedListener {
                            override fun onLoaded(data: ZbTaskInfo?) {
                                // A null result reports a failed load, and pageNum stays
                                // unchanged, so the next pull-up asks for the same page again.
                                if (data == null) {
                                    refresh.finishLoadMore(false)
                                } else {
                                    adapter.addData(data.zbTaskInfoData.toMutableList())
                                    // Example: page 2 of 3 keeps load-more open, while page 3 of 3
                                    // marks no more data, so the footer stops offering loads.
                                    // pageNum advances in both cases.
                                    if (data.currentPage < data.totalPage) {
                                        refresh.finishLoadMore(true);
                                    } else {
                                        refresh.finishLoadMoreWithNoMoreData();
                                    }
                                    pageNum += 1
                                }
                                refresh.setEnableRefresh(true)
                            }
                        })
                    return true
                }
            })
            .context.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks stop once the fragment is destroyed.
        countDown?.cancel(true)
    }

    /**
     * At most one countdown is kept, because startCountDown cancels the old one before storing a
     * new one.
     */
    var countDown: CountdownTask? = null
    /**
     * leftSeconds is formatted as HHmmss and split on ":" into three views. The formatted text
     * must have at least three parts, or arr[2] throws.
     */
    fun startCountDown(countdownTime: Int) {
        countDown?.cancel(true)
        countDown = CountdownTask(countdownTime, object : CountdownTask.CountdownListener {
            override fun onTick(leftSeconds: Int) {
                val str = DateUtils2.format(leftSeconds.toString(), DateUtils2.TimeFormat.HHmmss)
                val arr = str.split(":")
                tv_time_1.text = arr[0]
                tv_time_2.text = arr[1]
                tv_time_3.text = arr[2]
            }

            override fun onFinish() {
                // When the time runs out the box hides itself, which matches the hidden state
                // loadTips picks for a count_down of 0.
                boxTips.visibility = View.GONE
            }
        })
    }

    /**
     * Called by onRefresh and the event bus. It sends the authorization header to the apply-status
     * URL, sets up the tips box from the reply, and only then reloads page 1. Because of that
     * order, a refresh always checks the status before it reloads the list.
     */
    internal fun loadTips() {
        TaskRegistry.createNamedTask("ZB_TASK_POST_INFO_TIPS")
            .then(FetchTaskInfoStep())
            .then(TaskCompleteStep())
            .then(object : Task<Boolean, Boolean>() {
                override fun execute(
                    data: Boolean?,
                    local: Boolean?,
                    ctx: TaskContext2<*>?,
                    listener: TaskListener<Boolean, Boolean>?
                ): Boolean {
                    HttpClient.newRequest(ApiUrls.applyStatusTaskUrl())
                        .header(
                            "authorization",
                            ADManager.getInstance().authorization
                        )
                        .enqueue(object : ResponseCallback<String>() {
                            override fun onResponse(response: HttpResponse<String, String>) {
                                // The reply can arrive after the view is gone. Returning here
                                // keeps the view lookups below from running without a view, and it
                                // skips the list reload.
                                if (this@ZB_TaskHomeFragment.view == null) return
                                // The body must be JSON holding a data object, or getJSONObject
                                // throws a JSONException.
                                val resultObject = JSONObject(response.body.toString())
                                val data: Zb_NewTaskData = JsonUtils.parse(
                                    resultObject.getJSONObject("data"),
                                    Zb_NewTaskData::class.java
                                )
                                // Example: when has is true and count_down is 90, the box shows,
                                // task_id becomes the adapter's current item and a 90-second
                                // countdown starts. When count_down is 0, the box hides even if
                                // has is true.
                                if (data.has && data.count_down > 0) {
                                    adapter.currentId = data.task_id
                                    boxTips.visibility = View.VISIBLE
                                    tvPrice.text = "${data.price}${getPriceUnit(data.is_coin)}"
                                    startCountDown(data.count_down)
                                } else {
                                    boxTips.visibility = View.GONE
                                }

                                // Set even when the box is hidden, so it always holds the latest
                                // status data.
                                boxTips.setOnClickListener(
                                    TaskOrderClickListener(data)
                                )
                                // Starting again at page 1 with load-more off keeps onLoadMore
                                // from fetching a page while the first page is replacing the list.
                                pageNum = 1
                                refresh.setEnableLoadMore(false)
                                SDKManager.get().loadZbTaskList(pageNum, "",
                                    object : SDKManager.ZbTaskLoadedListener {
                                        override fun onLoaded(data: ZbTaskInfo?) {
                                            if (data != null) {
                                                adapter.replaceData(data.zbTaskInfoData.toMutableList())
                                                // When page 1 is also the last page, the footer is
                                                // marked no more data. Otherwise it stays open for
                                                // onLoadMore to fetch page 2. A null result leaves
                                                // the old list and a pageNum of 1.
                                                if (data.currentPage >= data.totalPage) {
                                                    refresh.finishLoadMoreWithNoMoreData();
                                                }
                                                pageNum += 1
                                            }
                                            // Both calls run whether or not data came back, so the
                                            // refresh header closes and load-more reopens once
                                            // onLoaded is called.
                                            refresh.setEnableLoadMore(true)
                                            refresh.finishRefresh()
                                        }
                                    })
                            }
                        })
                    return true
                }
            })
            .context.start()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadTips()
    }

    /**
     * An is_coin of 1 picks the first label, and any other value picks the second. tvPrice shows
     * the price followed directly by the label.
     */
    internal fun getPriceUnit(is_coin: Int): String {
        return if (is_coin == 1) "金币" else "元"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
