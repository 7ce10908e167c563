/*
 * Shows a dialog that binds a phone number through an SMS code. One request sends the code and a
 * second submits the phone and code; when the second replies, the dialog closes and event 3004 is
 * posted with value 2. Two text watchers keep the current length of each field, and the click
 * handlers validate against those counts. Both requests send parameters from getParamsZb as a JSON
 * body, signed with an MD5 of the parameters followed by their length. countDownTimer lives on the
 * object and is shared across dialogs, so each reply to a send replaces whatever countdown is
 * running.
 */
package com.zaltavia.module_mine.binding

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.BindingPhoneReq
import com.zaltavia.frame.api.dto.GetSmsReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Binding phone dialog
 */
object BindingPhoneDialog {

    /** Static reference to the running SMS code countdown timer */
    @SuppressLint("StaticFieldLeak")
    private var countDownTimer: BindingPhoneDialog.CodeCountDownTimer? = null
    /**
     * Each call builds a fresh dialog and API service. The length counters are locals captured by
     * this dialog's listeners, so they belong to this dialog alone.
     */
    fun showBindingPhoneDialog(
        context: Context
    ) {
        val api: CommonService =
            RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
        // Both counters start at zero, so pressing either button before typing takes the "empty"
        // branch.
        var phoneLength = 0
        var codeLength = 0


        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_binding_phone, null)

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val et_phone_number = view.findViewById<EditText>(R.id.et_phone_number)
        val et_sms_code = view.findViewById<EditText>(R.id.et_sms_code)

        val tv_acquire_code = view.findViewById<TextView>(R.id.tv_acquire_code)
        val tv_verify = view.findViewById<TextView>(R.id.tv_verify)


        et_phone_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Only the length is stored; the number itself is read from the field again when a
            // request is built.
            override fun afterTextChanged(s: Editable) {
                phoneLength = s.length
            }
        })

        et_sms_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The verify button takes the active background and becomes clickable once any
                // code is typed, and reverts when the field is cleared. Until the first edit it
                // keeps the clickable state set by setOnClickListener, so the click handler checks
                // codeLength again.
                codeLength = s.length
                if (codeLength > 0) {
                    tv_verify.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_verify.isClickable = true
                } else {
                    tv_verify.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_verify.isClickable = false
                }

            }
        })
        //关闭
        iv_close.setOnClickListener { dialog.cancel() }
        //获取验证码
        tv_acquire_code.setOnClickListener {
            // Only the digit count is checked: an empty field asks for a number, and any length
            // other than 11 reports a wrong number.
            if (phoneLength == 0) {
                ToastUtil.showToast("请输入手机号")
            } else if (phoneLength != 11) {
                ToastUtil.showToast("手机号码有误，请重新输入")
            } else {
                val params =
                    RetrofitManagerZb.getInstance()
                        .getParamsZb(GetSmsReq(phone = et_phone_number.text.toString()))
                val bodywx: RequestBody =
                    RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        params
                    )
                // The signature is the MD5 of the parameter string with its length appended: for a
                // 42-character params string, it hashes params + "42".
                val md5 = MD5Coder.encode(params + params.length)
                // Requests pass through the shared scheduler and exception transformers. Only
                // onNext is overridden here, so errors go to BaseObserver's own handling.
                api.sendSms(md5, bodywx).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<*>>() {
                        override fun onNext(t: RespDTO<*>) {
                            handleResponse(t as RespDTO<Any?>)
                        }

                        fun handleResponse(t: RespDTO<Any?>) {
                            // When a reply arrives, a 60-second countdown with one-second ticks
                            // starts on the send button. A timer still running from an earlier
                            // send, from this or another dialog, is cancelled first so that only
                            // the newest timer keeps ticking.
                            if (countDownTimer == null) {
                                countDownTimer =
                                    CodeCountDownTimer(
                                        60000,
                                        1000,
                                        tv_acquire_code
                                    )
                                countDownTimer?.start()
                            } else {
                                countDownTimer?.cancel()
                                countDownTimer =
                                    CodeCountDownTimer(
                                        60000,
                                        1000,
                                        tv_acquire_code
                                    )
                                countDownTimer?.start()
                            }
                        }
                    })
            }
        }
        //验证
        tv_verify.setOnClickListener {
            // The code is checked before the phone, so with both fields empty the user is asked
            // for the code first.
            if (codeLength == 0) {
                ToastUtil.showToast("请输入验证码")
            } else if (phoneLength == 0) {
                ToastUtil.showToast("请输入手机号")
            } else if (phoneLength != 11) {
                ToastUtil.showToast("手机号码有误，请重新输入")
            } else {
                val params =
                    RetrofitManagerZb.getInstance()
                        .getParamsZb(
                            BindingPhoneReq(
                                phone = et_phone_number.text.toString(),
                                code = et_sms_code.text.toString()
                            )
                        )
                val bodywx: RequestBody =
                    RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        params
                    )
                // Signed the same way as the send request.
                val md5 = MD5Coder.encode(params + params.length)
                api.bindingPhone(md5, bodywx).compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<*>>() {
                        override fun onNext(t: RespDTO<*>) {
                            handleResponse(t as RespDTO<Any?>)
                        }

                        fun handleResponse(t: RespDTO<Any?>) {
                            // The dialog cancelled here is the one captured by this call, so a
                            // reply always closes the dialog that sent its request.
                            dialog.cancel()
                            EventBus.getDefault().post(
                                EventMessage(
                                    3004,
                                    2
                                )
                            )
                        }
                    })
            }
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * Drives the send button for one countdown. Each tick keeps it unclickable with the inactive
     * background, and onFinish restores it.
     */
    class CodeCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        tv_acquire_code: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        val textView: TextView = tv_acquire_code

        /**
         * Restores the button's clickability and active background so a new code can be requested.
         */
        override fun onFinish() {
            textView.isClickable = true
            textView.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
            textView.setText("重新发送")
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            textView.isClickable = false
            textView.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
            // Whole seconds remain after integer division: 60,000 ms shows "重发（60s)" and 59,400 ms
            // shows "重发（59s)".
            textView.setText("重发（" + millisUntilFinished / 1000 + "s)")
        }

    }
}
