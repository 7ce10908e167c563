/*
 * Shows a bottom-sheet dialog with three tabs, each a RecyclerView over its own list, filled by
 * network requests when the dialog binds. On bind, the three lists are cleared and wrapped in new
 * AuditAdapter instances, and the tab buttons toggle which list and underline are visible. Then,
 * for each of the ids "0", "1" and "2", two requests run (getMoguAuditInfo and getYuwan), and each
 * reply is appended to the list matching its id. The SDKManager task list is also appended to the
 * first list. Because replies arrive asynchronously, the order of rows in a list depends on which
 * response lands first.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendasz.moku.planet.helper.MokuHelper
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.AuditAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.module_findyr.data.MoguStatusREQ
import com.zaltavia.module_findyr.fragment.DuoYouGameFragment
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AuditStatusDialog {
    /**
     * These stay null until the dialog's bindData runs; request callbacks use safe calls, so a
     * reply that arrives with no adapter only fills the list.
     */
    var mAuditAdapter1: AuditAdapter?
    var mAuditAdapter2: AuditAdapter?
    var mAuditAdapter3: AuditAdapter?
    private val mTitles = arrayOf("审核中", "已通过", "未通过")

    /**
     * Each id is sent in the request body and also picks the target list in the callbacks: "0"
     * goes to auditList1, "1" to auditList2 and "2" to auditList3.
     */
    private var mTitleIds: Array<String> = arrayOf("0", "1", "2")
    val mFragments = ArrayList<DuoYouGameFragment>()

    /**
     * Typed as Any because one list holds AuditMoguData, AuditYuWanData and SDKManager task items
     * together; the adapters keep references to these same lists, so addAll followed by
     * notifyDataSetChanged is enough to refresh a tab.
     */
    val auditList1 = ArrayList<Any>()
    val auditList2 = ArrayList<Any>()
    val auditList3 = ArrayList<Any>()

    init {
        mAuditAdapter1 = null
        mAuditAdapter2 = null
        mAuditAdapter3 = null
    }

    /**
     * Every call builds a fresh dialog, but the lists and adapters are fields of this instance, so
     * they are reset inside bindData rather than per instance.
     */
    fun show(context: FragmentActivity) {
        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_audit_status)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05F)
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
            .bindData(Layer.DataBinder {
                // Without clearing, showing the same instance a second time would append new
                // results after the rows from the earlier showing.
                auditList1.clear()
                auditList2.clear()
                auditList3.clear()
                mAuditAdapter1 = AuditAdapter(auditList1, 0)
                mAuditAdapter2 = AuditAdapter(auditList2, 1)
                mAuditAdapter3 = AuditAdapter(auditList3, 2)
                val mRecyclerView1 = it.getView<RecyclerView>(R.id.mRecyclerView1)
                val mRecyclerView2 = it.getView<RecyclerView>(R.id.mRecyclerView2)
                val mRecyclerView3 = it.getView<RecyclerView>(R.id.mRecyclerView3)
                val btnTab1 = it.getView<LinearLayout>(R.id.btn_tab_1)
                val btnTab2 = it.getView<LinearLayout>(R.id.btn_tab_2)
                val btnTab3 = it.getView<LinearLayout>(R.id.btn_tab_3)

                val view1 = it.getView<View>(R.id.view_tb_1)
                val view2 = it.getView<View>(R.id.view_tb_2)
                val view3 = it.getView<View>(R.id.view_tb_3)

                mRecyclerView1.layoutManager = LinearLayoutManager(context)
                mRecyclerView1.adapter = mAuditAdapter1

                mRecyclerView2.layoutManager = LinearLayoutManager(context)
                mRecyclerView2.adapter = mAuditAdapter2

                mRecyclerView3.layoutManager = LinearLayoutManager(context)
                mRecyclerView3.adapter = mAuditAdapter3

                // Each tab handler sizes every underline to the measured width of its title, with
                // the selected tab's paint set to fake bold, then shows only that tab's underline
                // and list.
                btnTab1.setOnClickListener {
                    TextPaint().apply {
                        isFakeBoldText = true
                        view1.layoutParams.width = measureText(mTitles[0]).toInt()
                    }
                    TextPaint().apply {
                        isFakeBoldText = false
                        view2.layoutParams.width = measureText(mTitles[1]).toInt()
                    }
                    TextPaint().apply {
                        isFakeBoldText = false
                        view3.layoutParams.width = measureText(mTitles[2]).toInt()
                    }
                    // Underlines use INVISIBLE so the tab row keeps its layout, while lists use
                    // GONE so the visible one takes the full space.
                    view1.visibility = View.VISIBLE
                    view2.visibility = View.INVISIBLE
                    view3.visibility = View.INVISIBLE

                    mRecyclerView1.visibility = View.VISIBLE
                    mRecyclerView2.visibility = View.GONE
                    mRecyclerView3.visibility = View.GONE
                }
                btnTab2.setOnClickListener {
                    TextPaint().apply {
                        isFakeBoldText = false
                        view1.layoutParams.width = measureText(mTitles[0]).toInt()
                    }
                    TextPaint().apply {
                        isFakeBoldText = true
                        view2.layoutParams.width = measureText(mTitles[1]).toInt()
                    }
                    TextPaint().apply {
                        isFakeBoldText = false
                        view3.layoutParams.width = measureText(mTitles[2]).toInt()
                    }
                    view1.visibility = View.INVISIBLE
                    view2.visibility = View.VISIBLE
                    view3.visibility = View.INVISIBLE

                    mRecyclerView1.visibility = View.GONE
                    mRecyclerView2.visibility = View.VISIBLE
                    mRecyclerView3.visibility = View.GONE
                }
                btnTab3.setOnClickListener {
                    TextPaint().apply {
                        isFakeBoldText = false
                        view1.layoutParams.width = measureText(mTitles[0]).toInt()
                    }
                    TextPaint().apply {
                        isFakeBoldText = false
                        view2.layoutParams.width = measureText(mTitles[1]).toInt()
                    }
                    TextPaint().apply {
                        isFakeBoldText = true
                        view3.layoutParams.width = measureText(mTitles[2]).toInt()
                    }
                    view1.visibility = View.INVISIBLE
                    view2.visibility = View.INVISIBLE
                    view3.visibility = View.VISIBLE

                    mRecyclerView1.visibility = View.GONE
                    mRecyclerView2.visibility = View.GONE
                    mRecyclerView3.visibility = View.VISIBLE
                }
                // The first tab's list is visible at open, matching the state tab 1's handler
                // would set.
                mRecyclerView1.visibility = View.VISIBLE
                mRecyclerView2.visibility = View.GONE
                mRecyclerView3.visibility = View.GONE

                // This issues six requests in total, two per id; both kinds of reply for an id
                // land in the same list.
                mTitleIds.forEach { id ->
                    getMoguAuditInfo(id)
                    getYuwan(id)
                }
                // The user id is set on the SDK before the request, and each returned item's state
                // is forced to "0" so it is shown in the first list alongside the other items for
                // id "0".
                SDKManager.get().userId = TokenManager.useID.toString()
                SDKManager.get().getAsoAuditingTaskList(SDKManager.AsoAuditingTaskListListener {
                    it?.forEach { item ->
                        item.state = "0"
                    }
                    // it!! requires the listener to deliver a list; a null result throws a
                    // NullPointerException here.
                    auditList1.addAll(it!!)
                    mAuditAdapter1?.notifyDataSetChanged()
                })
                // Only AuditMoguData rows respond to taps, opening the detail screen with that
                // row's id; other row types ignore clicks.
                mAuditAdapter1?.setOnItemClickListener { adapter, view, position ->
                    if (mAuditAdapter1?.data!![position] is AuditMoguData) {
                        val auditMoguData = mAuditAdapter1?.data!![position] as AuditMoguData
                        MokuHelper.startMokuDetailActivity(context, auditMoguData.id)
                    }
                }
                mAuditAdapter2?.setOnItemClickListener { adapter, view, position ->
                    if (mAuditAdapter2?.data!![position] is AuditMoguData) {
                        val auditMoguData = mAuditAdapter2?.data!![position] as AuditMoguData
                        MokuHelper.startMokuDetailActivity(context, auditMoguData.id)
                    }
                }
                mAuditAdapter3?.setOnItemClickListener { adapter, view, position ->
                    if (mAuditAdapter3?.data!![position] is AuditMoguData) {
                        val auditMoguData = mAuditAdapter3?.data!![position] as AuditMoguData
                        MokuHelper.startMokuDetailActivity(context, auditMoguData.id)
                    }
                }
            })
            .show()
    }

    /**
     * Set in the following init block, which runs during construction, so it is ready before show
     * can trigger any request.
     */
    var mFindyrService: TaskApi? = null

    init {
        mFindyrService = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
    }

    /**
     * The body is the JSON produced by getParams for the audit id, sent with a sign header, and
     * the call is composed with the shared scheduler and exception transformers. The when branch
     * picks the list from the id, so a result for an id outside "0"–"2" is discarded.
     */
    fun getMoguAuditInfo(auditId: String) {
        val params = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        mFindyrService!!.fetchMoguAuditOrders(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>() {
                override fun onNext(resp: RespDTO<BusDataDTO<List<AuditMoguData>>>) {
                    when (auditId) {
                        "0" -> {
                            auditList1.addAll(resp.data.busData)
                            mAuditAdapter1?.notifyDataSetChanged()
                        }
                        "1" -> {
                            auditList2.addAll(resp.data.busData)
                            mAuditAdapter2?.notifyDataSetChanged()
                        }
                        "2" -> {
                            auditList3.addAll(resp.data.busData)
                            mAuditAdapter3?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    /**
     * Same flow as getMoguAuditInfo, with the same request body and signature, but it calls
     * fetchYuwanAuditOrders and appends AuditYuWanData items to the matching list.
     */
    fun getYuwan(auditId: String) {
        val params = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        mFindyrService!!.fetchYuwanAuditOrders(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<RespDTO<BusDataDTO<List<AuditYuWanData>>>>() {
                override fun onNext(resp: RespDTO<BusDataDTO<List<AuditYuWanData>>>) {
                    when (auditId) {
                        "0" -> {
                            auditList1.addAll(resp.data.busData)
                            mAuditAdapter1?.notifyDataSetChanged()
                        }
                        "1" -> {
                            auditList2.addAll(resp.data.busData)
                            mAuditAdapter2?.notifyDataSetChanged()
                        }
                        "2" -> {
                            auditList3.addAll(resp.data.busData)
                            mAuditAdapter3?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }
}
