/*
 * Opens a dialog that loads one native ad, using an ad code read from cached config, and shows its
 * icon, title and description. The claim button is enabled only after the user clicks the ad and a
 * delay passes. showDownloadDialog resolves the code and shows an AnyLayer dialog whose
 * AdLoadBinder requests the ad. On load, bindAdView fills the views and registers
 * AdEventListener2, which unlocks the claim button. The claim button calls reportCompletion, and
 * ReportTaskObserver then reloads tasks and closes the dialog. dialogShowing and nativeAd are
 * shared state across these calls, and resumeAd relies on nativeAd.
 */
package com.zaltavia.module_task.dialog

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.dto.CompleteTaskCenter3ReportReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

/**
 * 原生广告任务弹窗辅助类
 */
object NativeAdTaskHelper {
    
    // 进度状态
    var dialogShowing = false
    /**
     * These values are matched against getAppStatus() in updateButtonState and onADClicked. They
     * are distinct powers of two, so each when branch matches exactly one status.
     */
    var statusInit: Int = 0//默认
    var statusActivate: Int = 1
    var statusProgress: Int = 4//下载中
    var statusInstall: Int = 8
    var statusFailed: Int = 16//下载失败
    var statusDownload: Int = 32//待下载
    var statusBrowse: Int = 64
    
    // 公共服务
    private val commonService = RetrofitManager.getInstance().getmRetrofit()
        .create(CommonService::class.java)
    
    // 记录原生ad广告数据
    var nativeAd: NativeUnifiedADData? = null
    
    /**
     * 显示下载弹窗
     */
    fun showDownloadDialog(context: Context, mViewModel: TaskCenterViewModel) {
        // Reset on every show so the 15-second unlock in onADClicked can still fire.
        // onADStatusChanged sets this back to true.
        dialogShowing = false
        
        // 获取广告标识
        val str = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // code stays empty when the cached string is missing or no style has id "35".
        var code = ""
        if (!str.isNullOrEmpty()) {
            val mAd = AdConfigParser.fromJson(str, AdConfig2Data.BusData::class.java)
            val styles = mAd.styles
            var dataList: ArrayList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                for (i in styles.indices) {
                    // If several styles match, each overwrites dataList, so the last match wins.
                    if (styles[i].style_id == "35") {
                        dataList = styles[i].ads!!
                    }
                }
            }
            // Only the first ad's code is used, and an empty or null list gives "".
            code = dataList?.firstOrNull()?.code ?: ""
        }
        
        // Tapping ad_btn_get shows a toast and dismisses the layer. AdLoadBinder runs when the
        // layer binds its views.
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.dialog_task_down)
            .cancelableOnTouchOutside(false)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ZOOM)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(ToastClickListener, R.id.ad_btn_get)
            .bindData(AdLoadBinder(context, code, mViewModel))
            .show()
    }
    
    /**
     * 绑定广告视图
     */
    fun bindAdView(
        context: Context,
        ad: NativeUnifiedADData,
        mContainer: NativeAdContainer,
        mViewModel: TaskCenterViewModel,
        dialog: Layer
    ) {
        // The click counter is shared with AdEventListener2 across all events of this ad, so only
        // the first click schedules the 15-second unlock.
        val count = Ref.IntRef()
        
        Observable.create(EmptyAdCallback())
        
        //设置要注册响应用户点击的view
        val list = ArrayList<View>()
        ad.adPatternType
        val logoImg: ImageView = mContainer.findViewById(R.id.ad_logo)
        val titleTxt: TextView = mContainer.findViewById(R.id.ad_title)
        val descTxt: TextView = mContainer.findViewById(R.id.ad_desc)
        val statusBtn: MyButton = mContainer.findViewById(R.id.ad_btn_status)
        val getBtn: MyButton = mContainer.findViewById(R.id.ad_btn_get)
        // The claim button stays untouchable until the event listener enables it.
        getBtn.setTouch(false)
        startPulseAnimation(statusBtn)
        
        GlideEngine.createGlideEngine().loadImage(context, ad.iconUrl, logoImg)
        titleTxt.text = ad.title
        descTxt.text = ad.desc
        
        //将可以点击的view和按钮注册到sdk上
        list.add(mContainer)
        // Only the container and the status button are registered with the SDK, so a tap on either
        // counts as an ad click, while taps on getBtn stay local.
        list.add(statusBtn)
        
        // The buttons start from the ad's current status. For example, status 0 or 32 shows "下载"
        // and keeps the claim button off.
        updateButtonState(statusBtn, getBtn, ad)
        //注册点击事件
        ad.bindAdToView(context, mContainer, null, list)
        ad.setNativeAdEventListener(AdEventListener2(ad, statusBtn, getBtn, count, mViewModel, dialog))
    }
    
    /**
     * 更新按钮状态
     */
    fun updateButtonState(button: Button, buttonGet: MyButton, ad: NativeUnifiedADData) {
        Log.e("XXXXXXXX", ad.getAppStatus().toString());
        // Only the init/download branch touches buttonGet; other statuses change only the text, so
        // a claim button enabled earlier stays enabled. For example, status 4 with progress 37
        // shows "37%".
        when (ad.getAppStatus()) {
            statusInit, statusDownload -> {
                button.setText("下载")
                buttonGet.setTouch(false)
                buttonGet.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
            }
            
            statusActivate -> button.setText("去激活")
            statusProgress -> button.setText(ad.getProgress().toString() + "%")
            statusInstall -> button.setText("安装")
            statusFailed -> button.setText("下载失败")
            else -> button.setText("浏览")
            
        }
    }
    
    /**
     * 恢复广告
     */
    fun resumeAd() {
        // Does nothing until an ad has been loaded.
        if (nativeAd != null) {
            nativeAd?.resume()
        }
    }
    
    /**
     * 开始脉冲动画
     */
    private fun startPulseAnimation(view: MyButton) {
        // Scales from 1.0 to 1.2 around the view's center. With REVERSE and INFINITE it grows for
        // 1000 ms, shrinks for 1000 ms, and repeats until the animation is cleared.
        val scaleAnimation = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000
        scaleAnimation.repeatMode = Animation.REVERSE // 设置重复模式为反向
        scaleAnimation.repeatCount = Animation.INFINITE // 设置重复次数为无限循环
        view.startAnimation(scaleAnimation)
    }
    
    /**
     * 报告任务完成
     */
    private fun reportCompletion(i: Int, model: TaskCenterViewModel, dialog: Layer) {
        // getParams turns the request object into the JSON string that is sent as the body.
        val request = RetrofitManager.getInstance()
            .getParams(CompleteTaskCenter3ReportReq(i))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            request
        )
        // The signature is the MD5 of the request text with its length appended. A 42-character
        // request, for example, hashes request + "42".
        val sign = MD5Coder.encode(request + request.length)
        // The schedulers transformer and the exception transformer are applied before subscribing,
        // and ReportTaskObserver receives the response.
        commonService.reportTaskCenter3Task(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReportTaskObserver(i, model, dialog))
    }
    
    /**
     * ToastClickListener 内部类
     */
    internal object ToastClickListener : Layer.OnClickListener {
        override fun onClick(dialog: Layer, view: View) {
            // Only shows the toast; dismissal comes from onClickToDismiss.
            ToastUtil.showToast("领取奖励")
        }
    }
    
    /**
     * AdLoadBinder 内部类
     */
    internal class AdLoadBinder(
        private val context: Context,
        private val code: String,
        private val viewModel: TaskCenterViewModel
    ) : Layer.DataBinder {
        override fun bindData(dialog: Layer) {
            // The ad is rendered into this container from the dialog layout.
            val mContainer = dialog.getView(R.id.native_ad_container) as NativeAdContainer
            val adManager = NativeUnifiedAD(context, code, object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                    // Only the first ad in the result is kept, and it replaces any ad already
                    // stored in the shared nativeAd.
                    nativeAd = ads[0]
                    // Only app ads are shown; any other ad is destroyed and the dialog closes with
                    // a toast.
                    if (nativeAd!!.isAppAd) {
                        // 可以做判断来排除非应用类广告数据
                        bindAdView(context, nativeAd!!, mContainer, viewModel, dialog)
                    } else {
                        nativeAd!!.destroy()
                        ToastUtil.showToast("任务被抢了，请重试！")
                        dialog.dismiss()
                    }
                }
                
                override fun onNoAD(error: AdError) {
                    // Only error code 5004 shows the toast, but every no-ad path closes the
                    // dialog.
                    if (error.errorCode == 5004) {
                        ToastUtil.showToast("任务被抢了，请重试！")
                    }
                    dialog.dismiss()
                    Log.d(
                        AdSdkUtils.getTag(),
                        "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                }
            })
            // Asks for one ad, and results arrive through the listener above.
            adManager!!.loadData(1)
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
        }
    }
    
    /**
     * AdEventListener 内部类
     */
    class AdEventListener2(
        private val data: NativeUnifiedADData,
        private val button: MyButton,
        private val button1: MyButton,
        private val ref: Ref.IntRef,
        private val model: TaskCenterViewModel,
        private val dialog: Layer
    ) : NativeADEventListener {
        override fun onADExposed() {
            Log.d(AdSdkUtils.getTag(), "广告曝光")
        }
        
        override fun onADClicked() {
            // The counter grows on every click, but only the first click (count 1) schedules the
            // delayed unlock, so later clicks add no more timers.
            ref.element++
            if (ref.element == 1) {
                // After 15000 ms the claim button unlocks only if no status change has set
                // dialogShowing to true in the meantime.
                postDelayed(15000) {
                    if (!dialogShowing) {
                        button.setText("已完成")
                        button.setTouch(false)
                        button.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                        button1.setTouch(true)
                        button1.setBackgroundResource(R.drawable.bg_50dp_btn_select)
                        button1.setOnClickListener {
                            // The report is sent only when DoubleClick.isFastClick() returns true.
                            if (DoubleClick.isFastClick()) {
                                reportCompletion(1, model, dialog)
                            }
                        }
                    }
                }
            }
            Log.d(
                AdSdkUtils.getTag(),
                "广告被点击"
            )
            // A click while the app status is statusActivate unlocks after 666 ms, whatever the
            // click count or dialogShowing.
            if (data.getAppStatus() == statusActivate) {
                Handler(Looper.getMainLooper()).postDelayed({
                    button.setText("已完成")
                    button.setTouch(false)
                    button.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                    button1.setTouch(true)
                    button1.setBackgroundResource(R.drawable.bg_50dp_btn_select)
                    button1.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            reportCompletion(1, model, dialog)
                        }
                    }
                }, 666)
            }
        }
        
        override fun onADError(error: AdError) {
            Log.d(
                AdSdkUtils.getTag(), "错误回调 error code :" +
                        error.errorCode + "  error msg: " + error.errorMsg
            )
        }
        
        override fun onADStatusChanged() {
            Log.d(
                AdSdkUtils.getTag(),
                "广告状态变化 --->" + data.getAppStatus()
            )
            // Every status change rewrites the status text and sets dialogShowing, which stops a
            // pending 15-second unlock from changing the buttons.
            updateButtonState(button, button1, data)
            dialogShowing = true
        }
    }
    
    /**
     * ReportTaskObserver 内部类
     */
    class ReportTaskObserver(
        private val taskType: Int,
        private val viewModel: TaskCenterViewModel,
        private val dialog: Layer
    ) : BaseObserver<RespDTO<TaskCenter3InfoData>>() {
        override fun onNext(t: RespDTO<TaskCenter3InfoData>) {
            handleResult(t)
        }
        
        fun handleResult(t: RespDTO<TaskCenter3InfoData>) {
            // Only task type 1 reloads the task list and closes the dialog, and reportCompletion
            // here always passes 1.
            if (taskType == 1) {
                viewModel.loadTask3()
                dialog.dismiss()
            }
            
        }
    }
    
    /**
     * EmptyAdCallback 内部类
     */
    class EmptyAdCallback : ObservableOnSubscribe<Boolean> {
        /**
         * Emits nothing and never completes.
         */
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {}
    }
}
