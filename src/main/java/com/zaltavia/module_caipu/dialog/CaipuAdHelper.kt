/*
 * Runs the daily sign-in dialog: an ad listener that reports events, an observer that sends a
 * signed sign-in request and opens the sign dialog with the reply, and click listeners for the day
 * cells. Each day-cell listener turns its cell yellow and shows the action layout with its title
 * and text. It copies the chosen rule's id, is_coin and amount into the shared signId, signCoin
 * and signAmount, then sets a click listener on the action layout. Unless a status check finds 4,
 * that action listener passes the shared values to showSignDialog. The values are read when the
 * action layout is tapped, so the most recent day-cell onClick decides what is sent.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.R

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Reports an EventReporter event when either kind of ad becomes ready; a failed ad reports nothing
 * and is not retried here.
 */
class SignAdCallback : DialogNativeExpressManager.AdStateListener {
    override fun onAdFailed() {

    }

    override fun onAdReady() {
        EventReporter.reportEvent("2", 1)
    }

    /**
     * The ad object passed in is not kept or shown here; only an event is reported, with an id
     * that differs from the one onAdReady uses.
     */
    override fun onExpressAdReady(ttNativeExpressAd: TTNativeExpressAd?) {
        EventReporter.reportEvent("1", 1)
    }
}

/**
 * Observer that, for each item it receives, sends the daily sign request and shows the sign dialog
 * from the reply; alertDialog and sign_ad_text are kept only to pass on to showSignDialog.
 */
class SignInfoCallback(alertDialog: AlertDialog, sign_ad_text: View) : BaseObserver<Any>() {

    private val alertDialog = alertDialog
    private val sign_ad_text = sign_ad_text


    override fun onNext(t: Any) {
        // The cast checks only the RespDTO class at runtime, not its type argument, so an item of
        // another class throws ClassCastException here.
        handleSignInfo(t as RespDTO<SignInfoData>)
    }

    /**
     * The response passed in is not read; the request is built fresh from RetrofitManager's common
     * params.
     */
    private fun handleSignInfo(t: RespDTO<SignInfoData>) {
        val params = RetrofitManager.getInstance().getParams(null)
        // One params string feeds both the JSON body and the signature, so the body and the sign
        // always come from the same text.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of params followed by its character count, e.g. a 42-character
        // params is hashed as params + "42".
        val sign = MD5Coder.encode(params + params.length)
        // The reply is handled by a new observer below; this outer observer's work ends once that
        // request is subscribed.
        signApi.getEveryDaySign(sign,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                        handleSignInfo(t as RespDTO<SignInfoData>)
                    }

                    private fun handleSignInfo(t: RespDTO<SignInfoData>) {
                        // Only busData of the reply is forwarded, together with the dialog and
                        // view this callback was built with.
                        showSignDialog(alertDialog, sign_ad_text, t.data.busData)
                    }
                })
    }
}


////////////////////////////////以下是签到弹窗里的弹窗点击事件///////////////////////////////////////////////

//每日签到立即签到点击
class AdvanceSignClickListener(
    noSign_layout: LinearLayout,
    today: SignInfoData.Rules,
    yesterday_layout: LinearLayout,
    today_sign_is_openvip_layout: FrameLayout,
    textView: TextView,
    myyear_sign_title: TextView,
    myyear_sign_text: TextView,
    todaySign: SignInfoData.Rules,
    tomorrow: SignInfoData.Rules,
    alertDialog: AlertDialog,
    view: View
) : View.OnClickListener {

     /**
      * Constructor arguments are copied into fields so the nested action listener can still reach
      * them after onClick returns.
      */
     private val noSign_layout = noSign_layout
     private val today = today
     private val yesterday_layout = yesterday_layout
     private val today_sign_is_openvip_layout = today_sign_is_openvip_layout
     private val textView = textView
     private val myyear_sign_title = myyear_sign_title
     private val myyear_sign_text = myyear_sign_text
     private val todaySign = todaySign
     private val tomorrow = tomorrow
     private val alertDialog = alertDialog
     private val view = view

    override fun onClick(view: View) {
        noSign_layout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // yesterday_layout is reset to white only when today's status is 3; otherwise its
        // background is left unchanged.
        if (today!!.status == 3) {
            yesterday_layout.setBackgroundResource(R.drawable.shape_sign_white)
        }

        today_sign_is_openvip_layout.visibility = View.VISIBLE
        textView.visibility = View.GONE
        myyear_sign_title.text = "立即签到"
        myyear_sign_text.text = "放弃奖励"

        // These are shared top-level variables, not fields, so another cell's onClick that runs
        // before the action tap replaces the values that get sent.
        signId = todaySign!!.id
        signCoin = todaySign!!.is_coin
        signAmount = todaySign!!.amount
        // Setting a listener replaces the previous one, so the action layout always acts for the
        // cell whose onClick ran last.
        today_sign_is_openvip_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The gate reads tomorrow, not today: status 4 on tomorrow shows a toast instead
                // of opening the dialog, and the status is read at tap time.
                if (tomorrow!!.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                }else{
                    // The label is needed because the view parameter of both onClick methods
                    // shadows the field; this passes the constructor's view, not the tapped view.
                    showSignDialog(alertDialog, this@AdvanceSignClickListener.view, signId, signCoin, signAmount)
                }
            }
        })
    }
}

//提前签到
class AdvanceSignDelayClickListener(
    noSign_layout: LinearLayout,
    yestoday: SignInfoData.Rules,
    yesterday_layout: LinearLayout,
    today_sign_is_openvip_layout: FrameLayout,
    textView: TextView,
    myyear_sign_title: TextView,
    myyear_sign_text: TextView,
    yestodaySign: SignInfoData.Rules,
    alertDialog: AlertDialog,
    view: View
) : View.OnClickListener {


    private val noSign_layout = noSign_layout
    private val yestoday = yestoday
    private val yesterday_layout = yesterday_layout
    private val today_sign_is_openvip_layout = today_sign_is_openvip_layout
    private val textView = textView
    private val myyear_sign_title = myyear_sign_title
    private val myyear_sign_text = myyear_sign_text
    private val yestodaySign = yestodaySign
    private val alertDialog = alertDialog
    private val view = view

    override fun onClick(view: View) {
        noSign_layout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Here status 4 on yestoday both whitens yesterday_layout now and, when the action layout
        // is tapped, blocks the dialog.
        if (yestoday!!.status == 4) {
            yesterday_layout.setBackgroundResource(R.drawable.shape_sign_white)
        }

        today_sign_is_openvip_layout.visibility = View.VISIBLE
        textView.visibility = View.GONE
        myyear_sign_title.text = "提前签到"
        myyear_sign_text.text = "放弃奖励"
        // No !! is used on yestodaySign, so a null rule here would have to be rejected by the
        // caller's types rather than at this line.
        signId = yestodaySign.id
        signCoin = yestodaySign.is_coin
        signAmount = yestodaySign.amount

        today_sign_is_openvip_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Status is read again at tap time rather than taken from the check in onClick, so
                // a change to it in between is seen.
                if (yestoday!!.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                }else{
                    showSignDialog(alertDialog, this@AdvanceSignDelayClickListener.view, signId, signCoin, signAmount)
                }
            }
        })

    }
}

//提前签到
class AdvanceSignRetryClickListener(
    noSign_layout: LinearLayout,
    today: SignInfoData.Rules,
    yesterday_layout: LinearLayout,
    today_sign_is_openvip_layout: FrameLayout,
    textView: TextView,
    myyear_sign_title: TextView,
    myyear_sign_text: TextView,
    todaySign: SignInfoData.Rules,
    alertDialog: AlertDialog,
    view: View
) : View.OnClickListener {

    private val noSign_layout = noSign_layout
    private val today = today
    private val yesterday_layout = yesterday_layout
    private val today_sign_is_openvip_layout = today_sign_is_openvip_layout
    private val textView = textView
    private val myyear_sign_title = myyear_sign_title
    private val myyear_sign_text = myyear_sign_text
    private val todaySign = todaySign
    private val alertDialog = alertDialog
    private val view = view

    override fun onClick(view: View) {
        noSign_layout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Same flow as AdvanceSignDelayClickListener, but both the background check and the gate
        // are keyed on today's status 4.
        if (today!!.status == 4) {
            yesterday_layout.setBackgroundResource(R.drawable.shape_sign_white)
        }

        today_sign_is_openvip_layout.visibility = View.VISIBLE
        textView.visibility = View.GONE
        myyear_sign_title.text = "提前签到"
        myyear_sign_text.text = "放弃奖励"
        // Only this cell's rule is copied; todaySign and today may be different objects, and the
        // gate checks today, not todaySign.
        signId = todaySign.id
        signCoin = todaySign.is_coin
        signAmount = todaySign.amount

        today_sign_is_openvip_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (today!!.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                }else{
                    showSignDialog(alertDialog, this@AdvanceSignRetryClickListener.view, signId, signCoin, signAmount)
                }
            }
        })
    }
}

//立即签到点击
class ImmediateSignClickListener(
    noSign_layout: LinearLayout,
    yestoday: SignInfoData.Rules,
    yesterday_layout: LinearLayout,
    today_sign_is_openvip_layout: FrameLayout,
    textView: TextView,
    myyear_sign_title: TextView,
    myyear_sign_text: TextView,
    yestodaySign: SignInfoData.Rules,
    tomorrow: SignInfoData.Rules,
    alertDialog: AlertDialog,
    view: View
) : View.OnClickListener {

    private val noSign_layout = noSign_layout
    private val yestoday = yestoday
    private val yesterday_layout = yesterday_layout
    private val today_sign_is_openvip_layout = today_sign_is_openvip_layout
    private val textView = textView
    private val myyear_sign_title = myyear_sign_title
    private val myyear_sign_text = myyear_sign_text
    private val yestodaySign = yestodaySign
    private val tomorrow = tomorrow
    private val alertDialog = alertDialog
    private val view = view

    override fun onClick(view: View) {
        noSign_layout!!.setBackgroundResource(R.drawable.shape_sign_yellow)
        // As in AdvanceSignClickListener, the background check uses status 3 on yestoday while the
        // gate below uses status 4 on tomorrow.
        if (yestoday!!.status == 3) {
            yesterday_layout!!.setBackgroundResource(R.drawable.shape_sign_white)
        }

        today_sign_is_openvip_layout.visibility = View.VISIBLE
        textView.visibility = View.GONE
        myyear_sign_title.text = "立即签到"
        myyear_sign_text.text = "放弃奖励"
        // The values sent come from yestodaySign even though the gate checks tomorrow.
        signId = yestodaySign.id
        signCoin = yestodaySign.is_coin
        signAmount = yestodaySign.amount
        today_sign_is_openvip_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (tomorrow!!.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                }else{
                    showSignDialog(alertDialog, this@ImmediateSignClickListener.view, signId, signCoin, signAmount)
                }
            }
        })
    }
}


//点击未开启 签到 告知时间
class SignNotOpenToastListener(today: SignInfoData.Rules?) : View.OnClickListener {
    private val today = today

    /**
     * Only status 2 gives the not-yet-time toast; every other status gives the finish-previous-day
     * toast, and a null rule throws NullPointerException from !! on click.
     */
    override fun onClick(view: View?) {
        if (today!!.status == 2){
            ToastUtil.showToast("还未到签到时间")
        }else{
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}

/**
 * Same toast choice as SignNotOpenToastListener, keyed on the status of the rule passed in.
 */
class SignNotOpenHintListener(yestoday: SignInfoData.Rules?) : View.OnClickListener {
    private val yestoday: SignInfoData.Rules? = yestoday
    override fun onClick(view: View) {
        if (yestoday!!.status == 2){
            ToastUtil.showToast("还未到签到时间")
        }else{
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}

//立即签到点击
class ImmediateSignRetryClickListener(
    noSign_layout: LinearLayout,
    yestoday: SignInfoData.Rules,
    yesterday_layout: LinearLayout,
    today_sign_is_openvip_layout: FrameLayout,
    textView: TextView,
    myyear_sign_title: TextView,
    myyear_sign_text: TextView,
    yestodaySign: SignInfoData.Rules,
    tomorrow: SignInfoData.Rules,
    alertDialog: AlertDialog,
    view: View

) : View.OnClickListener {
    private val noSign_layout = noSign_layout
    private val yestoday = yestoday
    private val yesterday_layout = yesterday_layout
    private val today_sign_is_openvip_layout = today_sign_is_openvip_layout
    private val textView = textView
    private val myyear_sign_title = myyear_sign_title
    private val myyear_sign_text = myyear_sign_text
    private val yestodaySign = yestodaySign
    private val tomorrow = tomorrow
    private val alertDialog = alertDialog
    private val view = view

    /**
     * Same steps and checks as ImmediateSignClickListener: status 3 on yestoday for the
     * background, status 4 on tomorrow for the gate.
     */
    override fun onClick(view: View) {
        noSign_layout!!.setBackgroundResource(R.drawable.shape_sign_yellow)
        if (yestoday!!.status == 3) {
            yesterday_layout!!.setBackgroundResource(R.drawable.shape_sign_white)
        }

        today_sign_is_openvip_layout.visibility = View.VISIBLE
        textView.visibility = View.GONE
        myyear_sign_title.text = "立即签到"
        myyear_sign_text.text = "放弃奖励"
        // These overwrite whatever an earlier cell stored, so the next action tap sends this
        // rule's id, coin flag and amount.
        signId = yestodaySign.id
        signCoin = yestodaySign.is_coin
        signAmount = yestodaySign.amount

        today_sign_is_openvip_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (tomorrow!!.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                }else{
                    showSignDialog(alertDialog, this@ImmediateSignRetryClickListener.view, signId, signCoin, signAmount)
                }
            }
        })
    }
}

/**
 * Same toast choice as SignNotOpenToastListener; a null rule passed in fails only when the view is
 * clicked.
 */
class SignNotOpenNoticeListener(rules: SignInfoData.Rules?) : View.OnClickListener {
    private val rules: SignInfoData.Rules? = rules
    override fun onClick(view: View) {
        if (rules!!.status == 2){
            ToastUtil.showToast("还未到签到时间")
        }else{
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}

//提前签到点击
class AdvanceSignAgainClickListener(
    noSign_layout: LinearLayout,
    yestoday: SignInfoData.Rules,
    yesterday_layout: LinearLayout,
    today_sign_is_openvip_layout: FrameLayout,
    textView: TextView,
    myyear_sign_title: TextView,
    myyear_sign_text: TextView,
    yestodaySign: SignInfoData.Rules,
    alertDialog: AlertDialog,
    view: View
) : View.OnClickListener {

    private val noSign_layout = noSign_layout
    private val yestoday = yestoday
    private val yesterday_layout = yesterday_layout
    private val today_sign_is_openvip_layout = today_sign_is_openvip_layout
    private val textView = textView
    private val myyear_sign_title = myyear_sign_title
    private val myyear_sign_text = myyear_sign_text
    private val yestodaySign = yestodaySign
    private val alertDialog = alertDialog
    private val view = view

    override fun onClick(view: View) {
        noSign_layout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Same checks as AdvanceSignDelayClickListener, written without !!, since yestoday is
        // declared non-null.
        if (yestoday.status == 4) {
            yesterday_layout.setBackgroundResource(R.drawable.shape_sign_white)
        }

        today_sign_is_openvip_layout.visibility = View.VISIBLE
        textView.visibility = View.GONE
        myyear_sign_title.text = "提前签到"
        myyear_sign_text.text = "放弃奖励"
        signId = yestodaySign.id
        signCoin = yestodaySign.is_coin
        signAmount = yestodaySign.amount

        today_sign_is_openvip_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // When status is 4, the toast is shown and signId, signCoin and signAmount stay as
                // set, ready for a later tap.
                if (yestoday.status == 4){
                    ToastUtil.showToast("请先完成今天签到")
                }else{
                    showSignDialog(alertDialog, this@AdvanceSignAgainClickListener.view, signId, signCoin, signAmount)
                }
            }
        })
    }
}

//关闭弹窗
class CancelDialogClickListener(dialog: AlertDialog) : View.OnClickListener {
    private val dialog = dialog
    override fun onClick(view: View) {
        // cancel() rather than dismiss(): any cancel listener set on the dialog runs as it closes.
        dialog.cancel()
    }
}
