/*
 * Builds the ASO task home screen: two list pages in a ViewPager tied to a SlideTabView, task-type
 * buttons, and a tips box for a pending task. Button clicks go to a listener held in the companion
 * object, which newInstance(listener) sets. A refresh event runs a named task chain whose last
 * step asks for the apply status using the user token. On success it shows or hides the tips box
 * with price and countdown, and the CountdownTask ticks fill three time fields. Any running
 * countdown is cancelled in onDestroy.
 */
package com.yj.zbsdk.module.aso.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.yj.zbsdk.module.zb.presenter.ZB_TaskPresenter
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.support.CountdownTask
import com.yj.zbsdk.task.FetchTaskInfoStep
import com.yj.zbsdk.task.Task
import com.yj.zbsdk.task.TaskCompleteStep
import com.yj.zbsdk.task.TaskContext2
import com.yj.zbsdk.task.TaskListener
import com.yj.zbsdk.task.TaskRegistry
import com.yj.zbsdk.util.DateUtils2
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.z_view.SlideTabView
import org.json.JSONObject

class ASO_TaskHomeFragment : BaseFragment() {

    /**
     * Receives a TaskType ID from 0 to 3 when a task-type button is clicked.
     */
    interface OnTaskTypeSelectedListener {
        fun onTaskTypeSelected(type: Int)
    }


    /**
     * Built on first access; activity!! throws if the fragment is not attached at that moment.
     */
    val presenter by lazy {
        ZB_TaskPresenter(activity!!)
    }


    val adapter by lazy {
        ZB_TaskAllListAdapter(
            activity!!,
            mutableListOf<Any?>()
        ).also {
            it.listener = object : ZB_TaskAllListAdapter.OnItemClickListener2 {
                // Casts the clicked item to ZbTaskInfoData, so any other item type throws
                // ClassCastException; the detail load always uses the ORDER source.
                override fun <T> onItemClick(o: T, i: Int) {
                    SDKManager.get()
                        .loadAsoHomeTaskDetails((o as ZbTaskInfoData).id, TaskSource.ORDER.source)
                }
            }
        }
    }

    /**
     * Index 0 labels the first pager page and index 1 the second, matching the order of the
     * fragments list in initData.
     */
    val tabTitles = listOf("搜索任务", "热门任务")

    override fun getLayoutResId(): Int {
        return R.layout.aso_fragment_home
    }

    override fun initView() {

    }

    override fun initData() {

        val fragments = ArrayList<Fragment>()
        // Both pages are separate instances from the same factory call, so they differ only by
        // position.
        fragments.add(ASO_TaskHomeListFragment.FragmentFactory.newInstance())
        fragments.add(ASO_TaskHomeListFragment.FragmentFactory.newInstance())

        // This local shadows the adapter property; only the pager uses it.
        val adapter = PagerAdapter(childFragmentManager, fragments)
        val viewPager = requireView().findViewById<View>(R.id.viewPager) as ViewPager
        viewPager.adapter = adapter

        val slideTabView = requireView().findViewById<View>(R.id.tabs) as SlideTabView

        slideTabView.setupWithViewPager(tabTitles, viewPager)
    }

    override fun initListener() {
        // Hides the tips box but leaves any countdown running; onFinish hides the box again when
        // it ends.
        requireView().findViewById<ImageView>(R.id.btnDismiss).setOnClickListener {
            val layout = requireView().findViewById<LinearLayout>(R.id.boxTips)
            layout.visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.btnSearch).setOnClickListener(SearchClickListener)
        requireView().findViewById<FrameLayout>(R.id.btnTaskSearch)     // 搜索任务点击
            .setOnClickListener(TaskSearchClickListener)

        requireView().findViewById<FrameLayout>(R.id.btnTaskSala)
            .setOnClickListener(ZbSalaClickListener)

        requireView().findViewById<FrameLayout>(R.id.btnTaskDemo)
            .setOnClickListener(DemoClickListener)

        requireView().findViewById<FrameLayout>(R.id.btnTaskGame)
            .setOnClickListener(GameClickListener)

        registerRefreshEvent()

    }

    // 搜索事件
    private object SearchClickListener : View.OnClickListener {
        /**
         * Opens the search screen directly, unlike the buttons below, which report through the
         * shared listener.
         */
        override fun onClick(v: View) {
            ActivityNavigator.open(ZB_SearchActivity::class.java)
        }
    }


    // 搜索任务
    private object TaskSearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onTaskTypeSelected(ASO_TaskHomeFragment.TaskType.TASKSEARCH.ID)
        }
    }


    private object ZbSalaClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onTaskTypeSelected(ASO_TaskHomeFragment.TaskType.TASKZBSALA.ID)
        }
    }


    private object DemoClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onTaskTypeSelected(ASO_TaskHomeFragment.TaskType.TASKDEMO.ID)
        }
    }


    // 游戏
    private object GameClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onTaskTypeSelected(ASO_TaskHomeFragment.TaskType.TASKGAME.ID)
        }
    }


    /**
     * Each ID is the value passed to onTaskTypeSelected.
     */
    enum class TaskType(val ID: Int) {
        TASKSEARCH(0),                      // 搜索任务
        TASKZBSALA(1),
        TASKDEMO(2),
        TASKGAME(3);                        // 游戏
    }


    /**
     * 注册刷新触发事件
     */
    private fun registerRefreshEvent() {
        // Every event published under ZB_HOME_REFRESH_KEY reloads the task info and tips box.
        EventBus.getInstance().subscribe(
            "ZB_HOME_REFRESH_KEY",
            "",
            object : EventBus.EventListener<String?> {
                override fun onEvent(data: String?) {
                    loadTaskInfo()
                }
            }
        ).register(this)
    }

    /**
     * Holds at most one countdown: startCountdown cancels the old one before replacing it, and
     * onDestroy cancels the last one.
     */
    var countdownTask: CountdownTask? = null


    /**
     * 开始任务倒计时的时间是使用的秒数
     */
    fun startCountdown(second: Int) {

        // Cancels the earlier countdown so two tasks never write to the same time fields.
        if (countdownTask != null) {
            countdownTask!!.cancel(true)
        }


        countdownTask =
            CountdownTask(second, object : CountdownTask.CountdownListener {
                override fun onTick(millisUntilFinished: Int) {
                    // Formats the tick value in HHmmss form and splits on colons; "01:02:03" fills
                    // the fields with 01, 02 and 03. Fewer than three parts would make times[2]
                    // throw.
                    val time =
                        DateUtils2.format(millisUntilFinished.toString(), DateUtils2.TimeFormat.HHmmss)
                    val times = time.split(":")

                    requireView().findViewById<TextView>(R.id.tv_time_1).text = times[0]
                    requireView().findViewById<TextView>(R.id.tv_time_2).text = times[1]
                    requireView().findViewById<TextView>(R.id.tv_time_3).text = times[2]
                }

                // When the countdown ends, the offer box is hidden.
                override fun onFinish() {
                    val layout = requireView().findViewById<LinearLayout>(R.id.boxTips)
                    layout.visibility = View.GONE
                }
            })


    }

    /**
     * 获取任务申请信息
     */
    fun loadTaskInfo() {
        // Steps run in the order given to then(). The final step only sends the request and
        // returns true at once, before any response arrives.
        TaskRegistry.createNamedTask("ZB_TASK_POST_INFO_TIPS")
            .then(FetchTaskInfoStep())
            .then(TaskCompleteStep())
            .then(object : Task<Boolean?, Boolean?>() {
                override fun execute(
                    v: Boolean?,
                    result: Boolean?,
                    taskContext: TaskContext2<*>?,
                    taskListener: TaskListener<Boolean?, Boolean?>?
                ): Boolean {
                    val request = HttpClient.request(ApiUrls.applyStatusTaskUrl())
                    request.addHeader("authorization", ADManager.getInstance().token)
                        .send(object : ResponseCallback<String>() {
                            override fun onSuccess(response: HttpResponse<String, String>) {
                                // Returns early when the view is gone, because the code below
                                // calls requireView(), which throws without a view.
                                if (this@ASO_TaskHomeFragment.view == null) return
                                val responseData: String = response.body().toString()
                                val jsonObject: JSONObject = JSONObject(responseData)
                                // getJSONObject throws JSONException when "data" is absent or not
                                // an object, so this value is never actually null.
                                val dataJson: JSONObject? = jsonObject.getJSONObject("data")
                                val data: Zb_NewTaskData = JsonUtils.fromJson<Zb_NewTaskData>(
                                    dataJson,
                                    Zb_NewTaskData::class.java
                                )

                                // The box shows only when has is true and count_down is positive;
                                // count_down 0 hides it. The task id is stored as the list
                                // adapter's currentId.
                                if (data.has && data.count_down > 0) {
                                    adapter.currentId = data.task_id
                                    requireView().findViewById<LinearLayout>(R.id.boxTips)
                                        .visibility = View.VISIBLE
                                    // Appends the unit to the price: price "1.5" with is_coin 1
                                    // gives "1.5金币", any other is_coin gives "1.5元".
                                    requireView().findViewById<TextView>(R.id.tvPrice).text =
                                        data.price + getPriceUnit(data.is_coin)
                                    startCountdown(data.count_down)
                                } else {
                                    val boxTips = requireView().findViewById<LinearLayout>(R.id.boxTips)
                                    boxTips.visibility = View.GONE
                                }

                                // Set in both branches, so the click captures this response's
                                // task_id and releases that task even after the box was hidden.
                                requireView().findViewById<LinearLayout>(R.id.boxTips)
                                    .setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            SDKManager.get().releaseTask(data.task_id, TaskSource.ORDER.source)
                                        }
                                    })
                            }
                        })

                    return true
                }
            })
            .build()
            .start()
    }

    /**
     * Only 1 selects 金币; every other value falls back to 元.
     */
    fun getPriceUnit(type: Int): String {
        return if (type == 1) "金币" else "元"
    }


    /**
     * Serves a fixed list through the child fragment manager; getItem returns the stored instance
     * rather than creating a new one.
     */
    inner class PagerAdapter(
        fm: FragmentManager,
        private val list: List<Fragment>
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return this.list[position]
        }

        override fun getCount(): Int {
            return this.list.size
        }
    }


    /**
     * Cancels the countdown so ticks stop once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countdownTask != null) {
            countdownTask!!.cancel(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        /**
         * Lives in the companion, so all instances share one listener. The click objects read it
         * at click time, and a null value makes those buttons do nothing.
         */
        var listener: OnTaskTypeSelectedListener? = null


        @JvmStatic
        fun newInstance(): ASO_TaskHomeFragment {

            return ASO_TaskHomeFragment()
        }


        /**
         * Overwrites the shared listener instead of storing it in the new fragment, replacing any
         * earlier listener for every instance.
         */
        @JvmStatic
        fun newInstance(listener: OnTaskTypeSelectedListener): ASO_TaskHomeFragment {
            val fragment = ASO_TaskHomeFragment()
            this.listener = listener
            return fragment
        }

    }
}
