/*
 * Shows the user's membership offer and status, and starts the purchase of that membership.
 * initData asks ZB_VipPresenter for the data, fills the screen and keeps the rule's profit text
 * for later. The pay button opens PayDialog, and only its second option creates an order; that
 * order's callback stores the expiry time and hands the order data on to the SDK's module
 * callback. A ZB_PAY_REFRESH_KEY event, subscribed to in initListener, reloads the data and shows
 * PaySuccessDialog with the stored values.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.dialog.PayDialog
import com.yj.zbsdk.dialog.PaySuccessDialog
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.OrderFinishListener
import com.yj.zbsdk.module.zb.presenter.ZB_VipPresenter
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.view.MyImageView
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

class ZB_VipAcceptActivity : BaseActivity() {
    companion object Companion {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ZB_VipAcceptActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_vip_accept;
    }

    override fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish();
        }
        //支付
        findViewById<TextView>(R.id.btnVipPay).setOnClickListener {
            // The first pay option only shows a not-supported toast and never creates an order.
            PayDialog.builder(this@ZB_VipAcceptActivity)
                    .setAliPayListener(object : PayDialog.AliPayListener {
                        override fun onAliPay() {
                            ToastUtil2.show("暂不支持支付宝！")
                        }
                    })
                    .setWechatPayListener(object : PayDialog.WechatPayListener {
                        override fun onWechatPay() {
                            // The callback stamps a pay type and the ADManager token onto the
                            // order data. It keeps expireTime because PaySuccessDialog reads it
                            // when the pay refresh event arrives.
                            presenter.createOrder("3", OrderFinishListener { data ->
                                data.payType = 1
                                data.token = ADManager.getInstance().getToken()
                                expireTime = data.expire_time
                                // The safe call skips the hand-off when no module callback is set,
                                // but expireTime has already been stored.
                                SDKManager.get().moduleCallback?.onfinish(data)
                            })
                        }
                    })
                .show()
        }
        // Subscribes on each initListener call, so the refresh handler is in place before any
        // payment can complete.
        registerPayRefresh()
    }

    override fun initData() {
        presenter.loadVipData(object : ZB_VipPresenter.VipDataListener {
            override fun onVipDataLoaded(data: Zb_VipData) {
                ImageLoader.getInstance().display(data.head_img, findViewById<RoundedImageView>(R.id.img_head))
                findViewById<TextView>(R.id.tv_title).text = data.name

                findViewById<TextView>(R.id.tv_title_vip).text = data.name
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = if (data.can_buy) View.VISIBLE else View.GONE

                findViewById<TextView>(R.id.tv_tips).text = data.vip_rule.explain
                findViewById<TextView>(R.id.vip_title).text = data.vip_rule.name
                findViewById<TextView>(R.id.vip_price).text = data.vip_rule.real_price + " "
                findViewById<TextView>(R.id.vip_old_price).text = data.vip_rule.price

                profitImprove = data.vip_rule.profit_improve
                vipName = data.vip_rule.name

                findViewById<TextView>(R.id.vip_profile).text = data.vip_rule.profile
                findViewById<TextView>(R.id.item_tag).text = data.vip_rule.tag


                // Assigning the flags replaces the paint's whole flag set with strike-through,
                // which gives the original price its crossed-out look.
                findViewById<TextView>(R.id.vip_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

                findViewById<TextView>(R.id.btnCPirce).text = data.vip_rule.real_price

                // Keeps the presenter's vipId and amount in step with the rule now on screen.
                presenter.vipId = data.vip_rule.id
                presenter.amount = data.vip_rule.real_price

                //判断是不是会员
                if (data.is_vip == "0") {
                    // Only the exact string "0" counts as a non-member and selects index 0 of
                    // icons and colors. Any other value, such as "1", takes the member branch with
                    // index 1 and also shows expire_time followed by the expiry suffix.
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.GONE
                    findViewById<ImageView>(R.id.cat_image_view).setImageResource(icons[0])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(colors[0])
                    findViewById<TextView>(R.id.tv_id).text = "会员ID:" + data.id

                } else {
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.cat_image_view).setImageResource(icons[1])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(colors[1])
                    findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:" + data.id
                    findViewById<TextView>(R.id.tv_time_vip).text = data.has_vip_info.expire_time + " 到期"
                }
            }

        })
    }

    //注册通知
    fun registerPayRefresh() {
        EventBus.getInstance().subscribe("ZB_PAY_REFRESH_KEY", String(), object : EventBus.EventListener<String> {
            override fun onEvent(t: String?) {
                // Skips both the reload and the dialog once the activity is finishing, so no
                // dialog is attached to a closing window.
                if (isFinishing) return
                // The reload refreshes the membership status. The dialog uses expireTime and
                // profitImprove as they were stored before this event.
                initData()
                PaySuccessDialog.builder(this@ZB_VipAcceptActivity)
                    .addTips(0, "", expireTime, profitImprove)
                    .show()
            }
        }).bind(this)
    }

    /**
     * expireTime is set in the order callback, profitImprove in initData, and both are read by the
     * success dialog.
     */
    var expireTime: String = ""
    var profitImprove: String = ""
    var vipName: String = ""

    /**
     * icons and colors are parallel arrays: index 0 styles a non-member and index 1 a member, as
     * chosen in initData.
     */
    val icons: Array<Int> = arrayOf(
        R.mipmap.zb_icon_vip_top_def,
        R.mipmap.zb_icon_vip_top_select_accept
    )


    val colors: Array<Int> = arrayOf(
        Color.parseColor("#005F6C7C"),
        Color.parseColor("#00312A51")
    )

    override fun hasToolbar(): Boolean {
        return false
    }

    val presenter: ZB_VipPresenter by lazy {
        ZB_VipPresenter(this)
    }


}
