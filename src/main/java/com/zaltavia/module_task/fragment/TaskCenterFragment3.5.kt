package com.zaltavia.module_task.fragment

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.dto.CompleteTaskCenter3ReportReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.event.bus.CodeEvent
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    private val commonService = CommonService::class.java.let { RetrofitManager.getInstance().getmRetrofit().a(it) }
    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment3 {
            return TaskCenterFragment3()
        }

        // Rotates through the TT, GDT and Sigmob rewarded video providers
        private var adStep = 1
        fun getTaskState() :Int{
            return taskState

        }
        fun applyIndex(i: Int) {
            taskState = i
        }

    }

    interface ResultCallback {
        fun onResult(code: Int, msg: String)
    }

    private var coinTT:String = ""
    private var adId:String = ""
    private var sigmob:String = ""

    private fun showRewardAd() {
        val configJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!configJson.isNullOrEmpty()) {
            val adConfig2Data: AdConfig2Data.BusData = AdConfigParser.fromJson(configJson,AdConfig2Data.BusData::class.java)
            var ads:ArrayList<AdConfig2Data.Ads>? = null
            val styles = adConfig2Data.styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id=="20"){
                        ads = styles[i].ads!!
                    }
                }
            }
            for (s in ads!!.indices) {
                if (ads[s].ad_id == "1") {
                    coinTT = ads[s].code!!
                }else if (ads[s].ad_id == "2") {
                    adId = ads[s].code!!
                }else if (ads[s].ad_id == "3") {
                    sigmob = ads[s].code!!
                }
            }
        }
        when (adStep) {
            1 -> {
                adStep++
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadTtRewardVideo(topActivity,coinTT)
            }
            2 -> {
                adStep++
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadGdtRewardVideo(topActivity,adId)
            }
            3 -> {
                adStep = 1
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadSigmobRewardVideo(topActivity,sigmob)
            }
            else -> {
                adStep = 1
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadTtRewardVideo(topActivity,coinTT)
            }
        }
    }

    /**
     * 激励视频
     */
    private fun loadTtRewardVideo(activity: Activity,codeId:String) {
        val mTTAdManager = AdSdkUtils.getAdManager()
        val mTTAdNative: TTAdNative? = mTTAdManager?.createAdNative(activity)
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(10F,10F)
                .setImageAcceptedSize(1080,1920)
                .setUserID("")
                .setMediaExtra(activity.getString(R.string.app_name))
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoAdLoad(mRewardVideoAd: TTRewardVideoAd?) {
                mRewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {

                    }

                    override fun onVideoComplete() {

                    }

                    override fun onVideoError() {
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int,p0:String?) {
                        applyState(this@TaskCenterFragment3,2)
                    }

                    override fun onSkippedVideo() {

                    }
                })
                mRewardVideoAd?.showRewardVideoAd(activity)
            }
            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoCached(p0: TTRewardVideoAd?) {

            }

            override fun onError(p0: Int, p1: String?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
    }

    /**
     * gdt激励视频
     */
    private fun loadGdtRewardVideo(activity: Activity,codeId:String) {
        rewardVideoAd = RewardVideoAD(activity, codeId, object : RewardVideoADListener {
            override fun onADLoad() {

            }
            override fun onVideoCached() {
                rewardVideoAd?.showAD(activity)
            }
            override fun onADShow() {

            }
            override fun onADExpose() {

            }
            override fun onReward(p0: MutableMap<String, Any>?) {
                applyState(this@TaskCenterFragment3,2)
            }
            override fun onADClick() {

            }
            override fun onVideoComplete() {

            }
            override fun onADClose() {
            }
            override fun onError(p0: AdError?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")

            }
        })
        rewardVideoAd?.loadAD()
    }

    var rewardVideoAd: RewardVideoAD? = null

    /**
     * sigmob激励视频
     */
    private fun loadSigmobRewardVideo(activity: Activity,codeId:String) {
        val rewardedVideoAd = WindRewardedVideoAd.sharedInstance()
        val userId = TokenManager.getUseID().toString()
        val options = HashMap<String, Any>()
        val request = WindRewardAdRequest(codeId, userId, options)
        //广告加载
        rewardedVideoAd.loadAd(activity,request)

        rewardedVideoAd.setWindRewardedVideoAdListener(object : WindRewardedVideoAdListener {
            override fun onVideoAdLoadSuccess(p0: String?) {
                rewardedVideoAd.show(activity,request)
            }

            override fun onVideoAdPreLoadSuccess(p0: String?) {
            }

            override fun onVideoAdPreLoadFail(p0: String?) {
            }

            override fun onVideoAdPlayEnd(p0: String?) {
            }

            override fun onVideoAdPlayError(p0: WindAdError?, p1: String?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onVideoAdClicked(p0: String?) {
            }

            override fun onVideoAdClosed(p0: WindRewardInfo?, p1: String?) {
                if (p0!=null&&p0.isComplete){
                    applyState(this@TaskCenterFragment3,2)
                }
            }

            override fun onVideoAdPlayStart(p0: String?) {
            }

            override fun onVideoAdLoadError(p0: WindAdError?, p1: String?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")

            }
        })
    }

    private fun loadFullScreenVideo(taskId: Int, count: Int, view: View, position: Int) {
        var codeId :String?= null
        val configJson = SPUtils.getInstance().get("short_video_interaction", "")
        if (!configJson.isNullOrEmpty()) {
            val adConfig2Data:AdConfig2Data.BusData = AdConfigParser.fromJson(configJson,AdConfig2Data.BusData::class.java)
            adConfig2Data.styles?.forEach{
                if (it.style_id=="32"){
                    codeId = it.ads!![0].code
                }
            }
        }
        var mTTAdNative = AdSdkUtils.getAdManager()?.createAdNative(context)
        var adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(200f, 300f)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {

            override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {

            }

            override fun onError(p0: Int, p1: String?) {
                Log.e("XXXXXX", p0.toString())
                Log.e("XXXXXX", p1.toString())
                requestReceiveCoin(this@TaskCenterFragment3,ReceiveTimeCoinNewDataReq(taskId, 1), view, position, object : ResultCallback {
                    override fun onResult(code: Int, msg: String) {
                        val topActivity = ActivityManager.getInstance().currentActivity()

                        AccountDialog3_2.show(topActivity,code,msg,object : AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                               applyFrameLayouts(
                                       this@TaskCenterFragment3,
                                       fl_layout,
                                       fl_container,
                                       fl_layout_csj,
                                       fl_container_csj
                               )
                            }

                            override fun complete() {
                                EventBus.a().d(CodeEvent(4001))
                            }

                        })
                    }
                })
            }

            override fun onFullScreenVideoCached() {

            }

            override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                if (p0 != null) {
                    p0.showFullScreenVideoAd(requireActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    p0.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onSkippedVideo() {
                        }

                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onAdClose() {
                            requestReceiveCoin(this@TaskCenterFragment3,ReceiveTimeCoinNewDataReq(taskId, 1), view, position, object : ResultCallback {
                                override fun onResult(code: Int, msg: String) {
                                    val topActivity = ActivityManager.getInstance().currentActivity()

                                    AccountDialog3_2.show(topActivity,code,msg,object : AccountDialog3_2.AccountDialog3_2Listener{
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            applyFrameLayouts(
                                                    this@TaskCenterFragment3,
                                                    fl_layout,
                                                    fl_container,
                                                    fl_layout_csj,
                                                    fl_container_csj
                                            )
                                        }

                                        override fun complete() {
                                            EventBus.a().d(CodeEvent(4001))
                                        }

                                    })
                                }

                            })
                        }

                        override fun onVideoComplete() {

                        }
                    })
                }
            }
        })
    }



    private var coinAnimation: TranslateAnimation? = null

    private fun reportTaskCenterTask(taskId: Int) {
        val req = CompleteTaskCenter3ReportReq(taskId)
        val params = RetrofitManager.getInstance().getParams<CompleteTaskCenter3ReportReq>(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.reportTaskCenter3Task(sign, body).a(RxAdapter.schedulersTransformer()).a(RxAdapter.exceptionTransformer()).f(object : BaseObserver<RespDTO<TaskCenter3InfoData>>() {

            override fun onNext(dto: RespDTO<TaskCenter3InfoData>) {
                if (taskId == 1) {
                    viewModel?.loadTask3()
                }
            }
        })
    }

    override fun initListener() {
    }

    override fun getViewModelId2(): Int {
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 4001) {
            viewModel?.loadTask3()
        }
    }
}
