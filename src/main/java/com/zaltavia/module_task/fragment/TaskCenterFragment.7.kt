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
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding,TaskCenterViewModel>(){

    interface ResultCallback {
        fun onResult(code: Int, message: String)
    }

    /**加载全屏视频广告*/
    private fun loadFullScreenVideoAd(type: Int, view: View) {
        val adInteraction: String? = SPUtils.getInstance().get("short_video_interaction", "")
        // Stays null when the stored config is empty or has no style "32", and the request is
        // still sent with that null code id.
        var codeId: String? = null
        if (!adInteraction.isNullOrEmpty()) {
            val dataConfig2 = AdConfigParser.parse(adInteraction, AdConfig2Data.BusData::class.java)
            val styles: ArrayList<AdConfig2Data.Style>? = dataConfig2.styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "32") {
                        // Only the last style with id "32" counts, because later matches overwrite
                        // codeId. A matching style with a null or empty ads list throws here
                        // instead of being skipped.
                        codeId = styles[i].ads?.get(0)!!.code
                    }
                }
            }
        }
        // 创建TTAdNative对象
        val mTTAdNative = AdSdkUtils.instance.adManager?.createAdNative(ActivityStack.getInstance().topActivity)
        // 创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(200f, 300f)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // A load error still pays out: the coin request goes through exactly as it does
                // after the ad closes, so the reward never depends on the ad showing.
                receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(type), view, object : ResultCallback{
                    override fun onResult(code: Int, message: String) {
                        // Throws if no activity is on the stack when the callback arrives, for
                        // example after the screen has been closed.
                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity!!,code,message,object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                showRewardFrames(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                            }

                            override fun complete() {
                                // Reloads the task info after the dialog finishes so the page
                                // shows the new coin state.
                                viewModel?.loadInfo()
                            }
                        })
                    }
                })
                Log.e("XXXXXX", code.toString())
                Log.e("XXXXXX", message.toString())
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                //广告已加载
            }

            override fun onFullScreenVideoCached() {
                //广告缓存成功
            }

            // The ad is shown only from this overload, once its video is cached. The load and
            // no-argument cached callbacks do nothing, so an ad that loads but never caches is
            // never shown.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                if (ad != null) {
                    ad.showFullScreenVideoAd(ActivityStack.getInstance().topActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    // The listener is attached after the show call. Its callbacks are only useful
                    // if the SDK does not fire them before this line runs.
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {//点击事件
                        }

                        // The coin is claimed on close, not on completion, so a user who skips the
                        // video still gets paid.
                        override fun onAdClose() {//广告关闭调用方法
                            receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(type), view, object : ResultCallback{

                                override fun onResult(code: Int, message: String) {
                                    AccountDialog3_2.show(ActivityStack.getInstance().topActivity!!,code,message,object :
                                        AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showRewardFrames(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                        }

                                        override fun complete() {
                                            viewModel?.loadInfo()
                                        }
                                    })
                                }

                            })
                        }

                        override fun onVideoComplete() {//视频播放完毕
                        }

                        override fun onSkippedVideo() {//用户点击跳过广告
                        }
                    })
                }

            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }
    }

    override fun initData() {
    }

    /**
     * Returning 0 here means no data binding variable is bound to the view model.
     */
    override fun getBindingVariable(): Int {
        return 0
    }


    /**倒计时结束后显示对应位置的金币数量*/
    class CoinCountDownTimer : CountDownTimer {

        var amount: String
        var type: Int
        /**
         * Must be the layout holding the numbered coin views for this type, or findViewById
         * returns null and the cast to a non-null view throws.
         */
        var view: View

        constructor(millisInFuture:Long, countDownInterval:Long, view: View, type:Int, amount:String) : super(millisInFuture,
                countDownInterval) {
            this.view = view
            this.type = type
            this.amount = amount
        }


        /**
         * Both branches set all three views, so the final state does not depend on which ticks
         * ran.
         */
        override fun onFinish() {
            when (type) {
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
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            /**
             * 取秒
             */
            val second = millisUntilFinished % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000

            // This runs on every tick, so the "no" state is re-applied each interval even when it
            // is already showing.
            when (type) {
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
            }
        }

    }
}
