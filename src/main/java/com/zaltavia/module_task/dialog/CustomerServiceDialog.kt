/*
 * Shows a modal dialog that sends the user to customer service for a code, then submits that code
 * to complete the current task-center guide step. Both public entry points fill the same layout
 * with the current guide's title, icon and reward. They read the contact's image and name from
 * JSON stored in SPUtils under key_customer_service. A single dialogShowing flag is set when
 * either dialog opens and cleared on close or after a successful submit. On success the step data
 * from the server goes to StepRewardDialog and an EventMessage is posted on the default EventBus.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenter4StepData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CompleteTaskCenter4GuideStepReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_task.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * @Name: 自定义客服弹窗
 */
object CustomerServiceDialog {

    /**
     * Created once, when the object is first used, and shared by both dialogs for the completion
     * request.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * One flag for the whole object, not one per dialog, so closing any dialog built here clears
     * it for every open one.
     */
    private var dialogShowing = false

    /**
     * Overrides the flag directly; the dialogs themselves only clear it in their close and
     * successful-submit handlers.
     */
    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    fun isDialogShowing() : Boolean {
        return dialogShowing
    }

    /**
     * 显示步骤客服弹窗
     */
    @SuppressLint("SetTextI18n")
    fun showStepDialog(context: Context, mStepData: TaskCenter4StepData) {
        // Set before the view is built, so isDialogShowing already returns true while this call is
        // still running.
        dialogShowing = true
        // Holds the code field's length; the TextWatcher below updates it and the submit click
        // handler reads it, and it stays 0 until the user types.
        var codeLength = 0
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_task_center3_add_service, null)

        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = inflate.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tv_title = inflate.findViewById<TextView>(R.id.tv_title)
        val iv_title_icon = inflate.findViewById<ImageView>(R.id.iv_title_icon)
        val iv_qr_code = inflate.findViewById<ImageView>(R.id.iv_qr_code)
        val tv_save_pic = inflate.findViewById<TextView>(R.id.tv_save_pic)
        val tv_wechat_number = inflate.findViewById<TextView>(R.id.tv_wechat_number)
        val tv_copy_number = inflate.findViewById<TextView>(R.id.tv_copy_number)
        val et_number = inflate.findViewById<EditText>(R.id.et_number)
        val tv_go_complete = inflate.findViewById<TextView>(R.id.tv_go_complete)

        tv_title.text = mStepData.guides.current.name
        GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/" + mStepData.guides.current.img, iv_title_icon)
        // Parsed again on every show from the stored JSON; its img drives the QR image and the
        // save button, and its name drives the shown contact and the copy button.
        val customerService = AdConfigParser.fromJson(SPUtils.getInstance().get("key_customer_service", "") as String,
            TaskCenter4InfoData.Customer_service::class.java)
        // Only is_coin equal to 1 selects the coin wording; any other value, such as 0, selects
        // cash, so an amount of 5 is shown with the cash suffix and label.
        if (mStepData.guides.current.is_coin == 1) {
            tv_amount.text = mStepData.guides.current.amount.toString() + "个"
            tv_unit.text = "金币"
        } else {
            tv_amount.text = mStepData.guides.current.amount.toString() + "元"
            tv_unit.text = "现金"
        }

        GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/" + customerService.img, iv_qr_code)
        tv_wechat_number.text = customerService.name

        // 开启手指动画
        val iv_finger = inflate.findViewById<ImageView>(R.id.iv_finger)
        startFingerAnimation(iv_finger)

        tv_save_pic.setOnClickListener {
            // Downloading the bitmap and writing it to the gallery run on a new thread so the
            // click does not block the UI thread; the toast is posted back to the main thread, and
            // every click starts another thread.
            val downloadPic = Thread {
                BitmapUtils.saveGallery(BitmapUtils.getBitMap("http://upload.example/" + customerService.img), "customer_service_qr")
                runOnMainThread { ToastUtil.showToast("保存成功") }
            }
            downloadPic.start()
        }

        tv_copy_number.setOnClickListener {
            CopyUtils.copyText(customerService.name)
            ToastUtil.showToast("复制成功")
        }

        // With back and outside touches disabled below, this and a successful submit are the only
        // ways the dialog closes.
        iv_close.setOnClickListener {
            alertDialog.cancel()
            dialogShowing = false
        }
        et_number.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only the length is kept, and a null Editable counts as 0; the text itself is
                // read from et_number when the user submits.
                codeLength = s?.length ?: 0
            }

        })
        tv_go_complete.setOnClickListener {
            // Empty input shows a toast and sends nothing; whitespace-only input has a non-zero
            // length and is submitted as typed.
            if (codeLength == 0) {
                ToastUtil.showToast("请输入验证码")
            } else {
                // Serialises the current guide's step and the typed code into the request string
                // that both the body and the sign are built from.
                val stringReq = RetrofitManager.getInstance().getParams(CompleteTaskCenter4GuideStepReq(mStepData.guides.current.step, et_number.text.toString()))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stringReq)
                // The sign is the MD5 of the request string with its length appended; a
                // 20-character string is hashed as that string followed by 20, so body and sign
                // must come from the same string.
                val sign = MD5Coder.encode(stringReq + stringReq.length)
                // RxAdapter's transformers set the threads and map errors; only handleResponse is
                // overridden, so after a failed request the dialog stays open and the flag stays
                // set.
                commonService.completeTaskCenter4GuideStep(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter4StepData>>>() {
                        override fun handleResponse(t: RespDTO<BusDataDTO<TaskCenter4StepData>>) {
                            alertDialog.cancel()
                            dialogShowing = false
                            // The reward dialog gets the step data returned by the server, not the
                            // data this dialog was opened with.
                            val taskCenter4StepData = t.data.busData
                            StepRewardDialog.show(context, taskCenter4StepData)
                            // Notifies default-bus subscribers with event code 4002, after the
                            // reward dialog has been shown.
                            EventBus.getDefault().post(EventMessage<Any>(4002))
                        }
                    })
            }
        }

        // Outside touches and the back key cannot dismiss the dialog, so the flag cannot be left
        // set by a dismissal these handlers never see.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(inflate)
        // Full width and content height are applied before show.
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    /**
     * 显示资料客服弹窗
     */
    @SuppressLint("SetTextI18n")
    fun showInfoDialog(context: Context, mInfoData: TaskCenter4InfoData) {
        // Same flow as showStepDialog, but the guide comes from TaskCenter4InfoData; the submit
        // still sends that guide's step and expects TaskCenter4StepData back.
        dialogShowing = true
        var codeLength = 0
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_task_center3_add_service, null)

        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = inflate.findViewById<TextView>(R.id.tv_amount)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tv_title = inflate.findViewById<TextView>(R.id.tv_title)
        val iv_title_icon = inflate.findViewById<ImageView>(R.id.iv_title_icon)
        val iv_qr_code = inflate.findViewById<ImageView>(R.id.iv_qr_code)
        val tv_save_pic = inflate.findViewById<TextView>(R.id.tv_save_pic)
        val tv_wechat_number = inflate.findViewById<TextView>(R.id.tv_wechat_number)
        val tv_copy_number = inflate.findViewById<TextView>(R.id.tv_copy_number)
        val et_number = inflate.findViewById<EditText>(R.id.et_number)
        val tv_go_complete = inflate.findViewById<TextView>(R.id.tv_go_complete)

        tv_title.text = mInfoData.guides.current.name
        GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/" + mInfoData.guides.current.img, iv_title_icon)
        val customerService = AdConfigParser.fromJson(SPUtils.getInstance().get("key_customer_service", "") as String,
            TaskCenter4InfoData.Customer_service::class.java)
        // Same unit rule as the step dialog: 1 means coins, any other value means cash.
        if (mInfoData.guides.current.is_coin == 1) {
            tv_amount.text = mInfoData.guides.current.amount.toString() + "个"
            tv_unit.text = "金币"
        } else {
            tv_amount.text = mInfoData.guides.current.amount.toString() + "元"
            tv_unit.text = "现金"
        }

        GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/" + customerService.img, iv_qr_code)
        tv_wechat_number.text = customerService.name

        // 开启手指动画
        val iv_finger = inflate.findViewById<ImageView>(R.id.iv_finger)
        startFingerAnimation(iv_finger)

        // Saves the same QR image under the same gallery name as the step dialog.
        tv_save_pic.setOnClickListener {
            val downloadPic = Thread {
                BitmapUtils.saveGallery(BitmapUtils.getBitMap("http://upload.example/" + customerService.img), "customer_service_qr")
                runOnMainThread { ToastUtil.showToast("保存成功") }
            }
            downloadPic.start()
        }

        tv_copy_number.setOnClickListener {
            CopyUtils.copyText(customerService.name)
            ToastUtil.showToast("复制成功")
        }

        iv_close.setOnClickListener {
            alertDialog.cancel()
            dialogShowing = false
        }
        et_number.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                codeLength = s?.length ?: 0
            }

        })
        // Same rule as the step dialog: an empty field is refused before any request is built.
        tv_go_complete.setOnClickListener {
            if (codeLength == 0) {
                ToastUtil.showToast("请输入验证码")
            } else {
                val stringReq = RetrofitManager.getInstance().getParams(CompleteTaskCenter4GuideStepReq(mInfoData.guides.current.step, et_number.text.toString()))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), stringReq)
                // Same sign rule: MD5 of the request string followed by its length.
                val sign = MD5Coder.encode(stringReq + stringReq.length)
                commonService.completeTaskCenter4GuideStep(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter4StepData>>>() {
                        // Closes the dialog and clears the flag before opening the reward dialog,
                        // so the flag is already false while the reward dialog shows.
                        override fun handleResponse(t: RespDTO<BusDataDTO<TaskCenter4StepData>>) {
                            alertDialog.cancel()
                            dialogShowing = false
                            val taskCenter4StepData = t.data.busData
                            StepRewardDialog.show(context, taskCenter4StepData)
                            EventBus.getDefault().post(EventMessage<Any>(4002))
                        }
                    })
            }
        }

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(inflate)
        alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }


    /**
     * Loops a scale on the finger image: it grows from 70% to full size over 1500 ms, shrinks
     * back, and repeats without end.
     */
    private fun startFingerAnimation(target: ImageView) { // 开启动画

        // Without pivot arguments the scale is anchored at the view's top-left corner, so the
        // image grows toward the bottom right.
        val animation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        animation.duration = 1500
        // REVERSE makes every other repeat run backwards, so the size pulses instead of jumping
        // back to 70%.
        animation.repeatMode = Animation.REVERSE // 设置反复模式
        animation.repeatCount = Animation.INFINITE // 设置无限重复
        target.startAnimation(animation)

    }

}
