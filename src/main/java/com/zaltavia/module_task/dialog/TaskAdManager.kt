/*
 * Shows a centered dialog that loads one native app-download ad and unlocks a reward button once
 * the user has engaged with that ad. showAdDialog reads the ad slot code from the cached ad config
 * and builds the dialog, and AdDialogBinder requests the ad. A loaded ad is stored in the shared
 * currentAd, and bindAdView fills in its icon and text and attaches AdEventListener2. That
 * listener refreshes the status button on each status change and, after clicks, enables the get
 * button, whose press calls reportTask; ReportObserver then reloads the task list and closes the
 * dialog. adShown and currentAd live on the object, so only one dialog flow is tracked at a time.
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
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.dto.CompleteTaskCenter4ReportReq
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

import okhttp3.MediaType
import okhttp3.RequestBody

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object TaskAdManager {

    /**
     * Created once, when the object is first used; every report request goes through this single
     * service.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Reset to false when a dialog opens and set to true on any ad status change; the 15-second
     * fallback in onADClicked unlocks the reward only while it is still false.
     */
    private var adShown = false
    /**
     * Holds the most recently loaded ad for resumeAd; every successful load replaces it, so a
     * second dialog overwrites the first one's reference.
     */
    private var currentAd: NativeUnifiedADData? = null

    /**
     * App status codes compared with getAppStatus() in updateAdButton and onADClicked; they can be
     * changed through the setters below, and any change alters how every later status is read.
     */
    private var statusNotInstalled = 0
    private var statusActivate = 1
    private var statusDownloading = 4
    private var statusInstall = 8
    private var statusDownloadFailed = 16
    private var statusDownloadPending = 32
    private var statusInstalled = 64

    // Click listener for the dialog's reward button
    private object RewardClickListener : Layer.OnClickListener {
        /**
         * Registered through onClickToDismiss, so the same click that shows the toast also closes
         * the dialog.
         */
        override fun onClick(dialog: Layer, view: View) {
            ToastUtil.showToast("领取奖励")
        }
    }

    // Ad dialog content binder implementation
    private class AdDialogBinder(
        private val context: Context,
        private val adCode: String,
        private val viewModel: TaskCenterViewModel
    ) : Layer.DataBinder {
        override fun bindData(dialog: Layer) {
            // The cast is nullable, so a missing container fails only later, at the !! in
            // onADLoaded, once an app ad arrives.
            val container = dialog.getView(R.id.native_ad_container) as NativeAdContainer?
            val adListener: NativeADUnifiedListener = object : NativeADUnifiedListener {
                override fun onADLoaded(ads: List<NativeUnifiedADData>) {
                    // loadData(1) asks for a single ad, so only the first element is used; an
                    // empty list would throw here.
                    setCurrentAd(ads[0])
                    // Only app ads are shown, because the task depends on download and activation
                    // statuses; any other kind is destroyed and the dialog is closed with a retry
                    // message.
                    if (getCurrentAd()!!.isAppAd) {
                        bindAdView(context, getCurrentAd()!!, container!!, viewModel, dialog)
                    } else {
                        getCurrentAd()!!.destroy()
                        ToastUtil.showToast("任务被抢了，请重试！")
                        dialog.dismiss()
                    }
                }

                override fun onNoAD(error: AdError) {
                    // Only this error code gets the retry toast, but every failure still closes
                    // the dialog so the user is never left with an empty one.
                    if (error.errorCode == 5004) {
                        ToastUtil.showToast("任务被抢了，请重试！")
                    }
                    dialog.dismiss()
                    Log.d(
                        AdSdkUtils.instance.getTag(),
                        "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                }
            }
            // Results arrive through adListener rather than from this call.
            val adManager = NativeUnifiedAD(context, adCode, adListener)
            adManager.loadData(1)
            // Runs right after the request is started, so it destroys whatever ad currentAd still
            // holds at that moment.
            currentAd?.destroy()
        }
    }

    /**
     * Show task advertisement dialog
     */
    fun showAdDialog(context: Context, viewModel: TaskCenterViewModel) {
        // Cleared before each dialog so that the click fallback in AdEventListener2 judges only
        // this dialog's ad.
        setAdShown(false)
        // The cached config is a JSON string; when it is empty, adCode stays empty and the dialog
        // still opens with an empty slot code.
        val advertisement = SPUtils.getInstance().get("ad_express_dialog_new", "") as String
        var adCode = ""
        if (advertisement.isNotEmpty()) {
            var ads: List<AdConfig2Data.Ads>? = null
            val json = AdConfigParser.fromJson(advertisement, AdConfig2Data.BusData::class.java)
            val styles = json.styles
            if (styles != null) {
                // The loop has no break, so when several styles share the id the last one wins; a
                // matching style whose ads are null throws at the !!.
                for (style in styles) {
                    if (style.style_id == "35") {
                        ads = style.ads!!
                    }
                }
            }
            // Takes the first entry's code; with no matching style or an empty list, it falls back
            // to an empty string.
            adCode = ads?.firstOrNull()?.code ?: ""
        }

        // Because touches outside are ignored, the dialog stays open until the reward is claimed,
        // the ad load fails, a non-app ad is rejected, or the report succeeds.
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_task_down)
            .cancelableOnTouchOutside(false)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ZOOM)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000")) // black alpha 33
            .onClickToDismiss(RewardClickListener, R.id.ad_btn_get)
            .bindData(AdDialogBinder(context, adCode, viewModel))
            .show()
    }

    fun setAdShown(adShown: Boolean) {
        TaskAdManager.adShown = adShown
    }

    fun isAdShown(): Boolean {
        return adShown
    }

    fun setCurrentAd(currentAd: NativeUnifiedADData?) {
        TaskAdManager.currentAd = currentAd
    }

    fun getCurrentAd(): NativeUnifiedADData? {
        return currentAd
    }

    /**
     * 绑定广告和按钮
     */
    fun bindAdView(
        context: Context,
        nativeUnifiedADData: NativeUnifiedADData,
        mContainer: NativeAdContainer,
        viewModel: TaskCenterViewModel,
        dialog: Layer
    ) {
        Observable.create(NoopObserver())

        // Clicks on these views are routed through the ad SDK and reported to
        // AdEventListener2.onADClicked.
        val clickableViews = ArrayList<View>()
        nativeUnifiedADData.getAdPatternType()
        val icon = mContainer.findViewById<ImageView>(R.id.ad_logo)
        val titleTextView = mContainer.findViewById<TextView>(R.id.ad_title)
        val infoView = mContainer.findViewById<TextView>(R.id.ad_desc)
        val downloadButton = mContainer.findViewById<MyButton>(R.id.ad_btn_status)
        val getButton = mContainer.findViewById<MyButton>(R.id.ad_btn_get)
        // The reward button starts disabled; only the click handling in AdEventListener2 turns it
        // on.
        getButton.setTouch(false)

        // Animate the download button
        startScaleAnimation(downloadButton)

        // Fill in icon and text
        GlideEngine.createGlideEngine()
            .loadImage(context, nativeUnifiedADData.iconUrl, icon)
        titleTextView.text = nativeUnifiedADData.title
        infoView.text = nativeUnifiedADData.desc

        // Bind the view for interactions
        clickableViews.add(mContainer)
        clickableViews.add(downloadButton)

        // Sets the initial status text before binding, so the button is already correct before any
        // status-change callback arrives.
        updateAdButton(downloadButton, getButton, nativeUnifiedADData)
        nativeUnifiedADData.bindAdToView(context, mContainer, null, clickableViews)
        // The listener keeps the dialog so that a successful report can dismiss it later.
        nativeUnifiedADData.setNativeAdEventListener(
            AdEventListener2(
                nativeUnifiedADData,
                downloadButton,
                getButton,
                viewModel,
                dialog
            )
        )
    }

    /**
     * 更新下载按钮状态
     */
    fun updateAdButton(button: Button, buttonGet: MyButton, nativeUnifiedADData: NativeUnifiedADData) {
        Log.e("XXXXXXXX", nativeUnifiedADData.getAppStatus().toString())
        // The when branches are checked in order and the first match wins; for example, the
        // downloading status with progress 42 shows "42%". The installed status and any unknown
        // code fall through to else.
        val appStatus = nativeUnifiedADData.getAppStatus()
        when {
            // These two statuses also disable the reward button again, so a restarted download
            // re-locks it; the other statuses leave its state unchanged.
            appStatus == getStatusNotInstalled() || appStatus == getStatusDownloadPending() -> {
                button.text = "下载"
                buttonGet.setTouch(false)
                buttonGet.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
            }
            appStatus == getStatusActivate() -> button.text = "去激活"
            appStatus == getStatusDownloading() -> button.text = nativeUnifiedADData.getProgress().toString() + "%"
            appStatus == getStatusInstall() -> button.text = "安装"
            appStatus == getStatusDownloadFailed() -> button.text = "下载失败"
            else -> button.text = "浏览"
        }
    }

    fun setStatusNotInstalled(statusNotInstalled: Int) {
        TaskAdManager.statusNotInstalled = statusNotInstalled
    }

    fun getStatusNotInstalled(): Int {
        return statusNotInstalled
    }

    fun setStatusActivate(statusActivate: Int) {
        TaskAdManager.statusActivate = statusActivate
    }

    fun getStatusActivate(): Int {
        return statusActivate
    }

    fun setStatusDownloading(statusDownloading: Int) {
        TaskAdManager.statusDownloading = statusDownloading
    }

    fun getStatusDownloading(): Int {
        return statusDownloading
    }

    fun setStatusInstall(statusInstall: Int) {
        TaskAdManager.statusInstall = statusInstall
    }

    fun getStatusInstall(): Int {
        return statusInstall
    }

    fun setStatusDownloadFailed(statusDownloadFailed: Int) {
        TaskAdManager.statusDownloadFailed = statusDownloadFailed
    }

    fun getStatusDownloadFailed(): Int {
        return statusDownloadFailed
    }

    fun setStatusDownloadPending(statusDownloadPending: Int) {
        TaskAdManager.statusDownloadPending = statusDownloadPending
    }

    fun getStatusDownloadPending(): Int {
        return statusDownloadPending
    }

    fun setStatusInstalled(statusInstalled: Int) {
        TaskAdManager.statusInstalled = statusInstalled
    }

    fun getStatusInstalled(): Int {
        return statusInstalled
    }

    /**
     * Resumes the current ad, if any
     */
    fun resumeAd() {
        // Does nothing until the first ad has loaded.
        if (currentAd != null) {
            currentAd!!.resume()
        }
    }

    // Empty source body; the stream created with it is never subscribed
    class NoopObserver: ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        }

    }

    // 广告事件监听
    class AdEventListener2(
        private val ad: NativeUnifiedADData,
        private val statusButton: MyButton,
        private val getButton: MyButton,
        private val viewModel: TaskCenterViewModel,
        private val dialog: Layer
    ) : NativeADEventListener {
        /**
         * Counts clicks on this one ad; only the first click schedules the fallback timer.
         */
        private var clickCount = 0

        override fun onADStatusChanged() {
            Log.d(AdSdkUtils.instance.getTag(), "广告状态变化 --->" + ad.getAppStatus())
            val downloadButton: Button = statusButton
            updateAdButton(downloadButton, getButton, ad)
            // Any status change marks the download flow as started, which stops the 15-second
            // fallback from unlocking the reward.
            setAdShown(true)
        }

        override fun onADError(error: com.qq.e.comm.util.AdError) {
            Log.d(
                AdSdkUtils.instance.getTag(),
                "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg
            )
        }

        override fun onADClicked() {
            clickCount++
            Log.d(AdSdkUtils.instance.getTag(), "广告被点击")

            // If the ad's app is in the activate state at click time, the reward unlocks on the
            // main thread after a 666 ms delay.
            if (ad.getAppStatus() == getStatusActivate()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    statusButton.text = "已完成"
                    statusButton.setTouch(false)
                    statusButton.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                    getButton.setTouch(true)
                    getButton.setBackgroundResource(R.drawable.bg_50dp_btn_select)
                    // This replaces any earlier listener instead of adding one; reportTask runs
                    // only when DoubleClick.isFastClick() returns true.
                    getButton.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            reportTask(1, viewModel, dialog)
                        }
                    }
                }, 666)
            }

            // For example, the user clicks once and no status change arrives within 15 seconds;
            // adShown stays false and the reward unlocks anyway. If a status change comes first,
            // this block does nothing.
            if (clickCount == 1) {
                // This postDelayed is the project's extension called on the listener itself, not
                // Handler.postDelayed.
                this.postDelayed(15000L) {
                    if (!isAdShown()) {
                        statusButton.text = "已完成"
                        statusButton.setTouch(false)
                        statusButton.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                        getButton.setTouch(true)
                        getButton.setBackgroundResource(R.drawable.bg_50dp_btn_select)
                        getButton.setOnClickListener {
                            if (DoubleClick.isFastClick()) {
                                reportTask(1, viewModel, dialog)
                            }
                        }
                    }
                }
            }
        }

        override fun onADExposed() {
            Log.d(AdSdkUtils.instance.getTag(), "广告曝光")
        }
    }

    /**
     * Scales from 1.0 to 1.2 around the view's center over 1000 ms and reverses forever, so the
     * button pulses for as long as it is shown.
     */
    private fun startScaleAnimation(button: MyButton) {
        val scaleAnimation = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 1000
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        button.startAnimation(scaleAnimation)
    }

    private fun reportTask(taskType: Int, viewModel: TaskCenterViewModel, dialog: Layer) {
        val json = RetrofitManager.getInstance().getParams(CompleteTaskCenter4ReportReq(1, 0))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The hash passed with the request is the MD5 of the JSON followed by its length; for a
        // 20-character JSON, the input is the JSON plus "20".
        val md5 = MD5Coder.encode(json + json.length)
        // Threading and error mapping come from the shared RxAdapter transformers, and errors are
        // handled by BaseObserver.
        commonService.reportTaskCenter4Task(md5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReportObserver(taskType, viewModel, dialog))
    }

    class ReportObserver(
        private val taskType: Int,
        private val viewModel: TaskCenterViewModel,
        private val dialog: Layer
    ) : BaseObserver<RespDTO<TaskCenter4InfoData>>() {
        override fun onNext(t: RespDTO<TaskCenter4InfoData>) {
            // Only type 1 refreshes the task list and closes the dialog; both calls to reportTask
            // in this object pass 1.
            if (taskType == 1) {
                viewModel.loadTask4()
                dialog.dismiss()
            }
        }
    }
}
