/*
 * Claims task coin rewards after a full-screen video ad, and runs per-slot countdown visuals on a
 * task panel. Each ad loader reads a stored ad configuration string, picks an ad code from it,
 * asks the ad SDK for a full-screen video through the current activity, and shows the video once
 * it is cached. When the video closes, or when loading fails, the matching reward request is sent.
 * Its code and message are then shown in an account dialog, whose frame layouts are passed to
 * bindFramePanels. The nested timer swaps coin icons for slots 1, 2 and 4 while it runs, and
 * restores them with the reward amount when it ends.
 */
package com.zaltavia.module_news.task

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_news.R
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

class TaskRewardHelper {

    private var coinTimer: TaskCountDownTimer? = null

    private var rewardTimer: TaskCountDownTimer? = null

    /**
     * Created eagerly when the helper is constructed, from the Retrofit instance held by the
     * RetrofitManager singleton.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    private var coinLimit: Int = 3

    /**
     * Single-method callback through which the reward requests report a result code and message;
     * both loaders pass these straight to AccountDialog3_2.show.
     */
    interface ResultCallback {
        fun onResult(code: Int, message: String)
    }

    /**
     * Loads and plays a full-screen video, then claims the timed coin reward for taskId and count.
     * The view, time, field and amount arguments are not read here; they go unchanged to
     * receiveTimeCoin. If the ad manager or the native loader is null, the method returns without
     * loading an ad or claiming anything.
     */
    private fun loadTimerAd(taskId: Int, count: Int, view: View, time: Int, field: Int, amount: String) {
        // The ad config is a JSON string stored under this key. A missing or empty value leaves
        // csjId null, so setCodeId receives null.
        var json = SPUtils.getInstance().get("short_video_interaction", "") as String?
        var csjId: String? = null
        if (!json.isNullOrEmpty()) {
            var adConfig2Data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            if (styles != null) {
                // All styles are scanned with no break, so if several carry style_id "32", the
                // first ad code of the last one wins. A matching style must have a non-null,
                // non-empty ads list, because element 0 is read through !!.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "32") {
                        csjId = styles[i].ads!![0].code
                    }
                }
            }
        }
        var mTTAdNative: TTAdNative? = null
        val ttAdManager = AdSdkUtils.getAdManager()
        if (ttAdManager != null) {
            // The loader is bound to whichever activity ActivityManager reports as current at this
            // moment. The same lookup is repeated later for showing the video and the dialog, so
            // those can land on a different activity if the user navigates in between.
            mTTAdNative = ttAdManager.createAdNative(ActivityManager.getInstance().currentActivity())
            if (mTTAdNative != null) {
                var builder = AdSlot.Builder().setCodeId(csjId).setSupportDeepLink(true).setExpressViewAcceptedSize(200f,300f).setOrientation(1)
                var adSlot = builder.build()
                // Only the cached callback that receives an ad does anything; the load callback
                // and the no-argument cached callback are empty, so the video is shown only once
                // it is fully cached.
                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
                    }

                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                        if (p0 != null) {
                            p0.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                            p0.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {
                                }
                                override fun onAdVideoBarClick() {

                                }

                                // The reward is claimed on close whether the video played to the
                                // end or was skipped, because onVideoComplete and onSkippedVideo
                                // do nothing.
                                override fun onAdClose() {
                                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskId, count), view, time, field, amount, object : ResultCallback {
                                        override fun onResult(code: Int, message: String) {

                                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    // The dialog supplies four frame layouts, and they
                                                    // are handed as they are to bindFramePanels to fill.
                                                    bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                // Nothing runs after the dialog completes.
                                                override fun complete() {

                                                }
                                            })
                                        }
                                    })
                                }

                                override fun onVideoComplete() {

                                }

                                override fun onSkippedVideo() {
                                }

                            })
                        }
                    }

                    // A load failure is logged, then follows the same claim-and-dialog path as
                    // closing the video, so an ad error does not stop the reward from being
                    // claimed.
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX",code.toString())
                        Log.e("XXXXXX",message.toString())
                        receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskId, count), view, time, field, amount, object : ResultCallback {
                            override fun onResult(code: Int, message: String) {

                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                        })
                    }
                })

            }
        }
    }

    /**
     * Same flow as loadTimerAd, with the same config key, style and slot settings, but it claims
     * the browse reward for taskId alone; view is passed through to receiveBrowseCoin.
     */
    private fun loadBrowseAd(taskId: Int, view: View) {
        var json = SPUtils.getInstance().get("short_video_interaction", "") as String?
        var csjId: String? = null
        if (!json.isNullOrEmpty()) {
            var adConfig2Data = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
            val styles = adConfig2Data.styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "32") {
                        csjId = styles[i].ads!![0].code
                    }
                }
            }
        }
        var mTTAdNative: TTAdNative? = null
        val ttAdManager = AdSdkUtils.getAdManager()
        if (ttAdManager != null) {
            mTTAdNative = ttAdManager.createAdNative(ActivityManager.getInstance().currentActivity())
            if (mTTAdNative != null) {
                // The slot settings here must stay in step with loadTimerAd if either one changes,
                // since both build the same request.
                var builder = AdSlot.Builder().setCodeId(csjId).setSupportDeepLink(true).setExpressViewAcceptedSize(200f,300f).setOrientation(1)
                var adSlot = builder.build()
                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {
                    }

                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                        if (p0 != null) {
                            p0.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                            p0.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {
                                }

                                override fun onAdVideoBarClick() {

                                }

                                // As in loadTimerAd, closing the video triggers the claim whether
                                // the video was completed or skipped.
                                override fun onAdClose() {
                                    receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(taskId), view, object : ResultCallback {
                                        override fun onResult(code: Int, message: String) {
                                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {

                                                }
                                            })
                                        }
                                    })
                                }

                                override fun onVideoComplete() {
                                }

                                override fun onSkippedVideo() {
                                }

                            })
                        }
                    }

                    // A failure to load is logged and still claims the browse reward, with the
                    // same dialog as on close.
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX",code.toString())
                        Log.e("XXXXXX",message.toString())
                        receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(taskId), view, object : ResultCallback {
                            override fun onResult(code: Int, message: String) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                        })
                    }
                })

            }
        }
    }

    /**
     * Countdown tied to one coin slot of rootView, chosen by state. Only states 1, 2 and 4 change
     * any view; any other value turns both onTick and onFinish into no-ops.
     */
    class TaskCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: View, state: Int, amount: String) :
            CountDownTimer(millisInFuture, countDownInterval) {
        var state: Int
        var rootView: View
        var amount: String
        /**
         * Constructor arguments are copied into mutable properties, so changing state or amount
         * later affects the next onTick or onFinish.
         */
        init {
            this.state = state
            this.rootView = view
            this.amount = amount
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {

            // Splits the remaining milliseconds into days, hours, minutes and seconds by
            // subtracting each larger unit in turn. For example, 90,061,000 ms gives 1 day, then
            // 3,661,000 ms left gives 1 hour, then 61,000 ms gives 1 minute, then 1,000 ms gives 1
            // second.
            val day = (millisUntilFinished / (1000 * 24 * 60 * 60)).toInt()//单位天

            val hour = (millisUntilFinished - day * (1000 * 24 * 60 * 60)).toInt() / (1000 * 60 * 60)//单位小时

            val min = ((millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60)).toInt()) / (1000 * 60)//单位分钟

            val s = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60) - min * (1000 * 60)).toInt() / 1000//单位秒

            // On every tick the chosen slot shows its "no" icon and hides its "yes" icon and
            // number. The views are looked up by id again on each tick rather than cached.
            when(state){
                1->{
                    rootView.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
                }
                2->{
                    rootView.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
                }
                4->{
                    rootView.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
                }
            }
        }

        /**
         * When the countdown ends, the slot switches back: the "yes" icon and the number become
         * visible, the "no" icon is hidden, and the number shows amount exactly as given, with no
         * formatting.
         */
        override fun onFinish() {
            when(state){
                1->{
                    rootView.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_coin_num1).text = amount
                }
                2->{
                    rootView.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_coin_num2).text = amount
                }
                4->{
                    rootView.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_coin_num4).text = amount
                }
            }
        }

    }




}
