package com.zaltavia.module_video.task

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
import com.zaltavia.module_video.R
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

// Loads full-screen video ads for browse and timed coin rewards
// and holds the countdown timer that shows the coins.
class TaskBoxAdHelper {


    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    private var rewardType = 3

    private var firstCountdown: CoinCountdownTimer? = null
    private var rightTimer: CoinCountdownTimer? = null

    private fun loadTimeCoinAd(type: Int, time: Int, view: View, coinType: Int, coinCount: Int, amount: String) {
        // The ad code comes from the saved "short_video_interaction" config. If that is empty or
        // has no style "32", adId stays null and is still passed to the slot builder.
        val aD = SPUtils.getInstance().get("short_video_interaction", "")
        var adId: String? = null
        if (!aD.isNullOrEmpty()) {
            val styles = AdConfigParser.fromJson(aD, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    // When several styles have id "32", the last one wins. The first entry of its
                    // ads list is used, so a null ads list throws NullPointerException and an
                    // empty one throws IndexOutOfBoundsException.
                    if (styles[i].style_id == "32") {
                        adId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val mAdManager = AdSdkUtils.adManager
        // Without an ad manager or an ad native instance, nothing is loaded and no reward is
        // requested, not even through the error path.
        if (mAdManager != null) {
            val mTTAdNative = mAdManager.createAdNative(ActivityManager.getInstance().currentActivity())

            if (mTTAdNative != null) {


                // Both reward paths use the same slot settings: a vertical orientation and a
                // 200x300 express size hint.
                val adSlot = AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(200f, 300f)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build()

                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX", "" + code)
                        Log.e("XXXXXX", "" + message.toString())
                        // An ad load failure still requests the timed coin reward, so a missing or
                        // failed ad never blocks the payout; the result dialog is shown the same
                        // way as after a watched ad.
                        receiveTimeCoin(this@TaskBoxAdHelper, ReceiveTimeCoinNewDataReq(type, time), view, coinType, coinCount, amount, object : CoinCallback {
                            override fun onResult(code: Int, message: String) {
                                val activity = ActivityManager.getInstance().currentActivity()
                                AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        bindLayouts(this@TaskBoxAdHelper, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                        })
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {


                    }


                    override fun onFullScreenVideoCached() {

                    }

                    // The ad is shown only once its video is cached, not in
                    // onFullScreenVideoAdLoad. So nothing appears until caching finishes, and a
                    // null ad is dropped silently.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.let {


                            // The show call uses the current activity at cache time, which may
                            // differ from the one that started the load.
                            ad.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)

                            ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdVideoBarClick() {

                                }

                                override fun onAdShow() {

                                }

                                override fun onVideoComplete() {


                                }

                                override fun onAdClose() {
                                    // The reward is requested on close whatever the way the ad
                                    // ended. Skipping or closing early still pays, because
                                    // onSkippedVideo and onVideoComplete do nothing.
                                    receiveTimeCoin(this@TaskBoxAdHelper, ReceiveTimeCoinNewDataReq(type, time), view, coinType, coinCount, amount, object : CoinCallback {
                                        override fun onResult(code: Int, message: String) {
                                            val activity = ActivityManager.getInstance().currentActivity()
                                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    bindLayouts(this@TaskBoxAdHelper, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {

                                                }
                                            })
                                        }
                                    })
                                }

                                override fun onSkippedVideo() {

                                }
                            })

                        }
                    }
                })
            }
        }
    }

    private fun loadBrowseCoinAd(type: Int, view: View) {
        // The same config lookup as the timed reward. A null adId is passed on unchanged when no
        // style "32" exists.
        val aD = SPUtils.getInstance().get("short_video_interaction", "")
        var adId: String? = null
        if (!aD.isNullOrEmpty()) {
            val styles = AdConfigParser.fromJson(aD, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        adId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val mAdManager = AdSdkUtils.adManager
        // Without an ad manager or an ad native instance, this returns without loading an ad or
        // requesting the browse reward.
        if (mAdManager != null) {
            val mTTAdNative = mAdManager.createAdNative(ActivityManager.getInstance().currentActivity())

            if (mTTAdNative != null) {


                val adSlot = AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(200f, 300f)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build()

                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX", "" + code)
                        Log.e("XXXXXX", "" + message.toString())
                        // As with the timed reward, a failed load still requests the browse coin
                        // reward, so the user is paid without seeing an ad.
                        receiveBrowseCoin(this@TaskBoxAdHelper, ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                            override fun onResult(code: Int, message: String) {
                                val activity = ActivityManager.getInstance().currentActivity()
                                AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        bindLayouts(this@TaskBoxAdHelper, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {

                                    }
                                })
                            }
                        })
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {


                    }


                    override fun onFullScreenVideoCached() {

                    }

                    // The ad is shown only after caching. A null ad is ignored, and in that case
                    // no reward is requested.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.let {


                            ad.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)

                            ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdVideoBarClick() {

                                }

                                override fun onAdShow() {

                                }

                                override fun onVideoComplete() {


                                }

                                override fun onAdClose() {
                                    // The browse reward is requested on close, whether or not the
                                    // video played to the end.
                                    receiveBrowseCoin(this@TaskBoxAdHelper, ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                                        override fun onResult(code: Int, message: String) {
                                            val activity = ActivityManager.getInstance().currentActivity()
                                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    bindLayouts(this@TaskBoxAdHelper, fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {

                                                }
                                            })
                                        }
                                    })
                                }

                                override fun onSkippedVideo() {

                                }
                            })

                        }
                    }
                })
            }
        }
    }

    interface CoinCallback {
        /**
         * Called with the result code and message of a coin request.
         */
        fun onResult(code: Int, message: String)
    }

    /**
     * The countdown drives one coin slot in the given view: it hides the coin while ticking and
     * reveals it with the amount when finished. Only coinType 1, 2 and 4 have views; any other
     * value leaves the view untouched.
     */
    class CoinCountdownTimer/**
     * @param millisInFuture    The number of millis in the future from the call
     * to [.start] until the countdown is done and [.onFinish]
     * is called.
     * @param countDownInterval The interval along the way to receive
     * [.onTick] callbacks.
     */
    (
            millisInFuture: Long,
            countDownInterval: Long,
            internal var view: View,
            internal var coinType: Int,
            internal var amount: String) : CountDownTimer(millisInFuture, countDownInterval) {

        // When the countdown finishes, the "yes" icon and the amount text are shown and the "no"
        // icon is hidden. The amount string is written as given, with no formatting.
        override fun onFinish() {
            when (coinType) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num1).text = amount
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2).text = amount
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4).text = amount
                }
                else -> {
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Remaining seconds within the current minute; computed but not shown
            val dayMillis = 86400000L
            // Strips whole days, then whole hours, then whole minutes. For example, 90,061,500 ms
            // (1 d 1 h 1 min 1.5 s) gives afterDays = 3,661,500, afterHours = 61,500, and second =
            // 1,500 / 1000 = 1, with the fraction truncated.
            val afterDays = millisUntilFinished - millisUntilFinished / dayMillis * dayMillis
            val hourMillis = 3600000L
            val afterHours = afterDays - afterDays / hourMillis * hourMillis
            val minuteMillis = 60000L
            val second = (afterHours - afterHours / minuteMillis * minuteMillis) / 1000
            // Every tick re-applies the waiting state: the coin icon and amount are hidden and the
            // "no" icon is shown. So a slot revealed earlier goes back to waiting if the timer is
            // restarted.
            when (coinType) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }
}
