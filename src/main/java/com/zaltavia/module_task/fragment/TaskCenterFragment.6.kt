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
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_ad.utils.AdConfigParser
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

class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)
    private var recyclerView: RecyclerView? = null
    private var alertDialog: AlertDialog? = null

    interface ResultCallback {
        fun onResult(amount: Int, message: String)
    }
    /**
     * 领取浏览金币
     */
    private fun receiveBrowseCoins(red: ReceiveBrowerCoinNewDataReq, view: View?, callback: ResultCallback) {
        val params = RetrofitManager.getInstance().getParams<Any>(red)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signStr = MD5Coder.encode(params + params.length)
        commonService.receiveCoins(signStr, body)
            .a(RxAdapter.schedulersTransformer())
            .a(RxAdapter.exceptionTransformer())
            .f(CoinBalanceObserver(callback, view))
    }


    /*
   *
   * 双倍弹窗自渲染广告
   * */
    private fun loadNativeExpress(
        mVerticalExpressLayout: FrameLayout,
        mVerticalExpress: FrameLayout,
        mHorizontalExpressLayout: FrameLayout,
        mHorizontalExpress: FrameLayout
    ) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityStack.getInstance().topActivity as Context)
        dialogNativeExpressManager.setLoadListener(EmptyExpressAdLoadCallback())
        dialogNativeExpressManager.setAdListener(EmptyExpressAdListener())

        dialogNativeExpressManager.loadDialogAd(mVerticalExpressLayout, mVerticalExpress, mHorizontalExpressLayout, mHorizontalExpress)
    }
    private fun showTimerDialog(context: Context, mTimed: TaskCenterInfoNewData.Timer, mBusData: TaskCenterInfoNewData.BusData, view: View, parentIndex: Int, childIndex: Int, type: String) {
        alertDialog = DoubleAccountDialog3_2.show(
            context, mTimed.is_coin, mTimed.amount, mBusData.multiple, mBusData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(
                    mVerticalExpressLayout: FrameLayout,
                    mVerticalExpress: FrameLayout,
                    mVerticalExpressLayoutCSJ: FrameLayout,
                    mVerticalExpressCSJ: FrameLayout,
                ) {
                    loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                }
                override fun clickDouble() {
                    LoadingDialog.show(context)
                    handleTaskEvent(mTimed.id, mBusData.multiple, view, parentIndex, childIndex, type)
                }
                override fun clickErrorRate() {
                    val randomNumber = (1..10).random()
                    if (randomNumber <= 5) {
                        LoadingDialog.show(context)
                        handleTaskEvent(mTimed.id, mBusData.multiple, view, parentIndex, childIndex, type)
                    } else {
                        showFullScreenVideoAd(mTimed.id, mBusData.multiple, view, parentIndex, childIndex, type)
                    }
                }

                override fun clickAcquire() {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(mTimed.id), view, parentIndex, childIndex, type, object : ResultCallback {
                        override fun onResult(amount: Int, message: String) {
                            AccountDialog3_2.show(
                                ActivityStack.getInstance().topActivity as Context,
                                amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {
                                        val viewModel = getViewModel()
                                        if (viewModel != null) {
                                            viewModel.loadInfo()
                                        }
                                    }
                                    override fun showNativeExpress(
                                        mVerticalExpressLayout: FrameLayout,
                                        mVerticalExpress: FrameLayout,
                                        mVerticalExpressLayoutCSJ: FrameLayout,
                                        mVerticalExpressCSJ: FrameLayout,
                                    ) {
                                        loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                    }
                                })
                        }
                    })
                }
            })

    }
    private fun showBrowseDialog(context: Context, mBrowse: TaskCenterInfoNewData.Browse, view: View) {
        alertDialog = DoubleAccountDialog3_2.show(
            context, mBrowse.is_coin, mBrowse.get_amount, mBrowse.multiple, mBrowse.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(
                    mVerticalExpressLayout: FrameLayout,
                    mVerticalExpress: FrameLayout,
                    mVerticalExpressLayoutCSJ: FrameLayout,
                    mVerticalExpressCSJ: FrameLayout,
                ) {
                    loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                }
                override fun clickDouble() {
                    LoadingDialog.show(context)
                    handleTaskClick(mBrowse.multiple, view)
                }
                override fun clickErrorRate() {
                    val randomNumber = (1..10).random()
                    if (randomNumber <= 5) {
                        LoadingDialog.show(context)
                        handleTaskClick(mBrowse.multiple, view)
                    } else {
                        handleSecondaryClick(mBrowse.multiple, view)
                    }
                }

                override fun clickAcquire() {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view,
                        object : ResultCallback {
                            override fun onResult(amount: Int, message: String) {
                                AccountDialog3_2.show(
                                    ActivityStack.getInstance().topActivity as Context,
                                    amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun complete() {
                                            val viewModel = getViewModel()
                                            if (viewModel != null) {
                                                viewModel.loadInfo()
                                            }
                                        }
                                        override fun showNativeExpress(
                                            mVerticalExpressLayout: FrameLayout,
                                            mVerticalExpress: FrameLayout,
                                            mVerticalExpressLayoutCSJ: FrameLayout,
                                            mVerticalExpressCSJ: FrameLayout,
                                        ) {
                                            loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                        }
                                    })
                            }
                        })
                }
            }
        )
    }

    //展示全屏广告
    private fun showFullScreenVideoAd(
        tId: Int,
        multiple: Int,
        view: View,
        parentIndex: Int,
        childIndex: Int,
        type: String
    ) {
        val adDataStr = SPUtils.getInstance().get("short_video_interaction", "")
        var adId: String? = null
        // 处理广告数据
        if (!adDataStr.isNullOrEmpty()) {
            val adDataBean = AdConfigParser.parse(adDataStr, AdConfig2Data.BusData::class.java)
            val feed = adDataBean.styles
            feed?.let { ads ->
                for (i in ads.indices) {
                    val style = feed[i]
                    if (style.style_id == "32") {
                        adId = feed[i].ads!![0].code
                    }
                }
            }
        }
        val mTTAdNative: TTAdNative?
        //获取广告管理器
        val ttAdManager: TTAdManager? = AdSdkUtils.getAdManager()
        //创建TTAdNative对象
        mTTAdNative = ttAdManager?.createAdNative(context)
        //加载广告
        mTTAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder().setCodeId(adId ?: null) //广告位id
                .setSupportDeepLink(true).setExpressViewAcceptedSize(200f, 300f)
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(tId, multiple), view, parentIndex, childIndex, type, object : ResultCallback {
                        override fun onResult(amount: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity as Context, amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    mVerticalExpressLayout: FrameLayout,
                                    mVerticalExpress: FrameLayout,
                                    mVerticalExpressLayoutCSJ: FrameLayout,
                                    mVerticalExpressCSJ: FrameLayout,
                                ) {
                                    loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                }
                                override fun complete() {
                                    val viewModel = getViewModel()
                                    if (viewModel != null) {
                                        viewModel.loadInfo()
                                    }
                                }
                            })
                        }
                    })

                    Log.e("XXXXXX", code.toString())
                    Log.e("XXXXXX", message.toString())
                }
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }
                //视频广告加载后,视频资源缓存到本地的回调，在此回调后，播放本地视频，会有利于视频播放的流程
                override fun onFullScreenVideoCached() {
                }
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    //在合适的的时机弹出广告
                    ad?.showFullScreenVideoAd(requireActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    //设置视频播放相关的监听，此处监听播放页中视频播放完成或者被点击跳过的状态
                    ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            //广告显示
                        }
                        override fun onAdVideoBarClick() {
                        }
                        override fun onAdClose() {
                            receiveTimeCoin(ReceiveTimeCoinNewDataReq(tId, multiple), view, parentIndex, childIndex, type, object : ResultCallback {
                                override fun onResult(amount: Int, message: String) {
                                    AccountDialog3_2.show(ActivityStack.getInstance().topActivity as Context, amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            mVerticalExpressLayout: FrameLayout,
                                            mVerticalExpress: FrameLayout,
                                            mVerticalExpressLayoutCSJ: FrameLayout,
                                            mVerticalExpressCSJ: FrameLayout,
                                        ) {
                                            loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                        }
                                        override fun complete() {
                                            val viewModel = getViewModel()
                                            if (viewModel != null) {
                                                viewModel.loadInfo()
                                            }
                                        }
                                    })
                                }
                            })
                        }
                        //播放完成
                        override fun onVideoComplete() {
                        }
                        override fun onSkippedVideo() {
                        }
                    })
                }
            }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment = TaskCenterFragment()
    }
}
