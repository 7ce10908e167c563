/*
 * Shows search tasks from two sources in one list: sample tasks fetched through ApiDataHelper and
 * ASO tasks fetched through SDKManager. On every resume the screen is put into a loading state and
 * loadTasks runs; TaskListCallback fills the adapter with sample tasks and then completes a
 * SingleSubject, whose subscriber starts the ASO request and merges its result ahead of the sample
 * tasks. Either source can add a header for a task already in progress. Which screen state is
 * showing is read from the visibility of view_init_loading, btn_retry, mRecylerview and btn_jump,
 * and every branch sets all four together.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.statistics.EventReporter
import com.zaltavia.module_findyr.adapter.SearchTaskAdapter
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.fragment.Home4Fragment
import com.zaltavia.module_findyr.widget.AuditStatusDialog
import com.zaltavia.module_findyr.widget.TaskTips1Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject
import kotlinx.android.synthetic.main.activity_search_task.*

/**
 * 搜索任务
 */
@Route(path = "/moduleCoreFindyr/SearchTaskActivity", name = "搜索任务主页面")
class SearchTaskActivity : BaseActivity() {

    // Assigned in loadTasks and used again only in onDestroy; it stays null if getInstance throws.
    var apiHelper: ApiDataHelper? = null
    // Holds both ClientSampleTaskData and AsoTaskInfo items, so click handling branches on each
    // item's runtime type.
    val adapter = SearchTaskAdapter(arrayListOf())
    // The latest non-empty ASO list; it is passed whole to openAsoTaskDetail along with the
    // clicked task, and its first element decides the in-progress header.
    var asoTasks: ArrayList<AsoTaskInfo> = arrayListOf()
    // Reset at the start of each loadTasks; the ASO callback reads it to choose between replacing
    // the adapter list and prepending to it.
    var sampleTasks: List<ClientSampleTaskData> =arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_search_task
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        tv_title_name.text = "搜索任务教程，去观看"
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecylerview.layoutManager = linearLayoutManager
        mRecylerview.addItemDecoration(FindyrSearchItemDecoration(DensityUtils.dp2px(10f)))
        mRecylerview.adapter = adapter
        // While the shared preference "key_findyr_course_tips_search" is false, a click first
        // shows TaskTips1Dialog with the tutorial video URL, and the task opens only from the
        // dialog's onclick; otherwise it opens at once.
        adapter.setOnItemClickListener { _, _, position ->
            val task = adapter.data[position]
            val isDeblock = SPUtils.getInstance().get("key_findyr_course_tips_search", false)
            if (!isDeblock) {
                TaskTips1Dialog.show(this@SearchTaskActivity, Home4Fragment.videoUrl, object : TaskTips1Dialog.OnClick {
                    override fun onclick() {
                        // Reads adapter.data[position] again when the dialog button is pressed, so
                        // it uses whatever item sits at that position at that moment.
                        val task = adapter.data[position]
                        if (task is ClientSampleTaskData) {
                            // taskDataId is non-null asserted and converted with toInt, so a null
                            // id throws here.
                            MokuHelper.startMokuDetailActivity(ActivityStack.getInstance().topActivity as Context, task.taskDataId!!.toInt())
                            EventReporter.report("点击蘑菇星球任务，标题：${task?.desc}搜索；价格：${task?.showMoney}元；")
                        } else if (task is AsoTaskInfo) {
                            SDKManager.get().openAsoTaskDetail(ActivityStack.getInstance().topActivity as Context, task, asoTasks)
                            EventReporter.report("点击魔方任务，标题：${task?.appMarketName}搜索；价格：${task?.priceDes}元；")
                        }
                    }
                })
            } else {
                // Same branching as the dialog path above, without the prompt.
                if (task is ClientSampleTaskData) {
                    MokuHelper.startMokuDetailActivity(ActivityStack.getInstance().topActivity as Context, task.taskDataId!!.toInt())
                    EventReporter.report("点击蘑菇星球任务，标题：${task?.desc}搜索；价格：${task?.showMoney}元；")
                } else if (task is AsoTaskInfo) {
                    SDKManager.get().openAsoTaskDetail(ActivityStack.getInstance().topActivity as Context, task, asoTasks)
                    EventReporter.report("点击魔方任务，标题：${task?.appMarketName}搜索；价格：${task?.priceDes}元；")
                }
            }


        }
        iv_back.setOnClickListener {
            finish()
        }
        tv_my_order.setOnClickListener {
            AuditStatusDialog().show(this@SearchTaskActivity)
        }
        // Opens NewsTaskVideo3Activity with Home4Fragment.videoUrl, or shows a toast when the URL
        // is empty; the click is reported in both cases.
        btn_jump.setOnClickListener {
            if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouterUtils.startActivityWithObject(context, NewsTaskVideo3Activity::class.java, Home4Fragment.videoUrl)
            }
            EventReporter.report("点击搜索任务教程")
        }
        // Puts the screen back into the same loading state that onResume sets before reloading.
        btn_retry.setOnClickListener {
            view_init_loading.visibility =View.VISIBLE
            btn_retry.visibility =View.GONE
            btn_jump.visibility =View.GONE
            mRecylerview.visibility =View.GONE
            loadTasks()
        }
        // Hides only btn_jump; the next successful load shows it again.
        btn_diss.setOnClickListener {
            btn_jump.visibility =View.GONE
        }
    }

    // Runs on every resume, including returns from detail screens opened here, so both lists are
    // fetched again each time.
    override fun onResume() {
        super.onResume()
        view_init_loading.visibility =View.VISIBLE
        btn_retry.visibility =View.GONE
        btn_jump.visibility =View.GONE
        mRecylerview.visibility =View.GONE
        loadTasks()
    }

    // The Disposable returned by subscribe is not kept, hence the suppressed lint check.
    @SuppressLint("CheckResult")
    fun loadTasks() {
        // Orders the two requests: the subject emits once when the sample request has ended (data,
        // empty list, error or exception), and only then does the ASO request start. A
        // SingleSubject keeps only its first onSuccess and ignores any later ones.
        val taskSubject = SingleSubject.create<Boolean>()
        // Cleared so that sample tasks from an earlier load do not make the ASO result prepend
        // instead of replace.
        sampleTasks = arrayListOf()
        try {
            apiHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            // If getInstance returns null, nothing completes the subject, and the ASO request is
            // not started.
            if (null != apiHelper) {
                apiHelper!!.getTaskList(Utils.getAppContext(), TaskListCallback(this, taskSubject))
            }
        } catch (e: Exception) {
            // Completing the subject here lets the ASO load go ahead even when the sample request
            // could not be made.
            taskSubject.onSuccess(true)
        }

        // The ASO task list is loaded once the sample task request has finished
        taskSubject.hide()
                .subscribe(Consumer<Boolean> {
                    // The user id from TokenManager is set on the SDK before each ASO list
                    // request.
                    try {
                        SDKManager.get().setUserId(TokenManager.getUseID().toString())
                        SDKManager.get().getAsoTaskList { tasks ->
                            if (!tasks.isEmpty()) {
                                asoTasks = tasks
                                if (sampleTasks.isEmpty()) {
                                    // Clears a header left over from an earlier load; when sample
                                    // tasks exist, renderTasks has already reset the headers.
                                    adapter.removeAllHeaderView()
                                    adapter.setList(tasks)
                                } else {
                                    adapter.addData(0, tasks)
                                }
                                view_init_loading.visibility =View.GONE
                                btn_retry.visibility =View.GONE
                                mRecylerview.visibility =View.VISIBLE
                                btn_jump.visibility =View.VISIBLE
                                // Only the first ASO task is checked. If it is underway, a header
                                // built from header_crowdsourcing is added, beside any sample-task
                                // header.
                                if(asoTasks[0].isUnderway){
                                    val headerView = layoutInflater.inflate(R.layout.header_crowdsourcing, mRecylerview, false)
                                    val btnGiveUp = headerView.findViewById<MyButton>(R.id.btn_giveup)
                                    btnGiveUp.visibility =View.GONE
                                    val btnToComplete = headerView.findViewById<MyButton>(R.id.btn_to_complete)
                                    btnToComplete.setOnClickListener {
                                        SDKManager.get().openAsoTaskDetail(this@SearchTaskActivity,asoTasks[0],asoTasks)
                                    }
                                    headerView.setOnClickListener {
                                        SDKManager.get().openAsoTaskDetail(this@SearchTaskActivity,asoTasks[0],asoTasks)
                                    }
                                    GlideEngine.createGlideEngine().loadImage(this@SearchTaskActivity,asoTasks[0].appIcon,headerView.findViewById<CircleImageView>(R.id.img_head))
                                    headerView.findViewById<TextView>(R.id.item_title).text = asoTasks[0].appName
                                    headerView.findViewById<TextView>(R.id.item_descrbe_residue).text = asoTasks[0].surplusCount.toString()
                                    headerView.findViewById<TextView>(R.id.item_tag).text = asoTasks[0].appMarketName
                                    headerView.findViewById<TextView>(R.id.item_add).visibility =View.GONE
                                    headerView.findViewById<TextView>(R.id.item_price).text = asoTasks[0].getPriceDes()
                                    adapter.addHeaderView(headerView)
                                }
                            } else {
                                // For an empty ASO result, retry is offered only when the adapter
                                // holds no sample tasks either; otherwise the sample list is
                                // shown.
                                if (adapter.data.size ==0) {
                                    view_init_loading.visibility =View.GONE
                                    btn_retry.visibility =View.VISIBLE
                                    btn_jump.visibility =View.GONE
                                    mRecylerview.visibility =View.GONE
                                }else{
                                    view_init_loading.visibility =View.GONE
                                    btn_retry.visibility =View.GONE
                                    mRecylerview.visibility =View.VISIBLE
                                    btn_jump.visibility =View.VISIBLE
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Uses the same fallback when the SDK calls throw synchronously.
                        if (adapter.data.size ==0) {
                            view_init_loading.visibility =View.GONE
                            btn_retry.visibility =View.VISIBLE
                            btn_jump.visibility =View.GONE
                            mRecylerview.visibility =View.GONE
                        }else{
                            view_init_loading.visibility =View.GONE
                            btn_retry.visibility =View.GONE
                            mRecylerview.visibility =View.VISIBLE
                            btn_jump.visibility =View.VISIBLE
                        }
                    }
                })
    }


    // Receives the sample task result for loadTasks. An error only completes the subject and
    // leaves the views as they are, so the screen stays in its loading state until the ASO result
    // settles it.
    internal class TaskListCallback(private val activity: SearchTaskActivity, private val subject: SingleSubject<Boolean>) : ApiDataCallBack<List<ClientSampleTaskData>> {
        override fun success(tag: Int, tasks: List<ClientSampleTaskData>) {
            renderTasks(tag, tasks)
        }

        override fun error(tag: Int, errorMsg: String?) {
            subject.onSuccess(true)
        }

        /**
         * sampleTasks and the adapter list are set before subject.onSuccess, so the subscriber
         * started by that call already sees the sample tasks when it decides whether to prepend.
         */
        private fun renderTasks(tag: Int, tasks: List<ClientSampleTaskData>) {
            if (tasks.isNotEmpty()) {
                activity.sampleTasks=tasks
                activity.adapter.setList(tasks)
                subject.onSuccess(true)
                val task= tasks[0]
                // A header is shown only when the first sample task has an apply record whose
                // status is 0; in every other case existing headers are removed.
                if(task.taskDataApplyRecord!=null){
                     if(task.taskDataApplyRecord.status==0){
                         val headerView = activity.layoutInflater.inflate(R.layout.header_crowdsourcing, activity.mRecylerview, false)
                         val btnGiveUp = headerView.findViewById<MyButton>(R.id.btn_giveup)
                         btnGiveUp.visibility =View.GONE
                         val btnToComplete = headerView.findViewById<MyButton>(R.id.btn_to_complete)
                         // taskDataId is captured before the listeners are set, and it is non-null
                         // asserted when clicked, so a null id throws on tap.
                         val taskDataId=task.taskDataId
                         btnToComplete.setOnClickListener {
                             MokuHelper.startMokuDetailActivity(activity, taskDataId!!.toInt())
                         }
                         headerView.setOnClickListener {
                             MokuHelper.startMokuDetailActivity(activity, taskDataId!!.toInt())
                         }
                         GlideEngine.createGlideEngine().loadImage(activity,task.icon,headerView.findViewById<CircleImageView>(R.id.img_head))
                         headerView.findViewById<TextView>(R.id.item_title).text = task.showName
                         headerView.findViewById<TextView>(R.id.item_descrbe_residue).text = task.surplusNum.toString()
                         headerView.findViewById<TextView>(R.id.item_tag).text = if (TextUtils.isEmpty(task.desc)) "" else task.desc
                         headerView.findViewById<TextView>(R.id.item_tag).visibility = if (TextUtils.isEmpty(task.desc))  View.GONE else View.VISIBLE
                         // Joins showMoney and cybermoneyName with no separator; for example, 1.5
                         // and a unit name give "1.5" followed directly by that name.
                         headerView.findViewById<TextView>(R.id.item_price).text = ""+task.showMoney+task.cybermoneyName
                         // Removing before adding keeps at most one header from this path.
                         activity.adapter.removeAllHeaderView()
                         activity.adapter.addHeaderView(headerView)
                     }else{
                         activity.adapter.removeAllHeaderView()
                     }
                }else{
                    activity.adapter.removeAllHeaderView()
                }
                activity.view_init_loading.visibility =View.GONE
                activity.btn_retry.visibility =View.GONE
                activity.btn_jump.visibility =View.VISIBLE
                activity.mRecylerview.visibility =View.VISIBLE
            } else {
                // For an empty sample list the loading view stays visible, and the ASO result
                // decides what is shown next.
                activity.view_init_loading.visibility =View.VISIBLE
                activity.btn_retry.visibility =View.GONE
                activity.btn_jump.visibility =View.GONE
                activity.mRecylerview.visibility =View.GONE
                subject.onSuccess(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the helper's disposables; this is skipped when apiHelper was never assigned.
        apiHelper?.closeDisposable()
    }

    override fun isSwipeBackEnabled(): Boolean {
        // Swipe-back is turned off for this screen.
        return false
    }
}
