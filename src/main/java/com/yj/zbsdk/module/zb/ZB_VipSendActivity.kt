/*
 * Membership purchase screen that loads member data through ZB_VipPresenter and renders the
 * header, a benefits table and a two-column grid of plans. The selected plan's id, price and name
 * are kept in the presenter and in productName for later use. Paying opens PayDialog: the Alipay
 * option only shows a toast, while WeChat creates an order and passes it to the SDK module
 * callback. A "ZB_PAY_REFRESH_KEY" event then reloads the page and shows a success dialog built
 * from productName and expireTime, which the order and click handlers filled in earlier.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_VipStyleAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendPowerData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.dialog.PayDialog
import com.yj.zbsdk.dialog.PaySuccessDialog
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.OrderFinishListener
import com.yj.zbsdk.module.zb.presenter.ZB_VipPresenter
import com.yj.zbsdk.support.DensityUtils2
import com.yj.zbsdk.util.EventBus

import kotlinx.android.synthetic.main.zb_activity_vip_send.*

/**
 * 会员购买页面
 */
class ZB_VipSendActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ZB_VipSendActivity::class.java))
        }
    }

    override fun hasToolbar() = false

    override fun isSwipeBackEnabled() = false

    override fun getLayoutResId(): Int = R.layout.zb_activity_vip_send

    override fun initListener() {
        mNestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The toolbar fades in over the first 216dp of scroll: transparent at the top,
                // fully opaque from that point on.
                val end = DensityUtils2.dp2px(216.0f)
                if (scrollY <= 0) {
                    // The drawable is mutated before alpha changes so that its state is not shared
                    // with other users of the same background.
                    boxTools.background.mutate().alpha = 0
                } else if (1 <= scrollY && scrollY < end) {
                    // Linear mapping of scroll to alpha; for example, if end is 432px, a scrollY
                    // of 216 gives 216/432*255, which truncates to 127.
                    val alpha = (scrollY * 1.0f / end * 1.0f * 255).toInt()
                    boxTools.background.mutate().alpha = alpha
                } else {
                    boxTools.background.mutate().alpha = 255
                }
            }
        })
        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        btnVipPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PayDialog.builder(this@ZB_VipSendActivity)
                    .setAliPayListener(UnsupportedPayListener.instance)
                    .setWechatPayListener(object : PayDialog.WechatPayListener {
                        override fun onWechatPay() {
                            // The presenter creates the order using the chosen plan's vipId and
                            // amount set earlier. The result is tagged with payType 1 and the ad
                            // token before being handed off.
                            presenter.createOrder("4", object : OrderFinishListener {
                                override fun onfinish(data: Zb_CreateOrderData) {
                                    data.payType = 1
                                    data.token = ADManager.getInstance().getToken()
                                    // The expiry is kept so that the success dialog shown after
                                    // the refresh event can display it.
                                    expireTime = data.expire_time
                                    // Safe call: if no module callback is registered, the order
                                    // data is dropped and nothing is paid.
                                    SDKManager.get().moduleCallback?.onfinish(data)
                                }
                            })
                        }
                    })
                    .show()
            }
        })
        // Subscribes once per initListener call; the refresh event drives the post-payment reload.
        observePayRefresh()
    }


    fun observePayRefresh() {
        // The subscription is bound to this activity, and each event carries a String payload that
        // is ignored.
        EventBus.getInstance().subscribe("ZB_PAY_REFRESH_KEY", String(), object : EventBus.EventListener<String> {
            override fun onEvent(data: String) {
                // Skips events that arrive while the activity is closing, so no reload runs and no
                // dialog is attached to a finishing window.
                if (isFinishing) {
                    return
                }
                // Reloading first refreshes the member header and expiry from the server before
                // the success dialog appears.
                initData()
                PaySuccessDialog.builder(this@ZB_VipSendActivity)
                    .addTips(1, productName, expireTime, "").show()
            }
        }).bindTo(this)
    }

    override fun onInitView() {
        mVipRecyclerView.adapter = adapter
        // Two columns, with a 10dp gap applied by GridItemDecoration to match the span count.
        mVipRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mVipRecyclerView.addItemDecoration(GridItemDecoration(2, DensityUtils2.dp2px(10.0f)))
    }

    override fun initData() {
        presenter.loadSendVipData(object : ZB_VipPresenter.SendVipListener {
            // Any is_vip value other than "0" is treated as a member, and for members has_vip_info
            // is read directly.
            override fun onSendVipLoaded(data: Zb_SendVipData) {
                ImageLoader.getInstance().displayImage(data.head_img, img_head)
                tv_title.text = data.name
                tv_title_vip.text = data.name
                // The buy button box appears only when the server reports can_buy.
                boxBtnVipNomal.visibility = if (data.can_buy) View.VISIBLE else View.GONE
                if (data.is_vip == "0") {
                    //非会员
                    ll_info_nomal.visibility = View.VISIBLE
                    ll_info_vip.visibility = View.GONE
                    cat_image_view.setBackgroundResource(topIcons[0])
                    boxTools.setBackgroundColor(boxColors[0])
                    tv_id.text = "ID:" + data.id
                } else {
                    ll_info_nomal.visibility = View.GONE
                    ll_info_vip.visibility = View.VISIBLE
                    cat_image_view.setBackgroundResource(topIcons[1])
                    boxTools.setBackgroundColor(boxColors[1])
                    tv_id_vip.text = "ID:" + data.id
                    tv_time_vip.text = data.has_vip_info.expire_time + "到期"
                    // Only the exact name "季卡会员" shows the img_mouth_vip badge; every other member
                    // plan shows the year badge.
                    if (data.has_vip_info.name == "季卡会员") {
                        img_mouth_vip.visibility = View.VISIBLE
                        img_year_vip.visibility = View.GONE
                    } else {
                        img_mouth_vip.visibility = View.GONE
                        img_year_vip.visibility = View.VISIBLE
                    }
                }
                //专属权益
                for (i in data.power.indices) {
                    val powerData: Zb_SendPowerData = data.power[i]
                    // Each benefit row gets one of four layouts based on position: non-last rows
                    // alternate type1 (even index) and type2 (odd index), and the last row uses
                    // type3 (even) or type4 (odd). For example, 3 benefits give type1, type2,
                    // type3, and 4 benefits give type1, type2, type1, type4. An empty list adds no
                    // rows.
                    if (i == data.power.size - 1) {
                        if (i % 2 != 0) {
                            //奇数行
                            val view: View = layoutInflater
                                .inflate(R.layout.zb_layout_vip_quanyi_type4, boxExclusiveRight, false)
                            val tvTitle_key: TextView = view.findViewById<View>(R.id.tvTitle_key4) as TextView
                            tvTitle_key.text = powerData.name
                            val tvNoValue: TextView = view.findViewById<View>(R.id.tvNoVip4) as TextView
                            tvNoValue.text = powerData.no_vip
                            val tvVip: TextView = view.findViewById<View>(R.id.tvVip4) as TextView
                            tvVip.text = powerData.vip
                            // Rows are appended to boxExclusiveRight in list order.
                            boxExclusiveRight.addView(view)
                        } else {
                            val view: View = layoutInflater
                                .inflate(R.layout.zb_layout_vip_quanyi_type3, boxExclusiveRight, false)
                            val tvTitle_key: TextView = view.findViewById<View>(R.id.tvTitle_key3) as TextView
                            tvTitle_key.text = powerData.name
                            val tvNoValue: TextView = view.findViewById<View>(R.id.tvNoVip3) as TextView
                            tvNoValue.text = powerData.no_vip
                            val tvVip: TextView = view.findViewById<View>(R.id.tvVip3) as TextView
                            tvVip.text = powerData.vip
                            boxExclusiveRight.addView(view)
                        }
                    } else if (i % 2 != 0) { //奇数行
                        val view: View = layoutInflater
                            .inflate(R.layout.zb_layout_vip_quanyi_type2, boxExclusiveRight, false)
                        val tvTitle_key: TextView = view.findViewById<View>(R.id.tvTitle_key2) as TextView
                        tvTitle_key.text = powerData.name
                        val tvNoValue: TextView = view.findViewById<View>(R.id.tvNoVip2) as TextView
                        tvNoValue.text = powerData.no_vip
                        val tvVip: TextView = view.findViewById<View>(R.id.tvVip2) as TextView
                        tvVip.text = powerData.vip
                        boxExclusiveRight.addView(view)
                    } else {
                        val view: View = layoutInflater
                            .inflate(R.layout.zb_layout_vip_quanyi_type1, boxExclusiveRight, false)
                        val tvTitle_key: TextView = view.findViewById<View>(R.id.tvTitle_key) as TextView
                        tvTitle_key.text = powerData.name
                        val tvNoValue: TextView = view.findViewById<View>(R.id.tvNoVip) as TextView
                        tvNoValue.text = powerData.no_vip
                        val tvVip: TextView = view.findViewById<View>(R.id.tvVip) as TextView
                        tvVip.text = powerData.vip
                        boxExclusiveRight.addView(view)
                    }
                }

                //选中第一个
                data.vips[0].select = true
                // The first plan is preselected, and its id, price and name seed the presenter and
                // labels, so vips must be non-empty or the vips[0] access throws.
                productName = data.vips[0].name
                tv_tips.text = data.vips[0].explain
                presenter.vipId = data.vips[0].id
                presenter.amount = data.vips[0].real_price
                btnCPirce.text = data.vips[0].real_price

                // The adapter receives the list with the first item flagged as selected, so it is
                // drawn highlighted.
                adapter.setData(data.vips)
            }
        })
    }

    // Created lazily on first use so that the presenter receives a fully constructed activity.
    val presenter: ZB_VipPresenter by lazy { ZB_VipPresenter(this) }
    // Starts empty and is filled by setData once the member data loads.
    val adapter = ZB_VipStyleAdapter(this, ArrayList<Zb_SendVipRuleData>())

    //头部图标
    val topIcons: Array<Int> = arrayOf(
        R.mipmap.zb_icon_vip_top_def,
        R.mipmap.zb_icon_vip_top_select
    )

    //背景色
    val boxColors: Array<Int> = arrayOf(
        Color.parseColor("#005F6C7C"),
        Color.parseColor("#00E63521")
    )

    //支付刷新后参数使用
    var productName: String = ""

    // Empty until a WeChat order completes, and read by the success dialog after the refresh
    // event.
    var expireTime: String = ""

    // The click listener is attached at construction, but it only touches views when a plan is
    // tapped, after the layout exists.
    init {
        adapter.setOnItemClickListener(object : ZB_VipStyleAdapter.OnItemClickListener2 {
            override fun <T> onItemClick(t: T, position: Int) {
                // Unchecked cast: the adapter is expected to pass Zb_SendVipRuleData items.
                // Tapping a plan updates the shown price and tips and the presenter's vipId and
                // amount, which the next createOrder call uses.
                val data: Zb_SendVipRuleData = t as Zb_SendVipRuleData
                btnCPirce.text = data.real_price
                tv_tips.text = data.explain
                presenter.vipId = data.id
                presenter.amount = data.real_price
                productName = data.name
            }
        })
    }

}
