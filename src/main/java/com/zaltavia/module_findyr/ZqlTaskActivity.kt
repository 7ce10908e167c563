/*
 * Shows a vertical list of tasks loaded from TaskApi, with a footer that opens
 * CrowdsourcingTaskActivity and a tutorial banner that opens a video. Every onResume calls
 * loadData, which hides the list, shows the loading view, posts a signed JSON search request and
 * then either fills the adapter and reveals the list and banner, or shows the retry button.
 * Tapping a row builds a signed detail URL for that record and opens it in ZqlTaskDetailsActivity,
 * first going through TaskTips3Dialog unless the course-tips flag in SPUtils is already true. The
 * search request, the detail URL and the mytodo URL all carry the same MD5 signature built from
 * saleId, user id and key.
 */
package com.zaltavia.module_findyr

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.adapter.ZqlTaskAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.ZqlHomeSearchREQ
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.module_findyr.decoration.FindyrSearchItemDecoration
import com.zaltavia.module_findyr.fragment.Home4Fragment
import com.zaltavia.module_findyr.widget.TaskTips3Dialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.MyImageView
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleCoreFindyr/ZqlTaskActivity", name = "众包任务主页面")
class ZqlTaskActivity : BaseActivity() {

    var zqlApi: TaskApi? = null
    /**
     * Built in init with an empty list so it already exists when initViews binds it; loadData
     * later swaps its contents through setList.
     */
    val adapter: ZqlTaskAdapter

    init {
        val mDatas = ArrayList<ZqlSearchData.Records>()
        adapter = ZqlTaskAdapter(mDatas)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zql_task
    }

    override fun initData() {
    }


    private fun createFooterView(): View {
        // Inflated against the RecyclerView with attachToRoot false, so it takes the list's layout
        // params while the adapter attaches it as a footer.
        val footView = getLayoutInflater().inflate(R.layout.foot_crowdsourcing, findViewById<RecyclerView>(R.id.mRecylerview)!!, false)
        footView.setOnClickListener { RouterUtils.startActivity(this@ZqlTaskActivity,CrowdsourcingTaskActivity::class.java) }
        return footView
    }

    override fun initViews() {
        StatusBarUtils.transparencyBar(this, true)
        findViewById<TextView>(R.id.tv_title_name).text = "众包任务教程，去观看"
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(FindyrSearchItemDecoration(DensityUtils.dp2px(10f)))
        findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        val footerView = createFooterView()
        adapter.addFooterView(footerView)
        // i is the tapped row's position and indexes adapter.data; taps on the footer go to the
        // footer's own listener instead.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, i ->
            // Until the tutorial tips have been acknowledged, show them before opening the task
            if (!SPUtils.getInstance().get("key_findyr_course_tips_crowdsouring", false)) {
                // The dialog callback repeats the same navigation and report as the else branch;
                // nothing here sets the SP flag, so the dialog keeps appearing until other code
                // sets it.
                TaskTips3Dialog.show(this, Home4Fragment.videoUrl, object : TaskTips3Dialog.OnClick {
                    override fun onclick() {
                        // sign is MD5 of saleId + "-" + userId + "&" + key, matching loadData, and
                        // id picks the tapped record.
                        val url = "https://www.taskhall.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.useID + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.useID + "&" + ConfigManager.zql_key) + "&id=" + adapter.data[i].id
                        val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("title", "title")
                        bundle.putString("url", url)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        // amount is divided by 100 before formatTwo, so an amount of 1250 is
                        // reported as 12.5 passed through formatTwo.
                        EventReporter.report("点击赚钱了任务，标题：" + adapter.data[i].title + " 价格：" + ArithUtils.formatTwo(ArithUtils.div(adapter.data[i].amount.toDouble(), 100.0)) + "元；")
                    }
                })
            } else {
                val url = "https://www.taskhall.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.useID + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.useID + "&" + ConfigManager.zql_key) + "&id=" + adapter.data[i].id
                val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putString("title", "title")
                bundle.putString("url", url)
                intent.putExtras(bundle)
                startActivity(intent)
                EventReporter.report("点击赚钱了任务，标题：" + adapter.data[i].title + " 价格：" + ArithUtils.formatTwo(ArithUtils.div(adapter.data[i].amount.toDouble(), 100.0)) + "元；")
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_my_order).setOnClickListener {
            // Same signature but no id, opening the mytodo page in the same web activity.
            val url = "https://www.taskhall.example/task/api/mytodo?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.useID + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.useID + "&" + ConfigManager.zql_key)
            val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", "title")
            bundle.putString("url", url)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.btn_jump).setOnClickListener {
            // A null or empty videoUrl only shows a toast; the tutorial click event is reported in
            // both cases.
            if (TextUtils.isEmpty(Home4Fragment.videoUrl)) {
                ToastUtil.showToast("暂无视频！")
            } else
                RouterUtils.startActivityWithObject(context, NewsTaskVideo3Activity::class.java, Home4Fragment.videoUrl)

            EventReporter.report("点击众包任务教程")
        }
        findViewById<TextView>(R.id.btn_retry).setOnClickListener { loadData() }
        // Hiding the banner lasts only until the next successful loadData, which makes it visible
        // again.
        findViewById<MyImageView>(R.id.btn_diss).setOnClickListener { findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE }
    }

    /**
     * Loads on every resume, which is also the first load since initData is empty, so returning
     * from the details page refreshes the list.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData() {
        // Resets to the loading state; the list and banner stay hidden until onNext or onError
        // picks the final state.
        findViewById<LoadingInitView>(R.id.view_init_loading).visibility=View.VISIBLE
        findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
        // A fresh TaskApi proxy is created from the shared Retrofit instance on each load.
        zqlApi = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
        // sign is md5("saleId-userId&key")
        val zqlHomeSearchREQ = ZqlHomeSearchREQ(ConfigManager.zql_saleId, TokenManager.useID.toString(), MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.useID + "&" + ConfigManager.zql_key), "1", "60", "3", "0")
        // The request object is serialized with Gson and sent as a body with RetrofitManager's
        // JSON media type.
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), GsonUtil.GsonString(zqlHomeSearchREQ))
        // The schedulers transformer is applied before the exception transformer, and then the
        // observer subscribes.
        zqlApi!!.searchTasks(requestBody).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ZqlSearchData>>() {
                    override fun onNext(t: RespDTO<ZqlSearchData>) {
                        // setList replaces the whole list, so each load shows only this single
                        // response with nothing appended.
                        adapter.setList(t.data.records)
                        findViewById<LoadingInitView>(R.id.view_init_loading).visibility=View.GONE
                        findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
                    }

                    override fun onError(e: Throwable) {
                        // BaseObserver's own error handling runs first, then the screen switches
                        // to the retry state, which calls loadData again when tapped.
                        super.onError(e)
                        findViewById<LoadingInitView>(R.id.view_init_loading).visibility=View.GONE
                        findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                    }
                })
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onAfterCreate() {
    }

}
