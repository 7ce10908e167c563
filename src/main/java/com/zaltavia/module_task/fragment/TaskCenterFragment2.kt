/*
 * Runs a coin-reward screen. initView sets the status bar, reads the stored ad rule and may show a
 * tourist dialog. getVariableId fires the balance and reward-info requests, and the observers
 * registered in setListener fill the views and set isCoin, get_amount and isReceive. The tv_open
 * click reads those flags together with ad_rule ("1" or "2") to decide whether to call
 * getTaskAward, which sends the receive request and re-registers one observer for its reply.
 * ad_rule is re-read from SPUtil at several points, so a stored change takes effect on the next
 * balance reply or dialog click.
 */
package com.zaltavia.module_task.fragment

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsData
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_task.R
import com.zaltavia.module_task.databinding.FragmentCenterBinding
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import kotlinx.android.synthetic.main.fragment_center.*
import java.text.DecimalFormat

/**
 * 赚钱广告模式
 */
@Route(path = TaskRouterMap.TaskCenterActivity2)
class TaskCenterFragment2 : BaseMvvmFragment<FragmentCenterBinding, TaskCenterViewModel>() {

    /**
     * Flipped by ll_read_tips; onIsReadTips persists it as "2" for read and "1" otherwise.
     */
    var isReadTips = false
    /**
     * Chooses the claim flow for tv_open and the balance callback: "1" or "2". With any other
     * value the click does nothing and the callback leaves tv_open as it is.
     */
    var ad_rule = "1"

    /**
     * True only when the last balance reply had is_coin == 1; both claim flows require it.
     */
    var isCoin = false
    /**
     * Amount from the last balance reply, passed unchanged to getTaskAward as receive_coins.
     */
    var get_amount = "0.0"
    var timeCountDown: CountDownTimer? = null

    /**
     * Under rule "1", true blocks the claim and shows a toast instead.
     */
    var isLiu = false
    /**
     * Under rule "2", set when the last balance reply had is_coin == 0; true blocks the claim.
     */
    var isReceive = false
    var liuSeconds = 20

    var mTTAdNative: TTAdNative? = null
    var tipsDialog: StandardDialog? = null
    var getRewardDialog: TouristNotGetRewardDialog2? = null
    val mainIntent by lazy { Intent(container?.context, MainActivity::class.java) }
    /**
     * Assigned only in initView for a tourist on a listed tag, so every later use is guarded with
     * isInitialized.
     */
    lateinit var tipDialog: TouristDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_center
    }

    override fun getViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun initView() {
        StatusBarUtil.setWhiteFlag(requireActivity(), true)
        StatusBarUtil.setPhoneWhiteStatus(requireActivity(), 253, 253, 253, true)
        iv_back_shape.visibility = View.GONE
        // A null stored value falls back to rule "1".
        ad_rule = SPUtil.getTourist(Constants.TOURIST_AD_RULE, "1") ?: "1"

        // The express-ad container starts empty and hidden on every view creation.
        nativeExpressContain?.removeAllViews()
        nativeExpressContain?.visibility = View.GONE

        //是否显示体验赚钱弹窗
        if (isTourist && payLocation.contains(fragmentTag)) {
            tipDialog = mContext?.let { TouristDialog(it) }!!
            tipDialog?.show()
        }
    }
    var isFirstRrssh = true
    override fun initData() {

        // The flag makes the ad preload run once per fragment instance even if initData is called
        // again.
        if (isFirstRrssh) {
            isFirstRrssh = false
            //预请求信息流广告
            if (Constants.IS_TOURIST) {
                loadTTTaskAd()
            }
        }
    }

    override fun initListener() {

        iv_back_shape.setOnClick {
            activity?.finish()
        }
        // Guard needed because tipDialog is lateinit and only set for tourists in initView.
        if (::tipDialog.isInitialized) {
            tipDialog?.onNewUserListener = {
                gotoLoginRegisterActivity(1)
            }
            tipDialog?.onDismissListener={
                tipDialog.dismiss()
            }
        }
        //点击查看收益记录
        tv_earnings.setOnClick {
            if (Constants.IS_TOURIST) {
                gotoLoginRegisterActivity(0)
            } else {
                ActivityJumpHelper.gotoWithdraw()
            }
        }

        //点击金币
        tv_coin_change.setOnClick {
            var getAmount = ""
            var getAmount2 = ""

            context?.run {
                getAmount = DecimalFormat(getString(R.string.float_format_1)).format(Constants.WITHDRAW_RATIO?.toDouble())
            }

            when (ad_rule) {
                "1" -> getAmount2 = "+2~5"
                "2" -> getAmount2 = "+1~3"
            }
            // The coin count is parsed from tv_all_coins; empty or non-integer text such as
            // "1,200" falls back to 20000.
            mContext?.let {
                FlopDialog(it, tv_all_coins.text?.toString()?.toIntOrNull()
                        ?: 20000, tipsClick).show()
            }
        }

        SingleClickUtil.onSingleClick(tv_open) {
            // Rule "2" claims with time 2 unless a claim is pending; rule "1" claims with time 0
            // unless browsing is in progress; both need isCoin.
            if (ad_rule == "2") {
                if (isReceive) {
                    "稍等一会".showToast()
                } else {
                    if (isCoin) {
                        getTaskAward(get_amount, 2)
                    }
                }
            } else if (ad_rule == "1") {
                if (isLiu) {
                    "浏览中".showToast()
                } else {
                    if (isCoin) {
                        getTaskAward(get_amount, 0)
                    }
                }
            }
        }

        // A stored "2" restores the switch as read; any other value, including the default "1", is
        // saved back as "1".
        if ("2" == SPUtil.getTourist(Constants.TOURIST_READ_TIP, "1")) {
            //不再弹窗
            onIsReadTips(true)
        } else {
            onIsReadTips(false)
        }
        ll_read_tips.setOnClickListener {
            isReadTips = !isReadTips
            onIsReadTips(isReadTips)
        }
        // Opening the details first resets the switch to not-read and saves "1", then shows the
        // dialog with tipsClick.
        tv_click_detail.setOnClickListener {
            isReadTips = false
            onIsReadTips(isReadTips)
            //弹出弹窗
            mContext?.let {
                tipsDialog = CenterTipsDialog(mContext!!, 1, tipsClick)
                tipsDialog?.show()
            }
        }
    }

    /**
     * 领取奖励点击事件
     */
    private val tipsClick: () -> Unit = {
        ad_rule = SPUtil.getTourist(Constants.TOURIST_AD_RULE, "1") ?: "1"
            if (isTourist) {
                // tipsClick is shared by FlopDialog and CenterTipsDialog. It refreshes ad_rule,
                // then sends tourists to login with argument 0 and everyone else to withdraw.
                gotoLoginRegisterActivity(0)
            } else {
                ActivityJumpHelper.gotoWithdraw()
            }
        }

    /**
     * 是否阅读提示
     */
    private fun onIsReadTips(isRead: Boolean) {
        // Every call writes the flag, so the switch state survives the next view creation;
        // btn_open_off marks the read state.
        if (isRead) {
            SPUtil.saveTourist(Constants.TOURIST_READ_TIP, "2")
            Glide.with(this).load(R.mipmap.btn_open_off).into(img_switch)
        } else {
            SPUtil.saveTourist(Constants.TOURIST_READ_TIP, "1")
            Glide.with(this).load(R.mipmap.btn_open).into(img_switch)
        }
    }


    /**
     * 获取余额
     */
    override fun getVariableId(): Int {
        // Both requests go out on each call; their replies arrive through the observers set in
        // setListener, and the returned id is always 0.
        val param = mutableMapOf<String, String>()
        getViewModel()?.getCoinBalance(param)
        //请求当前可获得金币
        getViewModel()?.getReceiveBrowerCoinsNew(mutableMapOf())
        return 0
    }

    override fun setListener() {
        // CoinBalanceObserver fills the balance views inside all_bg and reports is_coin and
        // get_amount back here.
        getViewModel()?.coinBalanceEvent?.observe(this, CoinBalanceObserver(
                object : CoinCallback {
                    override fun onCoinState(value1: Int, value2: String) {
                        isCoin = value1 == 1
                        get_amount = value2
                        // Re-read so that a rule saved since initView applies to this reply.
                        ad_rule = SPUtil.getTourist(Constants.TOURIST_AD_RULE, "1") ?: "1"

                        when (ad_rule) {
                            "2" -> {
                                // A reply with is_coin 0 under rule "2" means a claim is pending,
                                // so further taps are blocked and tv_open is disabled.
                                isReceive = value1 == 0
                                if (value1 == 1) {
                                    iv_tips_title.visibility = View.GONE
                                    iv_tips.visibility = View.VISIBLE
                                    tv_open.text = "立即领取"
                                    tv_open.isEnabled = true

                                } else {
                                    iv_tips_title.visibility = View.VISIBLE
                                    tv_open.text = "领取中"
                                    tv_open.isEnabled = false
                                    iv_tips.visibility = View.GONE
                                }
                            }
                            "1" -> {
                                if (value1 == 1) {
                                    iv_tips_title.visibility = View.GONE
                                    var amount = 10
                                    context?.run {
                                        // The button shows get_amount divided by WITHDRAW_RATIO
                                        // and truncated: "500" with ratio "100" gives 5. If
                                        // context is null, the label keeps the default 10.
                                        amount = (value2?.toFloat()?.div(Constants.WITHDRAW_RATIO!!?.toFloat()))?.toInt()
                                                ?: 0
                                    }
                                    tv_open.isEnabled = true
                                    tv_open.text = "浏览领取$amount"
                                } else {
                                    iv_tips_title.visibility = View.VISIBLE
                                    tv_open.text = "今天已领完"
                                    tv_open.isEnabled = false
                                }
                            }
                        }

                    }
                },
                all_bg
        ))

        /**
         * ===================================== 赚金币数据 ==================================
         */
        getViewModel()?.receiveBrowerCoinsNewEvent?.observe(this, object : BaseObserver() {
            override fun onNext(data: Any?) {
                val t = data as RespDTO<ReceiveBrowerCoinsNewData>
                val busData = t.data.busData


                tv_all_coins.text = busData.coin_balance.toString()
                // The money label divides coin_balance by WITHDRAW_RATIO parsed as Int.
                tv_amount_sum.text = busData.coin_balance.div(Constants.WITHDRAW_RATIO!!.toInt()).toString() + "元"

                // The pending-rewards row appears only while wait_count is positive.
                if (busData.wait_count > 0) {
                    ll_received.visibility = View.VISIBLE
                    tv_received_title.text = busData.wait_count.toString() + "份 待领取"
                    tv_received_amount.text = busData.amount
                } else {
                    ll_received.visibility = View.GONE
                }
            }

        })
    }

    /**
     * 领取金币
     */
    private fun getTaskAward(receive_coins: String, time: Int) {
        if (Constants.IS_TOURIST) {
            gotoLoginRegisterActivity(0)
        }
        mContext?.run {
            // The pair param carries the time code (0 or 2), the device id, the user id and the
            // amount.
            getViewModel()?.receiveBrowerCoins(DdUtil.getPairCoinParam(
                    time,
                    SPUtil.getIMEI(this),
                    SPUtil.getUserId(),
                    receive_coins,
                    ""
            ))
        }

        // Clearing this fragment's earlier observers first keeps repeated claims from stacking
        // observers and showing each reply several times.
        getViewModel()?.receiveBrowerCoinsEvent?.removeObservers(this)
        getViewModel()?.receiveBrowerCoinsEvent?.observe(this, object : BaseObserver() {
            override fun onNext(data: Any?) {
                val t = data as RespDTO<ReceiveBrowerCoinsData>
                ToastUtil.showCenter(500, t.data.busData.showMsg)

            }

            override fun onFail(data: RespDTO<out Any>?) {
                // Only busCode 4 opens the dialog, whose tvContent shows the server's busMsg.
                if (data?.busCode == 4) {
                    //非有效用户
                    getRewardDialog = mContext?.let { TouristNotGetRewardDialog2(it) }
                    (getRewardDialog?.window?.findViewById(R.id.tvContent) as TextView).text = data.busMsg
                    getRewardDialog?.show()
                }
            }
        })
    }

    /**
     * 浏览倒计时
     */
    private fun startLiuLiulanTime() {
        isLiu = true
        iv_tips.visibility = View.GONE
        iv_tips_title.visibility = View.VISIBLE
        tv_open.isEnabled = false
        tv_open.text = "浏览中"
        liuSeconds = 20
        timeCountDown = object : CountDownTimer(liuSeconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (liuSeconds != 0) {
                    liuSeconds -= 1
                    ToastUtil.showCenter(500, "您可以滑动浏览广告其他区域，或等待${liuSeconds}秒继续领取奖励")
                }
            }

            override fun onFinish() {
                liuSeconds = 20
                isLiu = false
                iv_tips_title.visibility = View.GONE
                iv_tips.visibility = View.VISIBLE
                tv_open.isEnabled = true
                tv_open.text = "继续领取"
                timeCountDown?.cancel()
                timeCountDown = null
            }

        }
        timeCountDown?.start()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // The timer is cancelled before the views go, so onFinish cannot touch destroyed views;
        // dialogs are released next.
        timeCountDown?.cancel()
        timeCountDown = null
        getRewardDialog?.onDestroy()
        if (::tipDialog.isInitialized) {
            tipDialog.onDestroy()
        }
        super.onDestroyView()
    }

    /**
     * 金币状态回调
     */
    interface CoinCallback {
        /**
         * The callers treat isCoin == 1 as claimable, and amount is the claimable coin value as a
         * string.
         */
        fun onCoinState(isCoin: Int, amount: String)
    }

    /**
     * 展示金币余额与待领取数据，并回调当前是否可领取
     */
    class CoinBalanceObserver(private val callback: CoinCallback, private val view: View) : BaseObserver() {
        override fun onNext(data: Any?) {
            showCoins(data as RespDTO<ReceiveBrowerCoinsNewData>)
        }

        fun showCoins(t: RespDTO<ReceiveBrowerCoinsNewData>) {
            val busData = t.data.busData
            // The callback runs before the views are filled, so the fragment's flags update first.
            callback.onCoinState(t.data.busData.is_coin, t.data.busData.get_amount)
            view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
            view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
            // When wait_count is positive, the tip, amount, yes icon and frame are shown and the
            // no icon is hidden; otherwise all five are hidden.
            if (busData.wait_count > 0) {
                view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_tip3).text = busData.wait_count.toString() + "份待领取"
                view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
                view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE
            }
        }
    }
}
