/*
 * Shows a paged list of trial-play tasks from the server, mixed with CPA tasks from an SDK, and
 * opens the matching SDK screen when an item is tapped. Each onResume resets the page to 1, shows
 * the loading view and calls loadTasks. The adapter's load-more listener calls loadTasks again for
 * later pages. loadTasks first requests one server page, and only once that request ends does it
 * ask the SDK for CPA tasks, which go to the top of the list. Both steps may add a header built
 * from a first item that is in progress, and they share page, cpaTasks and cpaHeader.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject

import com.alibaba.android.arouter.facade.annotation.Route
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.statistics.EventReporter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.UpdateInitializer
import com.zaltavia.module_findyr.adapter.DemoTaskAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.fragment.Home4Fragment
import com.zaltavia.module_findyr.widget.AuditStatusDialog
import com.zaltavia.module_findyr.widget.TaskTips2Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_demo_task.*

import java.util.ArrayList

/**
 * 试玩任务
 */
@Route(path = "/moduleCoreFindyr/DemoTaskActivity", name = "试玩任务主页面")
class DemoTaskActivity : BaseActivity() {
    /**
     * Created again on every loadTasks call.
     */
    var api: TaskApi? = null
    /**
     * Holds DemoTaskData and CpaTaskInfo items in one list, so click handling checks each item's
     * type and CPA items can be removed by reference.
     */
    val adapter = DemoTaskAdapter(ArrayList())
    /**
     * The next server page to request. It is reset to 1 in onResume and raised after each
     * successful response, so page 1 replaces the list and later pages append to it.
     */
    var page: Int = 1
    /**
     * The CPA tasks currently in the adapter. They are kept so they can be removed before a new
     * CPA list is inserted, and the whole list is passed to the SDK detail screen.
     */
    var cpaTasks: ArrayList<CpaTaskInfo> = ArrayList()
    /**
     * The header last added for an in-progress CPA task, kept so it can be removed before a new
     * one is added instead of stacking.
     */
    private var cpaHeader: View? = null
    override fun release() {
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_demo_task
    }

    override fun initViews() {
        StatusBarUtils.transparencyBar(this, true)
        findViewById<TextView>(R.id.tv_title_name).text = "试玩任务教程，去观看"
        val gridlayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = gridlayoutManager
        findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(FindyrSearchItemDecoration(DensityUtils.dp2px(10.toFloat())))
        findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        // Load-more fires automatically near the end, but not when the first page doesn't fill the
        // screen, and after the end is reached no tap can trigger it again.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true //自动加载
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false //检查是否满屏
        adapter.loadMoreModule.isEnableLoadMoreEndClick = false //是否需要加载更多结束后再次触发，让用户点击一次
        // Each load-more uses whatever page value the last successful response left.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadTasks()
        }
        // When the course-tips flag is false, the tips dialog is shown first and the task opens
        // only from its callback, using ActivityStack's top activity. Otherwise the task opens at
        // once from this activity. In both branches the item type decides between the web task
        // screen and the SDK's CPA detail screen, and the click is reported with title and price.
        adapter.setOnItemClickListener { adapter, view, position ->
            // 弹出提示窗口
            if (!SPUtils.getInstance().get("key_findyr_course_tips_demo", false)) {
                TaskTips2Dialog.show(this, Home4Fragment.videoUrl, object : TaskTips2Dialog.OnClick {
                    override fun onclick() {
                        if (adapter.data[position] is DemoTaskData) {
                            // The task id is passed as a string.
                            YwSDK_WebActivity.open(ActivityStack.getInstance().topActivity, (adapter.data[position] as DemoTaskData).taskId.toString(), 3)
                            EventReporter.mStatisticsSender.report("点击鱼玩任务，标题：" + (adapter.data[position] as DemoTaskData).subtitle + " " +
                                    "价格：" + (adapter.data[position] as DemoTaskData).totalReward + (adapter.data[position] as DemoTaskData).currencyName + "；")
                        } else if (adapter.data[position] is CpaTaskInfo) {
                            //这里是点击Cpa任务跳转传入参数 走SDK Activity
                            SDKManager.get().openCpaTaskDetail(ActivityStack.getInstance().topActivity, adapter.data[position] as CpaTaskInfo, cpaTasks)
                            EventReporter.mStatisticsSender.report("点击Cpa任务，标题：" + (adapter.data[position] as CpaTaskInfo).taskName + " " +
                                    "价格：" + (adapter.data[position] as CpaTaskInfo).priceDes + "；")
                        }
                    }
                })
            } else {
                // The flag is already set here, so the task opens directly without the tips
                // dialog.
                if (adapter.data[position] is DemoTaskData) {
                    YwSDK_WebActivity.open(this, (adapter.data[position] as DemoTaskData).taskId.toString(), 3)
                    EventReporter.mStatisticsSender.report("点击鱼玩任务，标题：" + (adapter.data[position] as DemoTaskData).subtitle + " " +
                            "价格：" + (adapter.data[position] as DemoTaskData).totalReward + (adapter.data[position] as DemoTaskData).currencyName + "；")
                } else if (adapter.data[position] is CpaTaskInfo) {
                    //这里是点击Cpa任务跳转传入参数 走SDK Activity
                    SDKManager.get().openCpaTaskDetail(this, adapter.data[position] as CpaTaskInfo, cpaTasks)
                    EventReporter.mStatisticsSender.report("点击Cpa任务，标题：" + (adapter.data[position] as CpaTaskInfo).taskName + " " +
                            "价格：" + (adapter.data[position] as CpaTaskInfo).priceDes + "；")
                }
            }
        }
        iv_back.setOnClickListener { finish() } //返回

        tv_my_order.setOnClickListener {//审核订单
            AuditStatusDialog().show(this)
        }

        // Opens the tutorial video screen with Home4Fragment.videoUrl, or shows a toast when that
        // URL is empty. The click is reported in both cases.
        btn_jump.setOnClickListener {//悬浮的播放按钮
            if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouterUtils.startActivityWithObject(context, NewsTaskVideo3Activity::class.java, Home4Fragment.videoUrl)
            }
            EventReporter.mStatisticsSender.report("点击试玩任务教程")
        }
        btn_retry.setOnClickListener { }
        // Hidden only until the next load, because onNext and the CPA callback make it visible
        // again.
        btn_diss.setOnClickListener {//关闭播放按钮
            btn_jump.visibility = View.GONE
        }
    }

    /**
     * Reloads from page 1 each time the screen comes to the front, hiding the list and the
     * floating button until a response arrives.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        btn_jump.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        loadTasks()
    }


    /**
     * 加载试玩任务和CPA任务数据，拼装到一起
     */
    @SuppressLint("CheckResult")
    fun loadTasks() {
        //试玩任务请求结束后再加载CPA任务
        val isDone = SingleSubject.create<Boolean>()
        api = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        // The sign argument is the MD5 of appSecret, then user id, then appid, concatenated. The
        // page goes as a string, for example "2" on the second load.
        val observable = api!!.fetchCpaAdvertList("1", UpdateInitializer.appid, TokenManager.getUseID().toString(), MD5Coder.encode(UpdateInitializer.appSecret + TokenManager.getUseID() + UpdateInitializer.appid), DeviceIdUtils.getDeviceId(), page.toString() + "")
        observable.compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<List<DemoTaskData>>>() {
            override fun onNext(t: RespDTO<List<DemoTaskData>>) {
                // Signalled first, so the CPA fetch starts as soon as the server page arrives.
                isDone.onSuccess(true)
                view_init_loading.visibility = View.GONE
                btn_retry.visibility = View.GONE
                mRecylerview.visibility = View.VISIBLE
                btn_jump.visibility = View.VISIBLE
                // With data, page 1 replaces the list and later pages append, then load-more is
                // marked complete. With no data, page 1 still passes the empty result to setList
                // to clear it, and loadMoreEnd stops further paging.
                if (!t.data.isNullOrEmpty()) {
                    if (page == 1) {
                        adapter.setList(t.data)
                    } else {
                        adapter.addData(t.data)
                    }
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    //不加载数据 加载完
                    if (page == 1) {
                        adapter.setList(t.data)
                    }
                    adapter.loadMoreModule.loadMoreEnd(false)
                }
                //头部
                t.data?.getOrNull(0)?.let {
                    if (it.isPlaying() == 1) {
                        val view: View = getLayoutInflater().inflate(R.layout.header_demo_task, mRecylerview, false)
                        val taskId = it.getTaskId()
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                YwSDK_WebActivity.open(ActivityStack.getInstance().getTopActivity(), taskId.toString(), 3)
                            }
                        })
                        GlideEngine.createGlideEngine().loadImage(ActivityStack.getInstance().getTopActivity(), it.getAppIcon(), view.findViewById<CircleImageView>(R.id.img_head))
                        view.findViewById<TextView>(R.id.item_title).setText(it.getSubtitle())
                        view.findViewById<TextView>(R.id.item_tag_1).setText(it.getUserCurrency() + it.getCurrencyName() + "/天")
                        view.findViewById<TextView>(R.id.item_tag_2).setText("可领" + it.getRemainDay() + "天")
                        view.findViewById<TextView>(R.id.item_descrbe).setText(it.getTaskDescription().toString())
                        view.findViewById<TextView>(R.id.item_price).setText(it.getTotalReward().toString() + it.getCurrencyName())
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(view)
                    } else {
                        adapter.removeAllHeaderView()
                    }
                }
                // Incremented on every successful response, even an empty one. For example, page 1
                // succeeding makes the next load request page 2.
                page++

            }

            // The page isn't incremented, so the next load asks for the same page. The retry
            // button is shown and load-more is marked failed.
            override fun onError(e: Throwable) {
                super.onError(e)
                isDone.onSuccess(false)
                adapter.loadMoreModule.loadMoreFail()
                view_init_loading.visibility = View.GONE
                btn_retry.visibility = View.VISIBLE
                btn_jump.visibility = View.GONE
            }
        })
        // The value is ignored, so CPA tasks are fetched after both success and error. A
        // SingleSubject emits at most once, so each loadTasks call triggers at most one CPA fetch.
        isDone.hide().subscribe(object : Consumer<Boolean> {
            override fun accept(it: Boolean) {
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().getCpaTaskList { list ->
                    if (!cpaTasks.isEmpty()) {//先移除cpa任务
                        for (info in cpaTasks) {
                            adapter.remove(info)
                        }
                    }
                    // A non-empty list replaces cpaTasks and is inserted at index 0. It also makes
                    // the list visible and hides the loading and retry views, even if the server
                    // request failed.
                    if (!list.isEmpty()) {//插入cpa任务
                        cpaTasks = list
                        adapter.addData(0, list)
                        mRecylerview.visibility = View.VISIBLE
                        btn_jump.visibility = View.VISIBLE
                        btn_retry.visibility = View.GONE
                        view_init_loading.visibility = View.GONE
                        // Builds a header for the first CPA task when it is underway. Tapping it
                        // opens that task's detail with the full list.
                        if (list[0].isUnderway) {//如果有进度则插入头部
                            val view: View = getLayoutInflater().inflate(R.layout.header_demo_task, mRecylerview, false)
                            view.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    SDKManager.get().openCpaTaskDetail(ActivityStack.getInstance().getTopActivity(), cpaTasks[0], cpaTasks)
                                }
                            })
                            GlideEngine.createGlideEngine().loadImage(ActivityStack.getInstance().getTopActivity(), cpaTasks[0].getTaskIcon(), view.findViewById<CircleImageView>(R.id.img_head))
                            view.findViewById<TextView>(R.id.item_title).setText(cpaTasks[0].getTaskName())
                            view.findViewById<TextView>(R.id.item_tag_2).setVisibility(View.GONE)
                            view.findViewById<TextView>(R.id.item_add).setVisibility(View.GONE)
                            // Html.fromHtml with a mode flag needs API 24, so on older devices the
                            // description keeps the layout's own text.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                view.findViewById<TextView>(R.id.item_descrbe).setText(Html.fromHtml(cpaTasks[0].getTaskIntroduce(), Html.FROM_HTML_MODE_COMPACT))
                            }
                            view.findViewById<TextView>(R.id.item_add).setVisibility(View.GONE)
                            view.findViewById<TextView>(R.id.item_price).setText(cpaTasks[0].getPriceDes())
                            // Only the previous CPA header is removed here. A header added by
                            // onNext for a playing trial task stays in place.
                            cpaHeader?.let { adapter.removeHeaderView(it) }
                            cpaHeader = view
                            adapter.addHeaderView(view)
                        }
                    }
                }
            }
        })
    }
}
