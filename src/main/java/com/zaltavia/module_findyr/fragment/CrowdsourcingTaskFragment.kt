/*
 * Shows a two-column grid of crowdsourcing tasks fetched from a remote search endpoint, with a
 * tutorial banner above it and a footer that opens the full task screen. The lazy-load hook calls
 * loadTaskData, which hides everything but the loading view and posts a signed JSON search
 * request. On a response it fills the adapter and reveals the grid and banner; on an error it
 * shows the retry button, which runs the same load again. Tapping a task builds a signed detail
 * URL for that task's id, opens it in a details screen and reports the title and price, sometimes
 * after a tips dialog chosen by a stored flag.
 */
package com.zaltavia.module_findyr.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.CrowdsourcingTaskActivity
import com.zaltavia.module_findyr.NewsTaskVideo3Activity
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.module_findyr.adapter.CrowdsourcingAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.ZqlHomeSearchREQ
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.module_findyr.widget.TaskTips3Dialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyImageView
import okhttp3.MediaType
import okhttp3.RequestBody

//众包任务
class CrowdsourcingTaskFragment : LazyLoadFragment() {
    /**
     * Recreated on every loadTaskData call and null until the first load runs, which is why the
     * call below dereferences it with !!.
     */
    var service: TaskApi? = null
    /**
     * Created once per fragment instance and refilled by each load; item clicks index its data by
     * position, so a position refers to the list from the most recent setList.
     */
    val adapter = CrowdsourcingAdapter(arrayListOf())

    companion object {
        // Stores the given string in the arguments bundle under the key "param".
        @JvmStatic
        fun newInstance(param:String) =
            CrowdsourcingTaskFragment().apply {
                arguments = Bundle().apply {
                    putString("param", param)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_crowdsourcing_task
    }

    private fun createHeaderView(): View {
        return layoutInflater.inflate(
            R.layout.header_crowdsourcing,
            requireView().findViewById<RecyclerView>(R.id.mRecylerview),
            false
        )
    }

    /**
     * Inflated against the RecyclerView so it gets that parent's layout params, but with
     * attachToRoot false so the adapter, not the RecyclerView, attaches it.
     */
    private fun createFooterView(): View {
        return layoutInflater.inflate(
            R.layout.foot_crowdsourcing,
            requireView().findViewById<RecyclerView>(R.id.mRecylerview),
            false
        ).apply {
            setOnClickListener {
                RouterUtils.startActivity(activity, CrowdsourcingTaskActivity::class.java)
            }
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title_name).text = "众包任务教程，去观看"
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager =
            GridLayoutManager(activity, 2)
        // The span count of 2 must match the GridLayoutManager above; the 9dp gap is converted to
        // pixels for the current screen density.
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(
            GridItemDecoration(
                2,
                DensityUtils.dp2px(9F)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        adapter.addFooterView(createFooterView())
        // Reads a stored boolean that defaults to false; while it is false the detail screen opens
        // only from the tips dialog's callback. This handler never sets the flag itself.
        adapter.setOnItemClickListener { adapter, view, position ->
            //点击任务：未看过教程提示时先弹出提示框
            if (!SPUtils.getInstance().get("key_findyr_course_tips_crowdsouring", false) as Boolean) {
                TaskTips3Dialog.show(requireActivity(), Home4Fragment.videoUrl, object : TaskTips3Dialog.OnClick {
                    override fun onclick() {
                        // The sign is an MD5 digest of saleId, a dash, the user id, an ampersand
                        // and the configured key. For example, saleId "s", user 7 and key "k" give
                        // the digest of "s-7&k". The tapped row's task id is appended last.
                        val url =
                            "https://www.yapinweb.xyz/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID().toString() + "&sign=" + MD5Coder.encode(
                                ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key
                            ) + "&id=" + this@CrowdsourcingTaskFragment.adapter.data[position].id
                        val intent = Intent(this@CrowdsourcingTaskFragment.context, ZqlTaskDetailsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("title", "title")
                        bundle.putString("url", url)
                        intent.putExtras(bundle)
                        // The dialog callback can run after the fragment is detached; then no
                        // screen opens, but the report below is still sent.
                        if (this@CrowdsourcingTaskFragment.activity != null) {
                            this@CrowdsourcingTaskFragment.activity!!.startActivity(intent)
                        }
                        // Amount is divided by 100 before formatTwo, so an amount of 1250 is
                        // reported as the formatted value of 12.5 followed by 元.
                        EventReporter.StatisticsSender.report("点击赚钱了任务，标题：" + this@CrowdsourcingTaskFragment.adapter.data[position].title + " 价格：" + ArithUtils.formatTwo(
                            ArithUtils.div(
                                (this@CrowdsourcingTaskFragment.adapter.data[position].amount).toDouble(),
                                100.0
                            )
                        ) + "元；")
                    }
                })
            } else {
                // Same URL, intent and report as the dialog path, built without the dialog; the
                // two branches have to be changed together.
                val url =
                    "https://www.yapinweb.xyz/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID().toString() + "&sign=" + MD5Coder.encode(
                        ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key
                    ) + "&id=" + this@CrowdsourcingTaskFragment.adapter.data[position].id
                val intent = Intent(this@CrowdsourcingTaskFragment.context, ZqlTaskDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("title", "title")
                bundle.putString("url", url)
                intent.putExtras(bundle)
                if (this@CrowdsourcingTaskFragment.activity != null) {
                    this@CrowdsourcingTaskFragment.activity!!.startActivity(intent)
                }
                EventReporter.StatisticsSender.report("点击赚钱了任务，标题：" + this@CrowdsourcingTaskFragment.adapter.data[position].title + " 价格：" + ArithUtils.formatTwo(
                    ArithUtils.div(
                        (this@CrowdsourcingTaskFragment.adapter.data[position].amount).toDouble(),
                        100.0
                    )
                ) + "元；")
            }
        }

        // Retry goes through the full load, so the visibility of every view is reset the same way
        // as on the first load.
        requireView().findViewById<TextView>(R.id.btn_retry).setOnClickListener {
            loadTaskData()
        }
        requireView().findViewById<LinearLayout>(R.id.btn_jump).setOnClickListener {
            // Home4Fragment.videoUrl is shared state. When it is empty, only a toast is shown, but the
            // tap is still reported below.
            if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouterUtils.startActivityWithObject(
                    context,
                    NewsTaskVideo3Activity::class.java,
                    Home4Fragment.videoUrl
                )
            }
            EventReporter.StatisticsSender.report("点击众包任务教程")
        }
        // Hiding the banner lasts only until the next successful load, because onNext makes
        // btn_jump visible again.
        requireView().findViewById<MyImageView>(R.id.btn_diss).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        }
    }

    /**
     * The first data load happens here rather than in initView, so the views and adapter are
     * already set up when results arrive.
     */
    override fun onLazyLoad() {
        loadTaskData()
    }

    fun loadTaskData() {
        // All content views are hidden first, so only the loading view shows while the request is
        // in flight.
        requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
        // The sign below uses the same formula as the detail URL in the click handler; changing
        // one without the other would desync them.
        service = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        // After the three identity fields come four fixed numbers, each sent as a string rather
        // than a number.
        val req = ZqlHomeSearchREQ(
            ConfigManager.zql_saleId,
            TokenManager.getUseID().toString(),
            MD5Coder.encode(
                ConfigManager.zql_saleId + "-" + TokenManager.getUseID().toString() + "&" + ConfigManager.zql_key
            ),
            1.toString(),
            60.toString(),
            3.toString(),
            0.toString()
        )
        // The request object is serialized to JSON with Gson and sent as the body under
        // RetrofitManager's JSON media type.
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), GsonUtil.GsonString(req))
        // The subscription is not stored here, so the response can arrive after the view is gone;
        // both callbacks check view before touching any widget.
        service!!.searchTasks(requestBody)
            .compose(RxAdapter.schedulersTransformer<RespDTO<ZqlSearchData>>())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZqlSearchData>>() {
                override fun onNext(t: RespDTO<ZqlSearchData>) {

                    // The list is replaced before the view check, so the adapter gets the new
                    // records even when no view exists to show them.
                    adapter.setList(t.data.records)
                    if (this@CrowdsourcingTaskFragment.view == null) return
                    requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
                    // These requireView calls run only while the fragment's view still exists.
                    requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
                }

                // On error the loading view gives way to the retry button.
                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first and runs even when the view
                    // has already been destroyed.
                    super.onError(e)
                    if (this@CrowdsourcingTaskFragment.view == null) return
                    requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                }
            })
    }
}
