/*
 * Shows a two-column grid of search tasks drawn from two SDKs, plus a list of withdrawal rules
 * fetched from the server. loadTaskList first asks ApiDataHelper for its tasks through
 * TaskListCallback, and a fresh SingleSubject fires once that call succeeds, fails or throws; only
 * then is SDKManager asked for its ASO tasks. The ASO answer sets the screen state: tasks from
 * both sources share moguAdapter, the loading view is hidden and fetchWithdrawRules runs, or, with
 * nothing to show, only the retry button remains. Header cards for a task in progress are built in
 * both callbacks, and pending work is released in onDestroyView and onDestroy.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.statistics.EventReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.NewsTaskVideo3Activity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.MoguAdapter
import com.zaltavia.module_findyr.adapter.WithdrawAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.WithdrawInfoData
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.widget.TaskTips1Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.findyr_fragment_search2.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Extends LazyLoadFragment, which supplies the getLayoutId, initView and retry hooks overridden
 * here and the isFirstLoad flag read in onResume.
 */
class SearchTaskFragment2 : LazyLoadFragment() {

    /**
     * Holds both ClientSampleTaskData and AsoTaskInfo items, so the click handler checks each
     * item's type before casting it.
     */
    val moguAdapter = MoguAdapter(ArrayList())
    val withdrawAdapter = WithdrawAdapter(ArrayList())
    var apiHelper: ApiDataHelper? = null
    /**
     * Latest non-empty ASO list; the whole list is passed with the chosen task to
     * openAsoTaskDetail, and its first entry decides the in-progress header.
     */
    var asoTasks: ArrayList<AsoTaskInfo> = ArrayList()
    /**
     * Latest ApiDataHelper result; loadTaskList resets it to empty so the ASO callback can tell
     * whether that request produced tasks this round.
     */
    var sampleTasks: List<ClientSampleTaskData> = ArrayList()
    /**
     * Set when the withdrawal request is subscribed, and disposed in onDestroyView so a late
     * response cannot reach destroyed views.
     */
    private var withdrawDisposable: Disposable? = null

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(param: String): SearchTaskFragment2 {
            val fragment = SearchTaskFragment2()
            val bundle = Bundle()
            bundle.putString("param", param)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_search2
    }

    private fun createHeaderView(): View {
        return layoutInflater.inflate(com.zaltavia.module_findyr.R.layout.header_crowdsourcing, mRecylerview as ViewGroup, false)
    }

    override fun initView() {
        // recycler lists withdrawal rules vertically with 10dp spacing, while mRecylerview below
        // shows tasks in a two-column grid with 9dp spacing.
        recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
        recycler.addItemDecoration(FindyrSearchItemDecoration(DensityUtils.dp2px(10f)))
        recycler.adapter = withdrawAdapter
        tv_title_name.text = "搜索任务教程，去观看"
        mRecylerview.layoutManager = GridLayoutManager(activity, 2)
        mRecylerview.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        mRecylerview.adapter = moguAdapter
        //条目点击监听
        moguAdapter.setOnItemClickListener { adapter, view, position ->
            if (SPUtils.getInstance().get("key_findyr_course_tips_search", false)) {
                // Reached only when the stored flag key_findyr_course_tips_search is true (its
                // default is false); the item's runtime type picks which SDK opens the detail
                // screen, and the click is reported with the task's title and price.
                if (moguAdapter.data[position] is ClientSampleTaskData) {
                    MokuHelper.startMokuDetailActivity(activity, (moguAdapter.data[position] as ClientSampleTaskData).taskDataId)
                    EventReporter.report("点击蘑菇星球任务，标题：${(moguAdapter.data[position] as ClientSampleTaskData).desc}搜索；价格：${(moguAdapter.data[position] as ClientSampleTaskData).showMoney}元；")
                } else if (moguAdapter.data[position] is AsoTaskInfo) {
                    // The full asoTasks list goes along with the chosen item.
                    SDKManager.get().openAsoTaskDetail(activity, moguAdapter.data[position] as AsoTaskInfo,asoTasks)
                    EventReporter.report("点击魔方任务，标题：${(moguAdapter.data[position] as AsoTaskInfo).appMarketName}搜索；价格：${(moguAdapter.data[position] as AsoTaskInfo).priceDes}元；")
                }
            } else {
                // Without the flag the tutorial dialog is shown with Home4Fragment.videoUrl, and
                // the same type-based open and report run only from its onclick callback, still
                // using the position captured from the original click.
                TaskTips1Dialog.show( requireActivity(), Home4Fragment.videoUrl, object :
                    TaskTips1Dialog.OnClick {
                    override fun onclick() {
                        if (moguAdapter.data[position] is ClientSampleTaskData) {
                            MokuHelper.startMokuDetailActivity(activity, (moguAdapter.data[position] as ClientSampleTaskData).taskDataId)
                            EventReporter.report("点击蘑菇星球任务，标题：${(moguAdapter.data[position] as ClientSampleTaskData).desc}搜索；价格：${(moguAdapter.data[position] as ClientSampleTaskData).showMoney}元；")
                        } else if (moguAdapter.data[position] is AsoTaskInfo) {
                            SDKManager.get().openAsoTaskDetail(activity, moguAdapter.data[position] as AsoTaskInfo,asoTasks)
                            EventReporter.report("点击魔方任务，标题：${(moguAdapter.data[position] as AsoTaskInfo).appMarketName}搜索；价格：${(moguAdapter.data[position] as AsoTaskInfo).priceDes}元；")
                        }
                    }
                })
            }

        }
        //点击刷新按钮监听
        btn_retry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same path as the base retry hook: loading state first, then a full reload.
                retry()
            }
        })
        //点击请教程监听
        btn_jump.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty or null videoUrl only shows a toast; the tutorial click is reported in
                // both cases.
                if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                    ToastUtil.showToast("暂无视频！")
                } else {
                    RouterUtils.startActivityWithObject(getContext(), NewsTaskVideo3Activity::class.java, Home4Fragment.videoUrl)
                }
                EventReporter.report("点击搜索任务教程")
            }
        })
        btn_diss.setOnClickListener {
            // Only hides the tutorial button; later loads and fetchWithdrawRules can make it
            // visible again.
            btn_jump.visibility = View.GONE

        }
    }

    override fun retry() {
        // Puts the screen in its loading state; only the ASO callback in loadTaskList hides the
        // loading view again.
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        btn_jump.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        loadTaskList()
    }

    override fun onResume() {
        super.onResume()
        // When isFirstLoad is false, each resume reloads both task sources.
        if (!isFirstLoad) {
            loadTaskList()
        }
    }

    /**
     * Receives the ApiDataHelper result. Both outcomes fire the subject so the ASO request in
     * loadTaskList starts even after a failure; a SingleSubject keeps only its first signal, which
     * is why loadTaskList makes a new one per load.
     */
    class TaskListCallback(private val fragment: SearchTaskFragment2, private val subject: SingleSubject<Boolean>) : ApiDataCallBack<List<ClientSampleTaskData>> {
        override fun error(i: Int, s: String?) {
            subject.onSuccess(true)
        }

        override fun success(i: Int, list: List<ClientSampleTaskData>) {
            subject.onSuccess(true)
            fragment.sampleTasks = list
            // setList replaces every adapter item, including ASO tasks from an earlier load.
            fragment.moguAdapter.setList(list)
            // getOrNull yields null for an empty list, and then the headers are left as they were.
            val task = fragment.sampleTasks.getOrNull(0)
            if (task != null) {
                // Only the first task is checked: with an apply record whose status is 0 it gets a
                // header card from header_crowdsourcing, with the give-up button hidden, and both
                // the card and its complete button open that task's detail screen.
                if (task.taskDataApplyRecord != null && task.taskDataApplyRecord.status == 0) {
                    val header = fragment.layoutInflater.inflate(com.zaltavia.module_findyr.R.layout.header_crowdsourcing, fragment.mRecylerview as ViewGroup, false)
                    val idButton = header.findViewById<MyButton>(com.zaltavia.module_findyr.R.id.btn_giveup)
                    idButton.visibility = View.GONE
                    val taskId = task.taskDataId
                    header.findViewById<MyButton>(com.zaltavia.module_findyr.R.id.btn_to_complete).setOnClickListener(ButtonClickListener(taskId, this))
                    header.setOnClickListener(ItemClickListener(taskId, this))
                    GlideEngine.createGlideEngine().loadImage(fragment.activity!!, task.icon, header.findViewById<CircleImageView>(com.zaltavia.module_findyr.R.id.img_head))
                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_title).text = task.showName
                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_descrbe).text = "剩"
                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_descrbe_residue).text = task.surplusNum.toString()
                    // An empty desc hides the tag view instead of showing an empty label.
                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_tag).text = if (TextUtils.isEmpty(task.desc)) "" else task.desc
                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_tag).visibility = if (TextUtils.isEmpty(task.desc)) View.GONE else View.VISIBLE
                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_price).text = task.showMoney + task.cybermoneyName
                    // Existing headers are cleared first so repeated loads do not stack cards; the
                    // return then skips the removal below.
                    fragment.moguAdapter.removeAllHeaderView()
                    fragment.moguAdapter.addHeaderView(header)
                    return
                }
                // A first task that does not match drops any header from an earlier load.
                fragment.moguAdapter.removeAllHeaderView()
            }
        }

        /**
         * Both listeners keep the callback and read fragment.activity only when clicked.
         */
        private class ItemClickListener(val id: Int?, val callback: TaskListCallback) : View.OnClickListener {
            override fun onClick(view: View?) {
                MokuHelper.startMokuDetailActivity(callback.fragment.activity, id!!)
            }
        }

        private class ButtonClickListener(val id: Int?, val callback: TaskListCallback) : View.OnClickListener {
            override fun onClick(view: View?) {
                MokuHelper.startMokuDetailActivity(callback.fragment.activity, id!!)
            }

        }

    }

    @SuppressLint("CheckResult")
    fun loadTaskList() {
        // 蘑菇任务加载结束后再加载魔方任务
        val loadSubject: SingleSubject<Boolean> = SingleSubject.create<Boolean>()
        // Cleared before the request so a failed ApiDataHelper call leaves it empty when the ASO
        // step checks it.
        sampleTasks = ArrayList()
        try {
            // If getInstance or getTaskList throws, the catch still fires the subject so the ASO
            // step runs.
            apiHelper = ApiDataHelper.getInstance(Utils.getAppContext());
            apiHelper?.getTaskList(Utils.getAppContext(), TaskListCallback(this, loadSubject))
        } catch (e: Exception) {
            loadSubject.onSuccess(true)
        }
        // hide() exposes the subject only as a Single; the Boolean is ignored and only marks the
        // end of the first step. The Disposable from subscribe is not kept.
        loadSubject.hide().subscribe(object : Consumer<Boolean> {
            override fun accept(b: Boolean?) {
                try {
                    // The user id from TokenManager is set on SDKManager before its list is
                    // requested.
                    SDKManager.get().setUserId(TokenManager.useID.toString())
                    SDKManager.get().getAsoTaskList(object : SDKManager.AsoTaskListListener {
                        override fun onLoaded(datas: ArrayList<AsoTaskInfo>) {
                            // The answer can come after the screen was left; its views are gone then.
                            if (view == null) return
                            // Three outcomes: ASO tasks arrived; none arrived and the adapter is
                            // empty; none arrived but ApiDataHelper tasks are shown.
                            if (!datas.isEmpty()) {
                                asoTasks = datas
                                // With no ApiDataHelper tasks the ASO list replaces everything,
                                // headers included; otherwise it is inserted at index 0. For
                                // example 3 earlier tasks and 2 ASO tasks give 5 items with the
                                // ASO pair first.
                                if (sampleTasks.isEmpty()) {
                                    moguAdapter.removeAllHeaderView()
                                    moguAdapter.setList(datas)
                                } else {
                                    moguAdapter.addData(0, datas)
                                }
                                view_init_loading.visibility = View.GONE
                                btn_retry.visibility = View.GONE
                                mRecylerview.visibility = View.VISIBLE
                                btn_jump.visibility = View.VISIBLE
                                // When the first ASO task is under way a header card is added for
                                // it; headers are not cleared on this path, so it can sit beside a
                                // card added by TaskListCallback.
                                if (asoTasks[0].isUnderway) {
                                    val header=layoutInflater.inflate(com.zaltavia.module_findyr.R.layout.header_crowdsourcing, mRecylerview as ViewGroup, false)
                                    header.findViewById<MyButton>(com.zaltavia.module_findyr.R.id.btn_giveup).visibility = View.GONE
                                    header.findViewById<MyButton>(com.zaltavia.module_findyr.R.id.btn_to_complete).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            // The card and its complete button both open the first
                                            // ASO task with the full list.
                                            SDKManager.get().openAsoTaskDetail(requireActivity(), asoTasks[0],asoTasks)
                                        }
                                    })
                                    header.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            SDKManager.get().openAsoTaskDetail(requireActivity(), asoTasks[0],asoTasks)
                                        }
                                    })
                                    GlideEngine.createGlideEngine().loadImage(requireActivity(), asoTasks[0].appIcon, header.findViewById<CircleImageView>(com.zaltavia.module_findyr.R.id.img_head))
                                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_title).text = asoTasks[0].appName
                                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_descrbe).text = "剩"
                                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_descrbe_residue).text = asoTasks[0].surplusCount.toString()
                                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_tag).text = asoTasks[0].appMarketName
                                    // Unlike the ApiDataHelper card, this one also hides item_add
                                    // and always shows the market name as its tag.
                                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_add).visibility = View.GONE
                                    header.findViewById<TextView>(com.zaltavia.module_findyr.R.id.item_price).text = asoTasks[0].priceDes
                                    moguAdapter.addHeaderView(header)
                                }
                                // Withdrawal rules are fetched only after tasks are on screen.
                                fetchWithdrawRules()

                            } else if (moguAdapter.data.size == 0) {
                                view_init_loading.visibility = View.GONE
                                btn_retry.visibility = View.VISIBLE
                                btn_jump.visibility = View.GONE
                                mRecylerview.visibility = View.GONE
                                ll_findyr_search.visibility = View.GONE
                            }else{
                                view_init_loading.visibility = View.GONE
                                btn_retry.visibility = View.GONE
                                mRecylerview.visibility = View.VISIBLE
                                btn_jump.visibility = View.VISIBLE
                                fetchWithdrawRules()
                            }
                        }

                    })
                } catch (e: Exception) {
                    // Any exception from SDKManager leads to the same retry state as an empty
                    // result.
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.VISIBLE
                    btn_jump.visibility = View.GONE
                    mRecylerview.visibility = View.GONE
                    ll_findyr_search.visibility = View.GONE
                }
            }


        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets ApiDataHelper release the subscriptions it holds.
        if (apiHelper != null) {
            apiHelper?.closeDisposable()
        }
    }

    private fun fetchWithdrawRules() {
        // The JSON body carries the params string; the sign argument is the MD5 of that string
        // followed by its length, so a 10-character string s is signed as s + "10".
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sign = MD5Coder.encode(params + params.length)
        var mMainApi = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        mMainApi.fetchWithdrawInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<WithdrawInfoData>>>())
                .doOnSubscribe { withdrawDisposable = it }
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<WithdrawInfoData>>>() {
                    // Non-empty rules replace the tutorial button with the withdrawal section; an
                    // empty list shows the button and hides the section.
                    override fun onNext(data: RespDTO<BusDataDTO<WithdrawInfoData>>) {
                        if (data.data.busData.rules.isNotEmpty()) {
                            withdrawAdapter.setList(data.data.busData.rules)
                            btn_jump.visibility = View.GONE
                            ll_findyr_search.visibility = View.VISIBLE
                        } else {
                            btn_jump.visibility = View.VISIBLE
                            ll_findyr_search.visibility = View.GONE
                        }
                    }
                })
    }

    override fun onDestroyView() {
        // Disposed before super so a pending response cannot update views that are being torn
        // down.
        withdrawDisposable?.dispose()
        super.onDestroyView()
    }
}
