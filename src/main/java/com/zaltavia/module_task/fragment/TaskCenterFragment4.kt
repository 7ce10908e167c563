/*
 * The fragment binds its views in initView, observes task4LiveData in initData and requests data
 * in loadData. Every answer goes through show, which rebuilds each part of the page from that one
 * object. taskInfo keeps the last answer for the guide button and also marks whether an answer has
 * arrived before, which gates the one-time red packet. EventBus events 4001 and 4002 trigger
 * another loadTask4. The QQ float window follows the fragment: it is shown or dismissed per
 * answer, hidden with the tab and dismissed with the view.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.dialog.RedPacketDialog
import com.zaltavia.module_task.download.ApkDownloader
import com.zaltavia.module_task.download.AppInstallChecker
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.module_task.widget.QqFloatWindow
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Task centre v4 (tab TASK_CENTER_4): the balance, the current guide step (name, reward, progress
 * has/need) and today's recommended tasks, from task/info/v3. The step's button opens the dialog
 * AppInstallChecker picks for it (claim when the target is reached, else progress and "去完成");
 * a claim's EventMessage 4002 (or 4001) reloads the page, so what shows is the server's state.
 * The first answer's start_pop 1 opens the new-user red packet; qq.status 1 shows the QQ float (its
 * img a path on the upload host, as RedPacketDialog reads it) while the tab shows; each own download
 * not yet installed is offered by its icon and fetched by ApkDownloader.
 */
class TaskCenterFragment4 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    companion object {
        /** Reward-video network cursor (1 toutiao, 2 GDT, 3 Sigmob), advanced by AppInstallChecker.showRewardAd. */
        @JvmStatic
        var count = 1

        @JvmStatic
        fun newInstance(): TaskCenterFragment4 = TaskCenterFragment4()
    }

    /** The last data shown (null before the first answer). */
    var taskInfo: TaskCenter4InfoData? = null
        private set

    /**
     * These views are found in initView and stay null until then or if an id is missing, so every
     * use goes through ?.
     */
    private var coinsText: TextView? = null
    private var amountText: TextView? = null
    private var guideNameText: TextView? = null
    private var guideAmountText: TextView? = null
    private var guideProgressText: TextView? = null
    private var guideGoText: TextView? = null
    private var recommendList: RecyclerView? = null
    private var emptyText: TextView? = null
    private var downloadsLayout: LinearLayout? = null

    override fun getLayoutId(): Int = R.layout.task_fragment_center4

    override fun getViewModelClass(): Class<TaskCenterViewModel> = TaskCenterViewModel::class.java

    /**
     * getInstance returns a nullable value, and a null factory would throw right here.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
        TaskModelFactory.getInstance(requireActivity().application)!!

    override fun initView() {
        // Without a root view nothing is bound, and all view fields stay null.
        val root = view ?: return
        coinsText = root.findViewById(R.id.tv_coins)
        amountText = root.findViewById(R.id.tv_amount)
        guideNameText = root.findViewById(R.id.tv_guide_name)
        guideAmountText = root.findViewById(R.id.tv_guide_amount)
        guideProgressText = root.findViewById(R.id.tv_guide_progress)
        guideGoText = root.findViewById(R.id.tv_guide_go)
        recommendList = root.findViewById(R.id.recycler_recommend)
        emptyText = root.findViewById(R.id.tv_empty)
        downloadsLayout = root.findViewById(R.id.ll_own_downloads)
        recommendList?.layoutManager = LinearLayoutManager(requireContext())
        guideGoText?.setOnClickListener {
            // Before the first answer taskInfo is null, and the tap does nothing.
            taskInfo?.let { AppInstallChecker.dispatchInfoTask(requireContext(), it) }
        }
    }

    override fun initData() {
        super.initData()
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        viewModel?.task4LiveData?.observe(this, Observer { show(it) })
    }

    override fun loadData() {
        viewModel?.loadTask4()
    }

    private fun show(data: TaskCenter4InfoData) {
        // This is checked before taskInfo is assigned, so only the very first answer can open the
        // red packet. Later reloads with start_pop 1 do not open it.
        if (taskInfo == null && data.start_pop == 1) RedPacketDialog.showRedPacketDialog(requireContext(), data)
        taskInfo = data
        // While the fragment is hidden, a status 1 answer leaves the float untouched;
        // onHiddenChanged then decides its visibility.
        if (data.qq.status != 1) QqFloatWindow.dismiss()
        else if (!isHidden) QqFloatWindow.show(requireActivity(), data.qq.qq, "http://upload.example/" + data.qq.img)
        // The icons are rebuilt from scratch on each answer, so an app installed since the last
        // answer drops out on reload.
        downloadsLayout?.removeAllViews()
        // Icons are ordered by index: indexes 3, 1 and 2 display as 1, 2, 3.
        for (own in data.down.own_downloads.sortedBy { it.index }) {
            if (AppInfoUtils.isAppInstalled(requireContext(), own.pack_name)) continue
            val icon = ImageView(requireContext())
            GlideEngine.createGlideEngine().loadImage(requireContext(), own.icon, icon)
            // Every tap starts a download, and the shared DownloadToast only reports the outcome.
            icon.setOnClickListener { ApkDownloader.download(own.url, DownloadToast) }
            // Each icon is a 48dp square, converted to pixels for the layout params.
            downloadsLayout?.addView(icon, DensityUtils.dp2px(48f), DensityUtils.dp2px(48f))
        }
        coinsText?.text = data.coin_total
        amountText?.text = data.balance
        val guides = data.guides
        // The step card is filled only when the server sets show and not every step is complete.
        if (guides.show && !guides.all_complete) {
            val current = guides.current
            guideNameText?.visibility = View.VISIBLE
            guideGoText?.visibility = View.VISIBLE
            guideNameText?.text = current.name
            guideAmountText?.text = "+" + current.amount + if (current.is_coin == 1) "金币" else "元"
            guideProgressText?.text = current.has.toString() + "/" + current.need
            // has 3 with need 3 reads 立即领取, and has 2 with need 3 reads 去完成. The tap itself goes
            // through AppInstallChecker, not through this label.
            guideGoText?.text = if (current.has >= current.need) "立即领取" else "去完成"
        } else {
            // When all steps are complete the card shows a closing message; when show is false it
            // is left blank.
            guideNameText?.text = if (guides.all_complete) "新手任务已全部完成" else ""
            guideAmountText?.text = ""
            guideProgressText?.text = ""
            // The name text keeps its visibility, possibly empty, while the button is removed.
            guideGoText?.visibility = View.GONE
        }
        val recommend = data.today_recommend
        emptyText?.visibility = if (recommend.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter is built per answer, and the empty hint is visible only when the list is
        // empty.
        recommendList?.adapter = Recommend4Adapter(recommend)
    }

    override fun onHiddenChanged(hidden: Boolean?) {
        // hidden is nullable here; only an explicit true hides the float, and null counts as
        // shown.
        QqFloatWindow.setVisibility(if (hidden == true) View.GONE else View.VISIBLE)
    }

    override fun onDestroyView2() {
        super.onDestroyView2()
        // The float is dismissed with the view so it never outlives the page.
        QqFloatWindow.dismiss()
    }

    /**
     * Delivery on the MAIN thread lets the reload and the later view updates start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 4002 || message.code == 4001) {
            viewModel?.loadTask4()
        }
    }

    /** An own download's outcome, told by a toast (the file is saved under Download/). */
    private object DownloadToast : ApkDownloader.DownloadListener {
        override fun onProgress(progress: Int) {}
        /**
         * The file itself is unused here; only a toast is shown.
         */
        override fun onComplete(result: File) = ToastUtil.showToast("下载完成")
        override fun onError() = ToastUtil.showToast("下载失败")
    }

    /** Today's recommended tasks of v4: name, progress, reward; a tap goes to the task's jump. */
    private class Recommend4Adapter(data: ArrayList<TaskCenter4InfoData.Recommend>) :
        com.chad.library.adapter.base.BaseQuickAdapter<TaskCenter4InfoData.Recommend, com.chad.library.adapter.base.viewholder.BaseViewHolder>(R.layout.task_item_recommend, data) {
        override fun convert(holder: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: TaskCenter4InfoData.Recommend) {
            // For example, a task named Read with has 1 and need 3 shows "Read(1/3)".
            holder.getView<TextView>(R.id.tv_recommend_name).text = item.name + "(" + item.has + "/" + item.need + ")"
            holder.getView<TextView>(R.id.tv_recommend_txt).text = item.profile
            holder.getView<TextView>(R.id.tv_recommend_amount).text = "+" + item.amount + if (item.is_coin == 1) "金币" else "元"
            holder.getView<TextView>(R.id.tv_recommend_go).text = if (item.today_get) "已领取" else "去完成"
            // Tasks already claimed today ignore taps.
            holder.itemView.setOnClickListener { if (!item.today_get) ActionRouter.handleAction(item.jump_url) }
        }
    }
}
