package com.zaltavia.module_task.fragment

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    private lateinit var recyclerView: RecyclerView

    /**
     * Holds only the most recently shown reward dialog; each show replaces it.
     */
    private var dialog: AlertDialog? = null

    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)

    companion object Factory {

        @JvmStatic
        fun newInstance(): TaskCenterFragment2 {
            return TaskCenterFragment2()
        }
    }

    /**
     * 领取浏览两个小时奖励
     */
    private fun requestReceiveCoins(req: ReceiveBrowerCoinNewDataReq, view: View, coinCallback: CoinCallback) {
        val _params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), _params)
        // The signature is the MD5 of the JSON params with their length appended. For example,
        // params {"a":1} (7 chars) hash the string {"a":1}7. The body and the signature must both
        // come from the same _params string.
        val _signs: String = MD5Coder.encode(_params + _params.length)
        commonService.receiveCoins(_signs, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer())
                .f(CoinBalanceObserver(coinCallback, view))
    }

    private fun loadNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        // Uses the foreground activity rather than the fragment's context, so the ad binds to
        // whatever activity is current.
        val context: Context = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(context)

        dialogNativeExpressManager.setLoadListener(object : DialogNativeExpressManager.AdLoadListener {
            override fun onStartLoad() {
                Log.e("TAG", "广告>>>>>>>>>>开始请求数据")
            }

            override fun onAdLoaded(id: String, platform: Int) {
                Log.e("TAG", "广告>>>>>>>>>>加载成功")
            }

            override fun onAdFailedToLoad(errorCode: Int, errorMsg: String?, platform: Int) {
                Log.e("TAG", "广告>>>>>>>>>>加载失败2")
            }
        })

        dialogNativeExpressManager.setAdListener(object : DialogNativeExpressManager.NativeExpressAdListener {
            override fun onAdExposure(id: String, platform: Int) {

            }

            override fun onAdClosed(id: String, platform: Int) {

                Log.e("TAG", "广告>>>>>>>>>>时间到")

            }
        })

        dialogNativeExpressManager.loadDialogAd(
                flLayout,
                flContainer,
                flLayoutCsj,
                flContainerCsj
        )
    }

    /**
     * 展示限时推荐
     */
    private fun showTimerDialog(context: Context, timer: TaskCenterInfoNewData.Timer, busData: TaskCenterInfoNewData.BusData, view: View, index: Int, total: Int, tag: String) {
        // Timer reward dialog. Double claims with the multiple right away, the error-rate button
        // randomly adds a full-screen ad first, and acquire claims the base amount.
        dialog = DoubleAccountDialog3_2.show(context, timer.is_coin(), timer.getAmount(), busData.getMultiple(), busData.getInspire_error_rate(), object : DoubleAccountNewDialog.Listener {
            override fun showNativeExpress(
                    flLayout: FrameLayout,
                    flContainer: FrameLayout,
                    flLayoutCsj: FrameLayout,
                    flContainerCsj: FrameLayout) {
                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }

            override fun clickDouble() {
                LoadingDialog.show(context)
                receiveTimeCoin(timer.getId(), busData.getMultiple(), view, index, total, tag)
            }

            override fun clickErrorRate() {
                // Picks 1..10 uniformly, so there is a 5 in 10 chance of claiming directly and a 5
                // in 10 chance of going through the full-screen ad first.
                if ((1..10).random() <= 5) {
                    LoadingDialog.show(context)
                    receiveTimeCoin(timer.getId(), busData.getMultiple(), view, index, total, tag)
                } else {
                    loadFullScreenAd(timer.getId(), busData.getMultiple(), view, index, total, tag)
                }
            }

            override fun clickAcquire() {
                // Only the timer id is sent, without the multiple; the result code and message are
                // ignored.
                requestTimeCoins(ReceiveTimeCoinNewDataReq(timer.getId()), view, index, total, tag, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {

                    }
                })
            }
        })
    }


    /**
     * 展示浏览2小时
     */
    private fun showBrowseDialog(
            context: Context,
            browse: TaskCenterInfoNewData.Browse,
            view: View) {
        // Browse reward dialog, with the same three choices as the timer dialog but routed to the
        // browse claim paths.
        dialog = DoubleAccountDialog3_2.show(context, browse.is_coin(), browse.getGet_amount(), browse.getMultiple(), browse.getInspire_error_rate(), object : DoubleAccountNewDialog.Listener {
            override fun showNativeExpress(
                    flLayout: FrameLayout,
                    flContainer: FrameLayout,
                    flLayoutCsj: FrameLayout,
                    flContainerCsj: FrameLayout) {
                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }

            override fun clickDouble() {
                LoadingDialog.show(context)
                showCoinDialog(browse.getMultiple(), view)
            }

            override fun clickErrorRate() {
                // Same 50/50 split as the timer dialog: half the time the doubled coins are given
                // directly, otherwise via the reward video.
                if ((1..10).random() <= 5) {
                    LoadingDialog.show(context)
                    showCoinDialog(browse.getMultiple(), view)
                } else {
                    loadRewardVideo(browse.getMultiple(), view)
                }

            }

            override fun clickAcquire() {
                // Plain claim without the multiple; the result is ignored.
                requestReceiveCoins(ReceiveBrowerCoinNewDataReq(1), view, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {

                    }
                })
            }
        })
    }


    /**
     * Receives the server result code and message once a coin request finishes.
     */
    interface CoinCallback {
        fun onResult(code: Int, message: String)
    }

    /**
     * Loads a full-screen video for the timer reward and claims the multiplied coins when it fails
     * to load or is closed.
     */
    private fun loadFullScreenAd(id: Int, multiple: Int, view: View, index: Int, total: Int, tag: String) {
        // Stays null when the "short_video_interaction" setting is empty or has no style "32", and
        // the slot is then built with a null code id.
        var codeId: String? = null
        val config = SPUtils.getInstance().get("short_video_interaction", "")
        if (!config.isNullOrEmpty()) {

            val info = AdConfigParser.fromJson(config, AdConfig2Data.BusData::class.java)

            info.getStyles()?.forEachIndexed { _, streamAd ->
                if (streamAd.getStyle_id() == "32") {
                    // If several styles have id "32", the last one wins. A matching style must
                    // carry at least one ad, or this throws.
                    codeId = streamAd.getAds()!![0].getCode()
                }
            }
        }
        // If there is no ad manager or no ad native, nothing loads and no coins are requested on
        // this path.
        AdSdkUtils.instance.getAdManager()?.let { adManager ->
            adManager.createAdNative(context)?.let {
                it.loadFullScreenVideoAd(
                        AdSlot.Builder()
                                .setCodeId(codeId) //广告位id
                                .setSupportDeepLink(true)
                                .setExpressViewAcceptedSize(200f, 300f)
                                .setOrientation(TTAdConstant.VERTICAL)
                                .build(), object : TTAdNative.FullScreenVideoAdListener {

                    // A failed ad load still requests the multiplied coins, so the user gets the
                    // reward without watching.
                    override fun onError(code: Int, message: String?) {
                        requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, index, total, tag, object : CoinCallback {
                            override fun onResult(code: Int, message: String) {
                                AccountDialog3_2.show(
                                        ActivityManager.getInstance().currentActivity(),
                                        code,
                                        message,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                            }

                                            override fun complete() {
                                                // Reloads the task center data so the list reflects
                                                // the coins just received.
                                                viewModel?.loadInfo()
                                            }
                                        }
                                )
                            }
                        })
                        Log.e("XXXXXX", code.toString())
                        Log.e("XXXXXX", message.toString())


                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoCached() {


                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        // The ad is shown only once its video is cached, not on the earlier load
                        // callback.
                        ad?.showFullScreenVideoAd(requireActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                            }

                            override fun onAdVideoBarClick() {

                            }

                            // Coins are requested on close whether the video was completed or
                            // skipped.
                            override fun onAdClose() {
                                requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, index, total, tag, object : CoinCallback {
                                    override fun onResult(code: Int, message: String) {
                                        AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                code,
                                                message,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                                        loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                                    }

                                                    override fun complete() {
                                                        viewModel?.loadInfo()
                                                    }
                                                }
                                        )
                                    }
                                })
                            }

                            override fun onVideoComplete() {

                            }

                            override fun onSkippedVideo() {

                            }
                        })
                    }
                })
            }
        }
    }


}
