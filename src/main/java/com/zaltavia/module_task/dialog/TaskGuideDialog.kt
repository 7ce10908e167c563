/*
 * Shows a modal dialog that guides the user through one download task backed by a native ad, and
 * pays the step reward once the task is claimed. Both show functions fill the header and reward
 * text from guides.current. Then bindAdViews reads the ad slot from stored config and requests one
 * ad, and NativeAdListener redraws the text and wires the action button depending on whether the
 * task is done and whether the ad is an app ad. AdEventHandler follows clicks and install status
 * through the shared flags adReady and rewardDone. Every claim goes through reportTaskCompletion,
 * whose TaskReportObserver chains the step-completion request and closes the dialog.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenter4StepData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CompleteTaskCenter3GuideStepReq
import com.zaltavia.frame.api.dto.CompleteTaskCenter4ReportReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.entity.EventMessage
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_task.R
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Singleton, so the flags below are shared by every dialog it shows; opening a new guide resets
 * adReady and rewardDone for whichever dialog is still on screen.
 */
object TaskGuideDialog {

    // 使用RetrofitManager获取CommonService
    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    
    // 引导任务相关变量
    var guideActive = false
    /**
     * Holds the ad last delivered to onADLoaded, which is the only place it is assigned;
     * bindAdViews calls destroy on whatever it holds right after starting a new request.
     */
    var currentAd: NativeUnifiedADData? = null
    /**
     * Becomes true on any ad status-change callback and is reset only when a guide is shown; the
     * 15-second fallback in onADClicked offers the claim button only while it is still false.
     */
    var adReady = false
    /**
     * Set true once the ad reports statusInstalled; onADClicked reads it to choose between
     * reporting completion and showing the retry state.
     */
    private var rewardDone = false
    
    // 广告状态值
    var statusNone = 0
    /**
     * Compared with getAppStatus() in updateButtonText and AdEventHandler; each value is a
     * distinct power of two, so at most one branch can match a given status.
     */
    var statusInstallable = 1
    var statusDownloading = 4
    var statusInstalled = 8
    var statusFailed = 16
    var statusOpened = 32
    var statusOther = 64

    // 显示步骤引导
    @SuppressLint("SetTextI18n")
    fun showStepGuide(context: Context, data: TaskCenter4StepData) {
        // 初始化状态
        adReady = false
        // Reset before a new ad is requested, so state left by an earlier dialog cannot unlock the
        // claim path; guideActive is cleared again by the close icon or by the step-request
        // result.
        rewardDone = false
        guideActive = true

        // 创建对话框
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with a null parent and passed to setView below; bindAdViews and the listeners
        // look their views up again from this same root.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_taskcenter4_gdt_download_task, null)

        // 初始化视图
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        val tv2 = view.findViewById<TextView>(R.id.tv2)
        val tv3 = view.findViewById<TextView>(R.id.tv3)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val ivTitleIcon = view.findViewById<ImageView>(R.id.iv_title_icon)
        val ivImg = view.findViewById<ImageView>(R.id.iv_img)
        val tvGoComplete = view.findViewById<TextView>(R.id.tv_go_complete)
        val ivFinger = view.findViewById<ImageView>(R.id.iv_finger)
        val flLayout = view.findViewById<FrameLayout>(R.id.fl_layout)
        val flContainer = view.findViewById<FrameLayout>(R.id.fl_container)
        val llNoData = view.findViewById<LinearLayout>(R.id.ll_no_data)
        val ivDefault = view.findViewById<ImageView>(R.id.iv_default)
        val mContainer = view.findViewById<NativeAdContainer>(R.id.native_ad_container)

        // 启动手指动画
        animateFinger(ivFinger)

        // 设置标题和图片
        tvTitle.text = data.guides.current.name
        // current.img is appended to a fixed host prefix, so img must be a path relative to that
        // host.
        GlideEngine.createGlideEngine().loadImage(context, "http://images.example/" + data.guides.current.img, ivTitleIcon)

        // 设置任务状态
        if (data.guides.current.has >= data.guides.current.need) {
            // Done when has reaches need. For example, has 3 and need 3 shows only the headline
            // plus the claim label, while has 1 and need 3 shows the three-part reward line.
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.GONE
            tv3.visibility = View.GONE
            tv1.text = "任务已完成，点击下方领取奖励"
            tvGoComplete.text = "领取奖励"
        } else {
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
            tv3.visibility = View.VISIBLE
            tv1.text = "完成下方任务，领取"
            
            // An is_coin of 1 labels the amount in coins and any other value labels it as cash;
            // for example, amount 50 with is_coin 1 renders as 50 followed by the coin word.
            if (data.guides.current.is_coin == 1) {
                tv2.text = data.guides.current.amount.toString() + "金币"
            } else {
                tv2.text = data.guides.current.amount.toString() + "元"
            }
            
            tv3.text = "奖励"
            tvGoComplete.text = "去完成"
        }

        // 绑定广告视图
        bindAdViews(dialog, view, data.guides)

        // 关闭按钮点击事件
        ivClose.setOnClickListener(DismissClickListener(dialog))

        // 显示对话框
        dialog.setCanceledOnTouchOutside(false)
        // Back press and outside touches cannot close the dialog. The paths here that close it are
        // the close icon and the two outcomes of the step-completion request.
        dialog.setCancelable(false)
        dialog.setView(view)
        // The window layout is set after setView and before show, stretching the dialog to full
        // screen width with height fitted to content.
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    // 显示信息引导
    @SuppressLint("SetTextI18n")
    fun showInfoGuide(context: Context, data: TaskCenter4InfoData) {
        // 初始化状态
        adReady = false
        // Same flow as showStepGuide. The only difference is that the close icon uses
        // CancelClickListener, whose onClick does the same as DismissClickListener's.
        rewardDone = false
        guideActive = true

        // 创建对话框
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_taskcenter4_gdt_download_task, null)

        // 初始化视图
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        val tv2 = view.findViewById<TextView>(R.id.tv2)
        val tv3 = view.findViewById<TextView>(R.id.tv3)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val ivTitleIcon = view.findViewById<ImageView>(R.id.iv_title_icon)
        val ivImg = view.findViewById<ImageView>(R.id.iv_img)
        val tvGoComplete = view.findViewById<TextView>(R.id.tv_go_complete)
        val ivFinger = view.findViewById<ImageView>(R.id.iv_finger)
        val flLayout = view.findViewById<FrameLayout>(R.id.fl_layout)
        val flContainer = view.findViewById<FrameLayout>(R.id.fl_container)
        val llNoData = view.findViewById<LinearLayout>(R.id.ll_no_data)
        val ivDefault = view.findViewById<ImageView>(R.id.iv_default)
        val mContainer = view.findViewById<NativeAdContainer>(R.id.native_ad_container)

        // 启动手指动画
        animateFinger(ivFinger)

        // 设置标题和图片
        tvTitle.text = data.guides.current.name
        GlideEngine.createGlideEngine().loadImage(context, "http://images.example/" + data.guides.current.img, ivTitleIcon)

        // 设置任务状态
        if (data.guides.current.has >= data.guides.current.need) {
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.GONE
            tv3.visibility = View.GONE
            tv1.text = "任务已完成，点击下方领取奖励"
            tvGoComplete.text = "领取奖励"
        } else {
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
            tv3.visibility = View.VISIBLE
            tv1.text = "完成下方任务，领取"
            
            if (data.guides.current.is_coin == 1) {
                tv2.text = data.guides.current.amount.toString() + "金币"
            } else {
                tv2.text = data.guides.current.amount.toString() + "元"
            }
            
            tv3.text = "奖励"
            tvGoComplete.text = "去完成"
        }

        // 绑定广告视图
        bindAdViews(dialog, view, data.guides)

        // 关闭按钮点击事件
        ivClose.setOnClickListener(CancelClickListener(dialog))

        // 显示对话框
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    // 手指动画
    private fun animateFinger(ivFinger: ImageView) {
        // Scales the finger from 70% to full size over 1500 ms and repeats in reverse without end,
        // giving a pulsing hint over the action button.
        val fingerAnim = ScaleAnimation(0.7f, 1f, 0.7f, 1f)
        fingerAnim.duration = 1500
        fingerAnim.repeatMode = Animation.REVERSE
        fingerAnim.repeatCount = Animation.INFINITE
        ivFinger.startAnimation(fingerAnim)
    }

    // 加载模板广告
    private fun loadExpressAd(flLayout: FrameLayout, flContainer: FrameLayout) {
        // 创建广告管理器
        val mTTAdManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        
        // 设置加载监听器
        mTTAdManager.setLoadListener(LoadListener())

        // 设置广告状态监听器
        mTTAdManager.setAdListener(ExpressAdListener())

        // 加载广告
        mTTAdManager.loadDialogAd(flLayout, flContainer, flLayout, flContainer)
    }

    // 绑定广告视图
    private fun bindAdViews(dialog: AlertDialog, view: View, guides: TaskCenter4InfoData.Guides) {
        // Looks its views up again from the dialog root, so the refresh and retry buttons can call
        // it again with just the dialog, view and guides.
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        val tv2 = view.findViewById<TextView>(R.id.tv2)
        val tv3 = view.findViewById<TextView>(R.id.tv3)
        val ivImg = view.findViewById<ImageView>(R.id.iv_img)
        val llNoData = view.findViewById<LinearLayout>(R.id.ll_no_data)
        val ivDefault = view.findViewById<ImageView>(R.id.iv_default)
        val mContainer = view.findViewById<NativeAdContainer>(R.id.native_ad_container)
        val tv_go_complete = view.findViewById<TextView>(R.id.tv_go_complete)

        // 获取广告位ID（取style_id为35的第一个广告）
        val ad_express_dialog_new = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // The loop does not stop at the first match, so when several styles carry id 35, the last
        // one's ads list is used.
        val ad_id = if (ad_express_dialog_new.isNullOrEmpty()) {
            ""
        } else {
            val allConfig = AdConfigParser.parse(ad_express_dialog_new, AdConfig2Data.BusData::class.java)
            var busData: List<AdConfig2Data.Ads>? = null
            val styles = allConfig.styles
            if (styles != null) {
                val size = styles.size
                for (i in 0 until size) {
                    if (styles.get(i).style_id == "35") {
                        busData = styles.get(i).ads
                    }
                }
            }

            // Without a style 35 that has a non-empty ads list and a non-null code, the slot id
            // is an empty string.
            busData?.firstOrNull()?.code ?: ""

        }
        // Logs the resolved slot id, which is empty when no usable style 35 entry was found.
        Log.e("XXXXX",ad_id)
        // The listener captures every view it needs plus guides, so the load result can redraw the
        // whole dialog without a reference back to the show function.
        val unifiedADListener: NativeADUnifiedListener = NativeAdListener(
            guides, tv1, tv2, tv3, tv_go_complete, ivImg, ivDefault,
            llNoData, dialog, view, mContainer
        )
        // The ad is built against the current activity rather than the dialog's context. After
        // loadData, the ad held in currentAd at that moment is destroyed; only onADLoaded stores
        // the new one.
        val nativeADUnifiedAD = NativeUnifiedAD(ActivityManager.getInstance().currentActivity(), ad_id,
            unifiedADListener)
        // 发起广告请求，加载1条广告数据
        nativeADUnifiedAD.loadData(1)

        // 销毁之前保存的广告
        currentAd?.destroy()
    }

    // 绑定原生广告数据
    fun bindNativeAd(
        dialog: AlertDialog,
        context: Context,
        ad: NativeUnifiedADData,
        mContainer: NativeAdContainer,
        iv_img: ImageView,
        tv_go_complete: TextView,
        view: View,
        data1: TaskCenter4InfoData.Guides
    ) {
        // Click counter shared with AdEventHandler. It starts at 0, so the first click makes it 1
        // and arms the 15-second fallback exactly once per bound ad.
        val ref = Ref.IntRef()
        ref.element = 0
        
        // 创建一个空的Observable（未订阅）
        Observable.create(EmptyBooleanObserver())

        // 自定义交互视图
        val clickableViews = ArrayList<View>()
        
        ad.getAdPatternType()
        // Both the image and the action button are passed to bindAdToView as clickable views, so a
        // tap on either reaches AdEventHandler.onADClicked.
        GlideEngine.createGlideEngine().loadImage(context, ad.getImgUrl(), iv_img)
        clickableViews.add(iv_img)
        
        // 添加按钮作为可点击区域
        clickableViews.add(tv_go_complete)
        // The button text is set from the current install status before binding, and
        // onADStatusChanged keeps it in sync afterwards.
        updateButtonText(tv_go_complete, ad)

        // 绑定广告到视图
        ad.bindAdToView(context, mContainer, null, clickableViews)
        
        // 设置广告事件监听器
        ad.setNativeAdEventListener(AdEventHandler(ad, tv_go_complete, ref, dialog, data1, view))
    }

    // 根据广告状态设置按钮文本
    fun updateButtonText(button: TextView, ad: NativeUnifiedADData) {
        Log.e("XXXXXXXX",ad.getAppStatus().toString())
        val appStatus = ad.getAppStatus()
        // statusNone and statusOpened show the go-complete label, and statusDownloading shows
        // progress (for example, progress 37 gives 37%). Installable and installed both show the
        // claim label, failed shows the failure label, and any other value, such as 64, falls back
        // to go-complete.
        if (appStatus == statusNone || appStatus == statusOpened) {
            button.setText("去完成")
        } else if (appStatus == statusInstallable) {
            button.setText("领取奖励")
        } else if (appStatus == statusDownloading) {
            button.setText(ad.getProgress().toString() + "%")
        } else if (appStatus == statusInstalled) {
            button.setText("领取奖励")
        } else if (appStatus == statusFailed) {
            button.setText("下载失败")
        } else {
            button.setText("去完成")
        }
    }

    // 上报任务完成
    private fun reportTaskCompletion(dialog: AlertDialog, guides: TaskCenter4InfoData.Guides) {
        // 使用统一的参数处理方式
        val json = RetrofitManager.getInstance()
            .getParams(CompleteTaskCenter4ReportReq(1, 0))
        
        // The JSON from getParams is sent as the body. The sign is the MD5 of that JSON with its
        // character length appended, so a 40-character JSON is hashed together with the text 40.
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)

        // 使用统一的签名生成方式
        val sign = MD5Coder.encode(json + json.length)
        
        // 发起请求
        service.reportTaskCenter4Task(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskReportObserver(guides, dialog))
    }

    // 广告监听器
    class NativeAdListener(
        private val guides: TaskCenter4InfoData.Guides,
        private val tv1: TextView,
        private val tv2: TextView,
        private val tv3: TextView,
        private val tv_go_complete: TextView,
        private val ivImg: ImageView,
        private val ivDefault: ImageView,
        private val llNoData: LinearLayout,
        private val dialog: AlertDialog,
        private val view: View,
        private val container: NativeAdContainer
    ) : NativeADUnifiedListener {
        /**
         * Without an ad, a finished task still lets the user claim with the default image shown.
         * An unfinished task shows the empty state, a toast, and a button that requests a fresh
         * ad.
         */
        override fun onNoAD(error: AdError) {
            // 失败逻辑处理
            if (guides.current.has >= guides.current.need) {
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.GONE
                tv3.visibility = View.GONE
                tv1.text = "任务已完成，点击下方领取奖励"
                tv_go_complete.text = "领取奖励"

                ivImg.visibility = View.GONE
                ivDefault.visibility = View.VISIBLE
                llNoData.visibility = View.GONE

                // The claim request is sent only when DoubleClick.isFastClick() returns true at
                // tap time.
                tv_go_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (DoubleClick.isFastClick()) {
                            reportTaskCompletion(dialog, guides)
                        }
                    }
                })
            } else {
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
                tv1.text = "完成下方任务，领取"

                if (guides.current.is_coin == 1) {
                    tv2.text = guides.current.amount.toString() + "金币"
                } else {
                    tv2.text = guides.current.amount.toString() + "元"
                }

                tv3.text = "奖励"
                tv_go_complete.text = "请刷新"

                ToastUtil.showToast("任务被抢了，请刷新重试！")
                ivImg.visibility = View.GONE
                ivDefault.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
                // Each tap reuses the same dialog and view but starts a new ad request with a new
                // NativeAdListener, and the previous listener's click handler is replaced.
                tv_go_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        bindAdViews(dialog, view, guides)
                    }
                })
            }
            Log.d(
                AdSdkUtils.tag,
                "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
            )
        }

        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
            // Only the first ad in the list is used, matching the single ad requested by
            // loadData(1); storing it in currentAd lets the next bindAdViews destroy it.
            currentAd  = ads.get(0)

            if (guides.current.has >= guides.current.need) {
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.GONE
                tv3.visibility = View.GONE
                tv1.text = "任务已完成，点击下方领取奖励"
                tv_go_complete.text = "领取奖励"

                // For a finished task the ad image is only displayed and the ad is not bound, so
                // the button reports completion directly.
                GlideEngine.createGlideEngine().loadImage(ActivityManager.getInstance().currentActivity(), currentAd!!.imgUrl, ivImg)
                ivImg.visibility = View.VISIBLE
                ivDefault.visibility = View.GONE
                llNoData.visibility = View.GONE

                tv_go_complete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (DoubleClick.isFastClick()) {
                            reportTaskCompletion(dialog, guides)
                        }
                    }
                })
            } else {
                tv1.visibility = View.VISIBLE
                tv2.visibility = View.VISIBLE
                tv3.visibility = View.VISIBLE
                tv1.text = "完成下方任务，领取"

                if (guides.current.is_coin == 1) {
                    tv2.text = guides.current.amount.toString() + "金币"
                } else {
                    tv2.text = guides.current.amount.toString() + "元"
                }

                tv3.text = "奖励"
                tv_go_complete.text = "请刷新"

                // Only an app ad can drive the download task. Any other ad is destroyed on the
                // spot, and the dialog falls into the same refresh state as onNoAD.
                if (!currentAd!!.isAppAd) {
                    currentAd!!.destroy()
                    ToastUtil.showToast("任务被抢了，请刷新重试！")
                    ivImg.visibility = View.GONE
                    ivDefault.visibility = View.GONE
                    llNoData.visibility = View.VISIBLE
                    tv_go_complete.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            bindAdViews(dialog, view, guides)
                        }
                    })
                } else {
                    ivImg.visibility = View.VISIBLE
                    ivDefault.visibility = View.GONE
                    llNoData.visibility = View.GONE

                    // For an app ad on an unfinished task, the ad is bound and the button becomes
                    // one of its clickable views; AdEventHandler then decides when completion is
                    // reported.
                    bindNativeAd(
                        dialog,
                        ActivityManager.getInstance().currentActivity(),
                        currentAd!!,
                        container,
                        ivImg,
                        tv_go_complete,
                        view,
                        guides
                    )
                }
            }
        }
    }

    // 广告状态监听器
    class ExpressAdListener : DialogNativeExpressManager.AdStateListener {
        /**
         * Empty callbacks: loadExpressAd registers this listener, but no state in this object
         * changes on these events.
         */
        override fun onExpressAdReady(ad: TTNativeExpressAd?) {
        }

        override fun onAdReady() {
        }

        override fun onAdFailed() {
        }
    }

    // 加载监听器
    class LoadListener : DialogNativeExpressManager.OnLoadListener {
        /**
         * No-op load callback registered by loadExpressAd.
         */
        override fun onLoad(ad_id: String?) {
        }
    }

    // 取消点击监听器
    private class CancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // Closes the dialog and clears guideActive, so the next show call starts from a closed
            // state.
            dialog.cancel()
            guideActive = false
        }
    }

    // 关闭点击监听器
    private class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        /**
         * Same effect as CancelClickListener; showStepGuide attaches this one to its close icon.
         */
        override fun onClick(v: View) {
            dialog.cancel()
            guideActive = false
        }
    }

    // 广告事件处理器
    class AdEventHandler(
        private val ad: NativeUnifiedADData,
        private val button: TextView,
        private val ref: Ref.IntRef,
        private val dialog: AlertDialog,
        private val guides: TaskCenter4InfoData.Guides,
        private val view: View
    ) :
        NativeADEventListener {
        override fun onADExposed() {
            Log.d(AdSdkUtils.tag, "广告曝光")
        }

        override fun onADStatusChanged() {
            Log.d(AdSdkUtils.tag, "广告状态变化 --->" + ad.getAppStatus())
            // Any status change sets adReady, which disables the 15-second fallback. Reaching
            // statusInstalled also sets rewardDone, so that a later click seen while installable
            // reports completion.
            adReady = true

            if (ad.getAppStatus() == statusInstalled) {
                rewardDone = true
            }
            updateButtonText(button, ad)
        }

        override fun onADError(error: AdError) {
            Log.d(
                AdSdkUtils.tag,
                "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg
            )
        }

        override fun onADClicked() {
            // Counts every click. The counter lives in the IntRef created by bindNativeAd, so it
            // persists across callbacks for this one ad.
            ref.element++
            Log.d(AdSdkUtils.tag, "广告被点击")

            // 点击广告后判断下载状态
            if (ad.getAppStatus() == statusInstallable) {
                // A click while installable reports completion after 666 ms only if an installed
                // status was already seen. Otherwise the button turns into a retry that reloads
                // through bindAdViews, and this ad is destroyed.
                if (rewardDone) {
                    // Posted on the main looper; when the delay ends, the report still requires
                    // DoubleClick.isFastClick() to return true.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (DoubleClick.isFastClick()) {
                            reportTaskCompletion(dialog, guides)
                        }
                    }, 666L)
                } else {
                    button.setText("奖励领取失败，请重试")
                    button.setOnClickListener { v: View? ->
                        bindAdViews(
                            dialog,
                            view,
                            guides
                        )
                    }
                    ad.destroy()
                }
            }

            // 第一次点击处理
            if (ref.element == 1) {
                // Armed only on the first click. After 15000 ms, if no status change has arrived,
                // the button switches to the claim label and reports on tap; for example, a click
                // at 0 s with no status callback by 15 s yields the claim button.
                this.postDelayed(15000L) {
                    if (!adReady) {
                        button.setText("领取奖励")
                        button.setOnClickListener { v: View? ->
                            if (DoubleClick.isFastClick()) {
                                reportTaskCompletion(dialog, guides)
                            }
                        }
                    }
                }
            }
        }
    }
    
    // 空事件订阅
    class EmptyBooleanObserver : ObservableOnSubscribe<Boolean> {
        /**
         * Emits nothing and never completes.
         */
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        }
    }

    // 任务报告观察者
    class TaskReportObserver(private val guides: TaskCenter4InfoData.Guides, private val dialog: AlertDialog) :
        BaseObserver<Any>() {
        override fun onNext(t: Any) {
            // The response is cast without a check; every successful report leads straight to the
            // step-completion request.
            t as RespDTO<TaskCenter4InfoData>
            completeGuideStep(t)
        }

        /**
         * Second request in the claim chain: it sends guides.current.step, signed the same way as
         * in reportTaskCompletion.
         */
        fun completeGuideStep(t: RespDTO<TaskCenter4InfoData>) {
            // 使用统一的参数处理方式
            val json = RetrofitManager.getInstance()
                .getParams(CompleteTaskCenter3GuideStepReq(guides.current.step))
            
            val requestBody: RequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)

            // 使用统一的签名生成方式
            val sign = MD5Coder.encode(json + json.length)
            
            // 发起请求
            service.completeTaskCenter4GuideStep(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                        t as RespDTO<BusDataDTO<TaskCenter4StepData>>
                        onStepReward(t)
                    }

                    // If the step request fails, the dialog is closed and guideActive cleared
                    // before a toast reports that the reward did not arrive.
                    override fun onError(e: Throwable) {
                        dialog.cancel()
                        guideActive = false
                        ToastUtil.showToast("奖励到账失败，请联系客服！")
                    }

                    fun onStepReward(t: RespDTO<BusDataDTO<TaskCenter4StepData>>) {
                        // On success, the dialog is closed before StepRewardDialog opens with
                        // busData, then an EventMessage with code 4002 is posted on the default
                        // EventBus.
                        val data = t.data.busData
                        dialog.cancel()
                        guideActive = false
                        StepRewardDialog.showStepReward(ActivityManager.getInstance().currentActivity(), data)

                        // 通知界面刷新
                        EventBus.getDefault().post(EventMessage<Any>(4002))
                    }
                })
        }


    }
}
