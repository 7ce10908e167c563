package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {
    companion object Factory {
        /**
         * Lets Java callers use TaskCenterFragment2.newInstance() without going through the
         * Factory object.
         */
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 {
            return TaskCenterFragment2()
        }
    }

    // 视图缓存
    private var viewCache: HashMap<Int, View>? = null

    private var textView: TextView? = null
    private var frameLayout: FrameLayout? = null
    private var imageView: ImageView? = null

    override fun getLayoutId2(): Int {
        return 0
    }

    override fun initData() {
    }

    /** 缓存 findViewById,减少重复查找  */
    fun findCachedView(id: Int): View? {
        // The map is created on first use. Only views that are found get cached, so a missing id
        // is looked up again on each call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // getView() is null before the view exists and after it is destroyed; then this
            // returns null and caches nothing.
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }
        return view
    }


    /**
     * Finds the ad code id, then loads and shows a full-screen video. Coins for coinSlot are
     * claimed after the ad closes, or straight away if loading fails. If the ad manager or the ad
     * native is null, nothing is shown and no coins are claimed.
     */
    private fun loadRewardVideo(coinSlot: Int, view: View) {

        var csjId: String? = null
        val config = SPUtils.getInstance().get("short_video_interaction", "")
        if (!config.isNullOrEmpty()) {
            val adConfig2 = AdConfigParser.parse(
                config,
                AdConfig2Data.BusData::class.java
            )
            val styles1 = adConfig2.styles
            if (styles1 != null) {

                // There is no break, so if several styles have style_id "32", the last one wins. A
                // matching style must have a non-null, non-empty ads list, or this line throws. If
                // the config is empty or nothing matches, csjId stays null and is passed to
                // setCodeId as is.
                for (i3 in styles1.indices) {
                    if (styles1[i3].style_id == "32") {
                        csjId = styles1[i3].ads!!.get(0).code
                    }
                }
            }
        }

        // 从AdSdkUtils获取全屏视频广告管理器
        val adManager: TTAdManager? = AdSdkUtils.adManager

        adManager?.let {
            val adNative: TTAdNative? = it.createAdNative(
                ActivityManager.getInstance().currentActivity()
            )

            adNative?.let {
                // 创建全屏视频广告请求
                val mExpressAdS = AdSlot.Builder().setCodeId(csjId) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200F, 300F) //期望个性化模板广告view的size,单位dp
                    .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build()

                it.loadFullScreenVideoAd(
                    mExpressAdS,
                    object : TTAdNative.FullScreenVideoAdListener {

                        // A load error still claims the same coins and shows the same dialog as a
                        // closed ad, so the reward does not depend on the ad being seen. The
                        // logging runs after the claim request.
                        override fun onError(code: Int, message: String?) {

                            requestReceiveCoins(
                                ReceiveBrowerCoinNewDataReq(coinSlot),
                                view,
                                object : CoinCallback {
                                    // The parameter named int holds the amount string from
                                    // onResult.
                                    override fun onResult(coinSlot: Int, int: String) {

                                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),
                                            coinSlot,
                                            int,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                // Reloads the task info after the reward dialog
                                                // completes, so the page shows the new balance.
                                                override fun complete() {
                                                    viewModel?.loadInfo()
                                                }

                                                // Passes the dialog's own containers on so the
                                                // native express ad is drawn inside the dialog.
                                                override fun showNativeExpress(
                                                    flLayout: FrameLayout,
                                                    flContainer: FrameLayout,
                                                    flLayoutCsj: FrameLayout,
                                                    flContainerCsj: FrameLayout
                                                ) {
                                                    loadNativeExpress(
                                                        flLayout,
                                                        flContainer,
                                                        flLayoutCsj,
                                                        flContainerCsj
                                                    )
                                                }
                                            })
                                    }
                                })

                            Log.e("XXXXXX", code.toString())
                            Log.e("XXXXXX", message.toString())
                        }

                        override fun onFullScreenVideoCached() {
                        }

                        //广告视频缓存
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            if (ad != null) {
                                // The activity is looked up again at each step. The ad and the
                                // dialog attach to whichever activity is in front at that moment.
                                ad.showFullScreenVideoAd(
                                    ActivityManager.getInstance().currentActivity(),
                                    TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                    null
                                )
                                ad.setFullScreenVideoAdInteractionListener(object :
                                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    // Closing the ad is the only shown path that claims coins.
                                    // Finishing or skipping the video does nothing by itself.
                                    override fun onAdClose() {
                                        requestReceiveCoins(
                                            ReceiveBrowerCoinNewDataReq(coinSlot),
                                            view,
                                            object : CoinCallback {
                                                override fun onResult(
                                                    coinSlot: Int,
                                                    int: String
                                                ) {

                                                    AccountDialog3_2.show(
                                                        ActivityManager.getInstance().currentActivity(),
                                                        coinSlot,
                                                        int,
                                                        object :
                                                            AccountDialog3_2.AccountDialog3_2Listener {
                                                            override fun complete() {
                                                                viewModel?.loadInfo()
                                                            }

                                                            override fun showNativeExpress(
                                                                flLayout: FrameLayout,
                                                                flContainer: FrameLayout,
                                                                flLayoutCsj: FrameLayout,
                                                                flContainerCsj: FrameLayout
                                                            ) {
                                                                loadNativeExpress(
                                                                    flLayout,
                                                                    flContainer,
                                                                    flLayoutCsj,
                                                                    flContainerCsj
                                                                )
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

                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        }

                    })
            }

        }
    }


    /**
     * Drives the coin icons for one slot. Only slots 1, 2 and 4 have views; any other coinSlot
     * changes nothing. The view must contain the ids for its slot, or findViewById returns null
     * and the assignment throws.
     */
    class CoinCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View,
        var coinSlot: Int,
        var amount: String
    ) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {


        /**
         * When the countdown ends, the slot shows the claimed icon and the amount text.
         */
        override fun onFinish() {
            when (coinSlot) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num1).text = amount
                }


                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2).text = amount
                }

                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4).text = amount
                }

            }


        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            //天数
            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
            //小时
            val hour = millisUntilFinished - day * (1000 * 60 * 60 * 24)
            val hh = hour / (1000 * 60 * 60)
            //分钟
            val minute = hour - hh * (1000 * 60 * 60)
            val mm = minute / (1000 * 60)
            //秒
            val second = minute - mm * (1000 * 60)
            val ss = second / 1000

            // On every tick the slot shows the unclaimed icon and hides the amount, undoing what
            // onFinish shows.
            when (coinSlot) {

                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility =
                        View.VISIBLE
                }

                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility =
                        View.VISIBLE
                }

                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility =
                        View.VISIBLE
                }
            }

        }
    }

    /**
     * Receives the slot that was claimed and the amount to show for it.
     */
    interface CoinCallback {
        fun onResult(coinSlot: Int, amount: String)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // 清理视图缓存
        clearViewCache()
    }

    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
