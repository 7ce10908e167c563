/*
 * Shows an invite code dialog that stays open only for a limited time, with a countdown and a
 * follow-up reward dialog. Each show call first asks the server for the user's base info. The
 * remaining input time in that reply starts an InviteCountDown, which writes the time left into
 * the dialog and, at expiry, closes the dialog and hides the caller's invite entry layout.
 * Submitting a non-empty code posts it, and the reply's coin flag and amount open
 * AccountDialog3_1, whose ad slots are filled by loadNativeExpress. The one timer field is shared
 * by every show call.
 */
package com.zaltavia.module_mine.binding

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_1

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Description: 绑定邀请码提示提示弹窗类
 */
@SuppressLint("StaticFieldLeak")
object InviteCodeDialog {
    /**
     * Holds the latest countdown across show calls; each user info reply cancels the previous
     * timer before making a new one, so once that reply arrives only one timer is ticking.
     */
    private var timer: InviteCountDown? = null
    fun show(context: Context, flInvitationCode: FrameLayout) {
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        var inviteCode: String? = null

        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invitation_code, null)
        val mEtInvitationCode = view.findViewById<EditText>(R.id.et_invitation_code)
        val mTvAcquire = view.findViewById<TextView>(R.id.tv_acquire)
        val mTvCountDown = view.findViewById<TextView>(R.id.tv_count_down)


        // The user info request carries no business parameters but is signed the same way as the
        // upload: the JSON string with its length appended.
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        mService.getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                    handleResponse(t as RespDTO<UserBaseInfoRsp>)
                }

                fun handleResponse(t: RespDTO<UserBaseInfoRsp>) {
                    // Both branches build the same timer; the else branch only stops the old one
                    // first. The server value is multiplied by 1000 and ticks every 1000 ms, so it
                    // is read as seconds, e.g. 90 gives a 90000 ms countdown with one text update
                    // per second.
                    if (timer == null) {
                        timer = InviteCountDown(
                            t.data.busData.can_input_invite_time.times(1000),1000,
                            mTvCountDown,dialog,flInvitationCode
                        )
                        timer?.start()
                    } else {
                        timer?.cancel()
                        timer = InviteCountDown(
                            t.data.busData.can_input_invite_time.times(1000),1000,
                            mTvCountDown,dialog,flInvitationCode
                        )
                        timer?.start()
                    }


                }
            })




        /**
         * 提交邀请码
         */
        mTvAcquire.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                inviteCode = mEtInvitationCode.text.toString()
                // Only an empty field is rejected; a code made only of spaces is sent as typed.
                if (inviteCode.isNullOrEmpty().not()) {
                    val json = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(inviteCode!!))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                    val sign = MD5Coder.encode(json + json.length)
                    mService.uploadInviteCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<Any>() {
                            override fun onNext(t: Any) {
                                handleResponse(t as RespDTO<InviteCodeData>)
                            }

                            fun handleResponse(t: RespDTO<InviteCodeData>) {
                                // The bind reply decides what the reward dialog shows: is_coin and
                                // amount are passed straight through, and the ad frames it
                                // supplies go to loadNativeExpress.
                                AccountDialog3_1.show(
                                    context,
                                    t.data.busData.is_coin,
                                    t.data.busData.amount,
                                    object : AccountDialog3_1.AccountDialog3_1Listener {
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {
                                        }
                                    })
                                // Cancelling here leaves the shared timer running, so its later
                                // onFinish still hides the caller's layout.
                                dialog.cancel()
                            }
                        })
                } else {
                    ToastUtil.showToast("邀请码不能为空")
                }
            }
        })

        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        val window = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


    /**
     * Counts down the time left to enter a code. It keeps references to the text view it updates,
     * the dialog it closes and the layout it hides when time runs out.
     */
    class InviteCountDown(millisInFuture: Long, countDownInterval: Long, var tvCountDown: TextView, var dialog: AlertDialog, var layout: FrameLayout) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * At expiry the input window is over: the dialog closes and the caller's invite entry
         * layout disappears.
         */
        override fun onFinish() {
            dialog.cancel()
            layout.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            //1s = 1000ms；
            val day = 1000 * 60 * 60 * 24.toLong()
            //1个小时=3600000(毫秒)
            val hour = 1000 * 60 * 60.toLong()
            //1分钟=60000(毫秒)
            val minute = 1000 * 60.toLong()
            // Each unit is taken by integer division from what remains after the larger units. For
            // example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second and shows "1天1:01:01";
            // leftover milliseconds under a second are dropped.
            val diffDay = millisUntilFinished / day
            val diffHour = (millisUntilFinished - diffDay * day) / hour
            val diffMinute = (millisUntilFinished - diffDay * day - diffHour * hour) / minute
            val diffSecond = (millisUntilFinished - diffDay * day - diffHour * hour - diffMinute * minute) / 1000

            // The four branches zero-pad minutes and seconds to two digits, and exactly one of
            // them matches on each tick. For example, 65000 ms shows "0天0:01:05". The hour value is
            // shown unpadded before the minutes.
            if (diffMinute >= 10 && diffSecond >= 10) {
                tvCountDown.text = "领取倒计时：${diffDay}天${diffHour}:${diffMinute}:${diffSecond}"
                Log.e("XXXXXXXXXXX", "领取倒计时：${diffDay}天${diffHour}:${diffMinute}:${diffSecond}")
            }

            if (diffMinute >= 10 && diffSecond < 10) {
                tvCountDown.text = "领取倒计时：${diffDay}天${diffHour}:${diffMinute}:0${diffSecond}"
                Log.e("XXXXXXXXXXX", "领取倒计时：${diffDay}天${diffHour}:${diffMinute}:0${diffSecond}")
            }

            if (diffMinute < 10 && diffSecond >= 10) {
                tvCountDown.text = "领取倒计时：${diffDay}天${diffHour}:0${diffMinute}:${diffSecond}"
                Log.e("XXXXXXXXXXX", "领取倒计时：${diffDay}天${diffHour}:0${diffMinute}:${diffSecond}")
            }

            if (diffMinute < 10 && diffSecond < 10) {
                tvCountDown.text = "领取倒计时：${diffDay}天${diffHour}:0${diffMinute}:0${diffSecond}"
                Log.e("XXXXXXXXXXX", "领取倒计时：${diffDay}天${diffHour}:0${diffMinute}:0${diffSecond}")
            }


        }
    }




    /**
     * 弹窗信息流
     */
    private fun loadNativeExpress(mFlLayout: FrameLayout, mFlContainer: FrameLayout, mFlLayoutCsj: FrameLayout, mFlContainerCsj: FrameLayout) {
        // The ad manager is built on whichever activity ActivityStack reports on top when the
        // reward dialog asks for ads, not on the context given to show.
        val manager = DialogNativeExpressManager(ActivityStack.getInstance().topActivity)
        manager.setLoadListener(object : DialogNativeExpressManager.OnLoadListener {
            override fun onLoad(ad_id: String?) {
            }
        })
        manager.setAdListener(object : DialogNativeExpressManager.AdStateListener {
            override fun onExpressAdReady(ttNativeExpressAd: TTNativeExpressAd?) {

            }

            override fun onAdReady() {

            }

            override fun onAdFailed() {

            }
        })
        // The four frames are the layout and container pairs, plain and csj, passed in by
        // AccountDialog3_1, in that order.
        manager.loadDialogAd(mFlLayout, mFlContainer, mFlLayoutCsj, mFlContainerCsj)
    }


}
