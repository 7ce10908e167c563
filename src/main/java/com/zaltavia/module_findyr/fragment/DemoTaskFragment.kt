/*
 * Shows a two-column grid that mixes paged DemoTaskData items from TaskApi with CpaTaskInfo items
 * from SDKManager. loadTaskData requests the current page, and TaskObserver handles the reply. It
 * updates the views, replaces or appends items, builds a header from the first item and advances
 * page. It also resolves a SingleSubject, which starts loadCpaTasks, so the SDK list is only
 * requested once the HTTP call has answered or failed. Shared state is page, which retry sets to 1
 * and each reply advances, and cpaTasks, the last SDK batch, which is swapped out of the adapter
 * on every load.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_common.config.YwUtilsManager
import com.zaltavia.module_findyr.NewsTaskVideo3Activity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.DemoAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.module_findyr.widget.TaskTips2Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.findyr_fragment_crowdsourcing_task.*

class DemoTaskFragment : LazyLoadFragment() {

    // Reassigned with a new Retrofit service on every loadTaskData call.
    var service: TaskApi? = null

    // Holds both DemoTaskData and CpaTaskInfo items, so the click handler picks its action by
    // checking the item type.
    val adapter = DemoAdapter(ArrayList())
    // Last non-empty batch from the SDK; its items are removed from the adapter before a new batch
    // is inserted, and the whole list is passed to openCpaTaskDetail.
    var cpaTasks: ArrayList<CpaTaskInfo> = ArrayList()
    // Page number sent with the next request, starting at 1; only a successful reply increments
    // it.
    var page: Int = 1
    // Header built for an underway CPA task, kept so the next CPA load can remove it before adding
    // its own.
    private var cpaHeaderView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(param: String): DemoTaskFragment {
            // Puts param into the arguments bundle under the key "param".
            val fragment = DemoTaskFragment()
            val args = Bundle()
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_crowdsourcing_task
    }

    override fun initView() {
        tv_title_name.text = "试玩任务教程，去观看"

        // Two columns with 9dp spacing between cells.
        mRecylerview.layoutManager = GridLayoutManager(activity, 2)
        mRecylerview.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        mRecylerview.adapter = adapter
        // Load-more fires automatically near the end of the list, but not while the list is
        // shorter than one screen; its listener requests whatever page currently holds.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.isEnableLoadMoreEndClick = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadTaskData()
        }

        // Until the SharedPreferences flag is true, the tips dialog with the tutorial video URL is
        // shown first, and the task opens only from its callback; otherwise the task opens at
        // once. Both branches dispatch by item type.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!SPUtils.getInstance().get("key_findyr_course_tips_demo", false)) {
                TaskTips2Dialog.show(requireActivity(), Home4Fragment.videoUrl, object : TaskTips2Dialog.OnClick {
                    override fun onclick() {
                        if (adapter.data[position] is DemoTaskData) {
                            val demoTaskData = adapter.data[position] as DemoTaskData
                            // Opens the web activity with the task id as a string and mode 3.
                            YwSDK_WebActivity.open(requireActivity(), demoTaskData.taskId.toString(), 3)
                            // 打点
                            EventReporter.report("点击鱼玩任务，标题：" + demoTaskData.subtitle + " 价格：" + demoTaskData.totalReward + demoTaskData.currencyName + "；")
                        } else if (adapter.data[position] is CpaTaskInfo) {
                            val cpaTaskInfo = adapter.data[position] as CpaTaskInfo
                            // Passes the full cpaTasks batch along with the tapped task.
                            SDKManager.get().openCpaTaskDetail(activity, cpaTaskInfo, cpaTasks)
                            // 打点
                            EventReporter.report("点击Cpa任务，标题：" + cpaTaskInfo.taskName + " 价格：" + cpaTaskInfo.priceDes + "；")
                        }
                    }
                })
            } else {
                if (adapter.data[position] is DemoTaskData) {
                    val demoTaskData = adapter.data[position] as DemoTaskData
                    YwSDK_WebActivity.open(requireActivity(), demoTaskData.taskId.toString(), 3)
                    // 打点
                    EventReporter.report("点击鱼玩任务，标题：" + demoTaskData.subtitle + " 价格：" + demoTaskData.totalReward + demoTaskData.currencyName + "；")
                } else if (adapter.data[position] is CpaTaskInfo) {
                    val cpaTaskInfo = adapter.data[position] as CpaTaskInfo
                    SDKManager.get().openCpaTaskDetail(activity, cpaTaskInfo, cpaTasks)
                    // 打点
                    EventReporter.report("点击Cpa任务，标题：" + cpaTaskInfo.taskName + " 价格：" + cpaTaskInfo.priceDes + "；")
                }
            }
        }

        btn_retry.setOnClickListener { retry() }
        // An empty video URL shows a toast instead of opening the player; the event is reported in
        // both cases.
        btn_jump.setOnClickListener {
            if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouterUtils.startActivityWithObject(context, NewsTaskVideo3Activity::class.java, Home4Fragment.videoUrl)
            }
            EventReporter.report("点击试玩任务教程")
        }
        // Hides the tutorial button only until the next successful load, which makes it visible
        // again.
        btn_diss.setOnClickListener { btn_jump.visibility = View.GONE }
    }

    // Resetting page to 1 makes the next reply replace the list through setList instead of
    // appending to it.
    override fun retry() {
        page = 1
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        btn_jump.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        loadTaskData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume after the first load using the current page, so no refresh
        // happens. For example, after page 1 is shown, page is 2, and a resume appends page 2.
        if (!isFirstLoad) {
            loadTaskData()
        }
    }

    @SuppressLint("CheckResult")
    fun loadTaskData() {
        // 鱼玩任务请求结束后再加载Cpa任务
        val subject = SingleSubject.create<Boolean>()
        // The first argument is fixed at "1". The signature is the MD5 of appSecret, user id and
        // appid joined in that order, and page goes as a string.
        service = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        service!!.fetchCpaAdvertList("1", YwUtilsManager.appid, TokenManager.useID.toString(),
            MD5Coder.encode("${YwUtilsManager.appSecret}${TokenManager.useID}${YwUtilsManager.appid}"), DeviceIdUtils.getDeviceId(), page.toString())
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(TaskObserver(subject))

        // SingleSubject keeps its one value, so subscribing after the request has started still
        // delivers it: true from onNext, false from onError.
        subject.hide().subscribe(Consumer<Boolean> { success ->
            loadCpaTasks(success)
        })
    }

    // Each instance serves one request and resolves its own subject exactly once, either from
    // onNext or from onError.
    inner class TaskObserver(private val subject: SingleSubject<Boolean>) : BaseObserver<RespDTO<List<DemoTaskData>>>() {
        override fun onNext(t: RespDTO<List<DemoTaskData>>) {
            // Signalled before the views are updated, so the CPA load begins while this page is
            // being applied.
            subject.onSuccess(true)
            view_init_loading.visibility = View.GONE
            btn_retry.visibility = View.GONE
            mRecylerview.visibility = View.VISIBLE
            btn_jump.visibility = View.VISIBLE
            // A non-empty page 1 replaces the list and later pages append to it. A null or empty
            // page ends load-more.
            if (!t.data.isNullOrEmpty()) {
                if (page == 1) {
                    adapter.setList(t.data)
                } else {
                    adapter.addData(t.data)
                }
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }


            // Only the first item of the page just received decides the header. For example, if
            // page 2 starts with isPlaying 0, every header is removed, including a CPA header.
            if (t.data != null) {
                val data = t.data.getOrNull(0)
                if (data != null) {
                    if (data.isPlaying == 1) {
                        val demoHeaderView = layoutInflater.inflate(R.layout.header_demo_task, mRecylerview as ViewGroup, false)
                        // Captured as a local so the click listener does not hold on to the whole
                        // item.
                        val taskId = data.taskId
                        demoHeaderView.setOnClickListener {
                            YwSDK_WebActivity.open(requireActivity(), taskId.toString(), 3)
                        }
                        GlideEngine.createGlideEngine().loadImage(activity!!, data.appIcon, demoHeaderView.findViewById<CircleImageView>(R.id.img_head))
                        demoHeaderView.findViewById<TextView>(R.id.item_title).text = data.subtitle
                        demoHeaderView.findViewById<TextView>(R.id.item_tag_1).text = "${data.userCurrency}${data.currencyName}/天"
                        demoHeaderView.findViewById<TextView>(R.id.item_tag_2).text = "可领" + data.remainDay + "天"
                        demoHeaderView.findViewById<TextView>(R.id.item_descrbe).text = data.taskDescription.toString()
                        demoHeaderView.findViewById<TextView>(R.id.item_price).text = "${data.totalReward}${data.currencyName}"
                        // Clears all headers, including the CPA header, before adding this one.
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(demoHeaderView)
                    } else {
                        adapter.removeAllHeaderView()
                    }
                }
            }
            // Runs even for an empty page, so the next request moves on to the following page
            // number.
            page++
        }


        override fun onError(e: Throwable) {
            // page is left unchanged here, so a load-more retry asks for the same page again.
            super.onError(e)
            subject.onSuccess(false)
            // Shows the retry button and hides the tutorial button, but leaves any items already
            // in the list.
            adapter.loadMoreModule.loadMoreFail()
            view_init_loading.visibility = View.GONE
            btn_retry.visibility = View.VISIBLE
            btn_jump.visibility = View.GONE
        }
    }

    // Runs after every task request whatever success says, because the flag is not read here.
    private fun loadCpaTasks(success: Boolean) {
        // The user id is set before the list request so the SDK answers for the current user.
        SDKManager.get().setUserId(TokenManager.useID.toString())
        SDKManager.get().getCpaTaskList(object : SDKManager.CpaTaskListListener {
            override fun onLoaded(cpataskList: ArrayList<CpaTaskInfo>) {


                // Takes the previous batch out of the adapter even if the new list turns out to be
                // empty.
                if (cpaTasks.isNotEmpty()) {
                    for (cpaTask in cpaTasks) {
                        adapter.remove(cpaTask)
                    }
                }

                if (cpataskList.isNotEmpty()) {

                    cpaTasks = cpataskList
                    // Inserts at index 0, so CPA tasks come before the DemoTaskData items: [d1,
                    // d2] with a reply of [c1] becomes [c1, d1, d2].
                    adapter.addData(0, cpataskList)

                    mRecylerview.visibility = View.VISIBLE
                    btn_jump.visibility = View.VISIBLE
                    btn_retry.visibility = View.GONE
                    view_init_loading.visibility = View.GONE

                    // A header is shown only when the first CPA task is underway. It hides the
                    // duration and add views and uses priceDes as the price.
                    if (cpaTasks[0].isUnderway) {
                        val demoHeaderView = layoutInflater.inflate(R.layout.header_demo_task, mRecylerview as ViewGroup, false)
                        demoHeaderView.setOnClickListener {
                            SDKManager.get().openCpaTaskDetail(activity, cpaTasks[0], cpaTasks)
                        }
                        GlideEngine.createGlideEngine()
                            .loadImage(requireActivity(), cpaTasks[0].taskIcon, demoHeaderView.findViewById<CircleImageView>(R.id.img_head))
                        demoHeaderView.findViewById<TextView>(R.id.item_title).text = cpaTasks[0].taskName
                        demoHeaderView.findViewById<TextView>(R.id.item_tag_2).visibility = View.GONE
                        demoHeaderView.findViewById<TextView>(R.id.item_add).visibility = View.GONE
                        // The HTML introduction is set only on API 24 and above; on older versions
                        // the layout's own text stays.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            demoHeaderView.findViewById<TextView>(R.id.item_descrbe).text =
                                Html.fromHtml(cpaTasks[0].taskIntroduce, Html.FROM_HTML_MODE_COMPACT)
                        }
                        demoHeaderView.findViewById<TextView>(R.id.item_add).visibility = View.GONE
                        demoHeaderView.findViewById<TextView>(R.id.item_price).text = cpaTasks[0].priceDes
                        // Swaps the previous CPA header for the new one so headers do not pile up
                        // across resumes.
                        cpaHeaderView?.let { adapter.removeHeaderView(it) }
                        cpaHeaderView = demoHeaderView
                        adapter.addHeaderView(demoHeaderView)
                    }
                }
            }
        })
    }

    // Only calls super; no views or subscriptions are released here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
