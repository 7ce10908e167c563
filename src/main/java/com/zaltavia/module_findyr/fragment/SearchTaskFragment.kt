/*
 * Shows a two-column grid of tasks from two task sources and opens a task's detail screen on tap.
 * loadTaskList first asks ApiDataHelper for its task list. A SingleSubject holds back the ASO
 * request until that first request has answered, failed or thrown, and the ASO answer is then
 * merged in front of the first list. Both loads share clientTaskList, asoTaskList and the one
 * adapter, and each may put an in-progress task as a header above the grid. A tap goes through a
 * tutorial dialog unless a stored flag is set.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import io.reactivex.subjects.SingleSubject
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_findyr.NewsTaskVideo3Activity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.MoguAdapter
import com.zaltavia.module_findyr.widget.TaskTips1Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.findyr_fragment_crowdsourcing_task.*
import kotlinx.android.synthetic.main.header_crowdsourcing.view.*

class SearchTaskFragment : LazyLoadFragment() {


    // Kept so that onDestroy can call closeDisposable on the helper that loadTaskList last
    // fetched.
    var apiDataHelper: ApiDataHelper? = null

    companion object {

        @JvmStatic
        fun newInstance(param: String): SearchTaskFragment {
            val fragment = SearchTaskFragment()
            val bundle = Bundle()
            bundle.putString("param", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {

        return R.layout.findyr_fragment_crowdsourcing_task

    }

    // One adapter serves the fragment's whole life; both loads replace or prepend its items and
    // manage its header views, and the items put in it are ClientSampleTaskData or AsoTaskInfo.
    val adapter: MoguAdapter = MoguAdapter(arrayListOf())

    private fun createHeaderView(): View {
        // Inflated against mRecylerview only for its layout params; attachToRoot is false, so the
        // view is not added to the list.
        return layoutInflater.inflate(R.layout.header_crowdsourcing, mRecylerview as ViewGroup, false)

    }

    override fun initViews() {

        tv_title_name.text = "搜索任务教程，去观看"

        mRecylerview.layoutManager = GridLayoutManager(activity, 2)
        // Two columns with a 9dp gap, converted to pixels for the decoration.
        mRecylerview.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        mRecylerview.adapter = adapter
        // The lambda's own adapter parameter shadows the field, so the body reaches the field
        // through this.adapter. With the stored flag set, a tap opens the detail screen at once;
        // otherwise TaskTips1Dialog shows first and the same branch runs from its callback.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (SPUtils.getInstance().get("key_findyr_course_tips_search", false)) {
                // Items of any other type fall through both checks and the tap does nothing.
                if (this.adapter.data[position] is ClientSampleTaskData) {
                    MokuHelper.startMokuDetailActivity(activity, (this.adapter.data[position] as ClientSampleTaskData).taskDataId)
                    EventReporter.report("点击蘑菇星球任务，标题：${(this.adapter.data[position] as ClientSampleTaskData).desc}搜索；价格：${(this.adapter.data[position] as ClientSampleTaskData).showMoney}元；")

                } else if (this.adapter.data[position] is AsoTaskInfo) {
                    // The whole ASO list is passed along with the picked task.
                    SDKManager.get().openAsoTaskDetail(activity, this.adapter.data[position] as AsoTaskInfo,
                            asoTaskList)
                    EventReporter.report("点击魔方任务，标题：${(this.adapter.data[position] as AsoTaskInfo).appMarketName}搜索；价格：${(this.adapter.data[position] as AsoTaskInfo).priceDes}元；")

                }

            } else {
                TaskTips1Dialog.show(requireActivity(), Home4Fragment.videoUrl, object : TaskTips1Dialog.OnClick {
                    override fun onclick() {
                        // Inside the anonymous OnClick object, this means that object, hence the
                        // labelled this@SearchTaskFragment; the item is looked up when the
                        // dialog's callback runs, not at the moment of the grid tap.
                        if (this@SearchTaskFragment.adapter.data[position] is ClientSampleTaskData) {
                            MokuHelper.startMokuDetailActivity(activity, (this@SearchTaskFragment.adapter.data[position] as ClientSampleTaskData).taskDataId)
                            EventReporter.report("点击蘑菇星球任务，标题：${(this@SearchTaskFragment.adapter.data[position] as ClientSampleTaskData).desc}搜索；价格：${(this@SearchTaskFragment.adapter.data[position] as ClientSampleTaskData).showMoney}元；")

                        } else if (this@SearchTaskFragment.adapter.data[position] is AsoTaskInfo) {
                            SDKManager.get().openAsoTaskDetail(activity, this@SearchTaskFragment.adapter.data[position] as AsoTaskInfo, asoTaskList
                            )
                            EventReporter.report("点击魔方任务，标题：${(this@SearchTaskFragment.adapter.data[position] as AsoTaskInfo).appMarketName}搜索；价格：${(this@SearchTaskFragment.adapter.data[position] as AsoTaskInfo).priceDes}元；")

                        }

                    }
                })
            }

        }

        btn_retry.setOnClickListener {
            reloadData()
        }
        btn_jump.setOnClickListener {
            if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouterUtils.startActivityWithObject(context, NewsTaskVideo3Activity::class.java, Home4Fragment.videoUrl)
            }
            // The event is reported whether or not a video URL exists.
            EventReporter.report("点击搜索任务教程")
        }
        // Hides only the jump button; the next ASO answer shows it again whenever the grid is made
        // visible.
        btn_diss.setOnClickListener {
            btn_jump.visibility = View.GONE
        }
    }

    // Puts the screen into its loading state before refetching, because loadTaskList itself
    // changes visibility only once the ASO answer arrives.
    override fun reloadData() {
        view_init_loading.visibility = View.VISIBLE
        btn_retry.visibility = View.GONE
        btn_jump.visibility = View.GONE
        mRecylerview.visibility = View.GONE
        loadTaskList()
    }

    override fun onResume() {
        super.onResume()
        // isVisible is false while the fragment is hidden or not added, so a fragment the user is
        // not looking at does not refetch on resume.
        if (isVisible) {
            loadTaskList()
        }
    }

    var clientTaskList: List<ClientSampleTaskData> = ArrayList()
    // Replaced only by a non-empty ASO answer; it is also handed to every openAsoTaskDetail call.
    var asoTaskList = ArrayList<AsoTaskInfo>()

    // The Disposable returned by subscribe is dropped, which the CheckResult suppression allows.
    @SuppressLint("CheckResult")
    fun loadTaskList() {

        // A SingleSubject takes only its first onSuccess, so whichever of success, error or the
        // catch block fires first starts the ASO step at most once per call.
        val subject = SingleSubject.create<Boolean>()
        // Reset first so that, if the first source fails, the ASO step sees an empty list and
        // replaces the grid instead of prepending to it.
        clientTaskList = ArrayList()
        try {
            apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            apiDataHelper?.getTaskList(Utils.getAppContext(), TaskListCallback(subject))
        } catch (e: Exception) {
            subject.onSuccess(true)
        }

        subject.hide().subscribe { _ ->

            SDKManager.get().setUserId(TokenManager.getUseID().toString())
            SDKManager.get().getAsoTaskList { list ->
                // The answer can come after the screen was left; its views are gone then.
                if (view == null) return@getAsoTaskList

                // An empty ASO answer leaves asoTaskList unchanged and only adjusts visibility
                // below.
                if (!list.isEmpty()) {
                    asoTaskList = list
                    // Example: first list [A, B] and ASO answer [X] give [X, A, B] through
                    // addData(0, …); with no first list the grid becomes just [X], and old headers
                    // are dropped.
                    if (clientTaskList.isEmpty()) {
                        adapter.removeAllHeaderView()
                        adapter.setList(asoTaskList)
                    } else {
                        adapter.addData(0, asoTaskList)


                    }
                    view_init_loading.visibility = View.GONE
                    btn_retry.visibility = View.GONE
                    mRecylerview.visibility = View.VISIBLE
                    btn_jump.visibility = View.VISIBLE
                    // Only the first ASO task is checked; its header goes below any header of the
                    // first list.
                    if (asoTaskList[0].isUnderway) {

                        // Both the button and the whole header open asoTaskList[0] together with
                        // the full list.
                        val header_crowdsourcing = layoutInflater.inflate(R.layout.header_crowdsourcing, mRecylerview as ViewGroup, false)
                        header_crowdsourcing.btn_giveup.visibility = View.GONE
                        header_crowdsourcing.btn_to_complete.setOnClickListener {
                            SDKManager.get().openAsoTaskDetail(requireActivity(), asoTaskList[0], asoTaskList
                            )


                        }
                        header_crowdsourcing.setOnClickListener {
                            SDKManager.get().openAsoTaskDetail(requireActivity(), asoTaskList[0], asoTaskList
                            )

                        }

                        GlideEngine.createGlideEngine().loadImage(requireActivity(), asoTaskList[0].appIcon, header_crowdsourcing.img_head)
                        header_crowdsourcing.item_title.text = asoTaskList[0].appName
                        header_crowdsourcing.item_descrbe.text = "剩"
                        header_crowdsourcing.item_descrbe_residue.text = asoTaskList[0].surplusCount.toString()
                        header_crowdsourcing.item_tag.text = asoTaskList[0].appMarketName
                        header_crowdsourcing.item_add.visibility = View.GONE

                        header_crowdsourcing.item_price.text = asoTaskList[0].priceDes
                        adapter.addHeaderView(header_crowdsourcing)
                    }

                } else {
                    // adapter.data holds items only, not headers, so retry appears only when
                    // nothing from either this or an earlier load is left in the grid.
                    if (adapter.data.size == 0) {
                        view_init_loading.visibility = View.GONE
                        btn_retry.visibility = View.VISIBLE
                        btn_jump.visibility = View.GONE
                        mRecylerview.visibility = View.GONE
                    } else {
                        view_init_loading.visibility = View.GONE
                        btn_retry.visibility = View.GONE
                        mRecylerview.visibility = View.VISIBLE
                        btn_jump.visibility = View.VISIBLE
                    }

                }
            }

        }
    }

    // Closes the helper's subscriptions when the fragment itself is destroyed, not when only its
    // view is.
    override fun onDestroy() {
        super.onDestroy()
        apiDataHelper?.closeDisposable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Bridges ApiDataHelper's callback to the subject that gates the ASO step in loadTaskList.
    inner class TaskListCallback(private val subject: SingleSubject<Boolean>) : ApiDataCallBack<Any> {
        override fun success(i: Int, data: Any) {
            // Only the List part of this cast is checked at runtime; element types are not.
            onTaskListLoaded(i, data as List<ClientSampleTaskData>)
        }

        override fun error(p0: Int, p1: String?) {
            // A failure still completes the subject, so ASO tasks load anyway; clientTaskList
            // stays the empty list set in loadTaskList.
            subject.onSuccess(true)
        }

        fun onTaskListLoaded(state: Int, data: List<ClientSampleTaskData>) {
            // The subject completes before clientTaskList and the adapter are set; the ASO branch
            // reads clientTaskList only inside its own later callback.
            subject.onSuccess(true)
            clientTaskList = data
            adapter.setList(data)

            // Only the first task decides the header; an empty list skips the whole block and
            // leaves any existing header in place.
            val taskData = data.firstOrNull()
            val sampleTaskData = taskData
            if (null != sampleTaskData) {
                if (null != sampleTaskData.taskDataApplyRecord) {
                    val userGetSampleTaskRecord = sampleTaskData.taskDataApplyRecord
                    val status = userGetSampleTaskRecord.status
                    // Status 0 on the first task's apply record shows that task as an in-progress
                    // header; any other status, or no record, removes all headers.
                    if (status != null && status == 0) {
                        val header_crowdsourcing = layoutInflater.inflate(R.layout.header_crowdsourcing, mRecylerview as ViewGroup, false)
                        header_crowdsourcing.btn_giveup.visibility = View.GONE
                        val taskDataId = sampleTaskData.taskDataId
                        header_crowdsourcing.btn_to_complete.setOnClickListener {
                            MokuHelper.startMokuDetailActivity(activity, taskDataId)
                        }
                        header_crowdsourcing.setOnClickListener {
                            MokuHelper.startMokuDetailActivity(activity, taskDataId)
                        }

                        GlideEngine.createGlideEngine().loadImage(activity!!, sampleTaskData.icon, header_crowdsourcing.img_head)
                        header_crowdsourcing.item_title.text = sampleTaskData.showName
                        header_crowdsourcing.item_descrbe.text = "剩"
                        header_crowdsourcing.item_descrbe_residue.setText(sampleTaskData.surplusNum.toInt().toString())
                        header_crowdsourcing.item_tag.text = (if ((TextUtils.isEmpty(sampleTaskData.desc))) "" else sampleTaskData.desc)
                        header_crowdsourcing.item_tag.visibility = (if (TextUtils.isEmpty(sampleTaskData.desc)) View.GONE else View.VISIBLE)
                        // Amount and currency name are joined with no separator.
                        header_crowdsourcing.item_price.text = sampleTaskData.showMoney + sampleTaskData.cybermoneyName
                        // Removing first keeps this path to at most one header.
                        adapter.removeAllHeaderView()
                        adapter.addHeaderView(header_crowdsourcing)
                    } else
                        adapter.removeAllHeaderView()
                } else
                    adapter.removeAllHeaderView()
            }
        }
    }
}
