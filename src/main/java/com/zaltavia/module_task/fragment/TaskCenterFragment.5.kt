package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.hideLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 任务中心
 */
class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var amountText2: TextView
    private val commonService = RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java)

    private var attemptCount = 3


    /**
     * 展示奖励
     */
    private fun showRewardDialog(requestType: Int, root: View) {
        val adManager = AdManager(ActivityStack.getInstance().topActivity)
        adManager.setAdLoadCallback(object : AdManager.AdLoadCallback2() {
            override fun completeResult() {
                recordSucceedPayRewardCount()
            }

            override fun failureResult() {
                recordFailedPayRewardCount()

            }
        })
        adManager.setAdEventListener(object : AdManager.AdEventListener {
            override fun onDirectReward() {

                LoadingDialog.cancel()

                receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(1), root, object : ResultCallback {
                    override fun onResult(isCoin: Int, message: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {

                            override fun complete() {
                            }
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                    }
                })
            }

            override fun onDialogCancel() {
                alertDialog?.cancel()
            }

            override fun onRewardType1() {

                EventReporter.report("1", 1)

                postDelayed(1000) {
                    receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished1() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onRewardType2() {

                EventReporter.report("2", 1)

                postDelayed(1000) {
                    receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished2() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onRewardType3() {

                EventReporter.report("3", 1)

                postDelayed(1000) {
                    receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished3() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onRewardType4() {

                EventReporter.report("4", 1)

                postDelayed(1000) {
                    receiveBrowseCoin(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished4() {
                LoadingDialog.cancel()
                hideLoading()
            }
        })

        adManager.showAd(requestType, root)

    }


    private fun receiveTimeCoin(req: ReceiveTimeCoinNewDataReq, root: View, requestType: Int, m1ActionId: Int, url: String, callback: ResultCallback) {
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)

        commonService.receiveTimeCoins(sign, body)
                .compose(RxAdapter.schedulersTransformer<RespDTO<ReceiveTimeCoinsNewData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<ReceiveTimeCoinsNewData>>())
                .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                    override fun onNext(respDTO: RespDTO<ReceiveTimeCoinsNewData>) {
                        callback.onResult(respDTO.data.busData.`is_coin`, respDTO.data.busData.`amount`)

                        val data = respDTO.data
                        val busData = data.busData

                        // 金币数量
                        val coinBalance = busData.coin_balance
                        // 金额
                        val balance = busData.balance

                        root.findViewById<TextView>(R.id.tv_coins).text = coinBalance.toString()
                        root.findViewById<TextView>(R.id.tv_amount).text = balance.toString()


                        //倒计时
                        if (busData.count_down > 0) {
                            if (requestType == 1) {
                                root.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                                Glide.with(root.findViewById<ImageView>(R.id.iv_coin_no1)).load("http://images.example/" + url).into(root.findViewById(R.id.iv_coin_no1))
                                root.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.iv_coin_no1).setOnClickListener {
                                    ActionRouter.handleAction(m1ActionId)
                                }

                                browseTimer = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, root, 1, busData.amount)
                                browseTimer?.start()
                            }

                            if (requestType == 2) {
                                root.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                                Glide.with(root.findViewById<ImageView>(R.id.iv_coin_no2)).load("http://images.example/" + url).into(root.findViewById(R.id.iv_coin_no2))
                                root.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.iv_coin_no2).setOnClickListener {
                                    ActionRouter.handleAction(m1ActionId)
                                }

                                receiveTimer = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, root, 2, busData.amount)
                                receiveTimer?.start()
                            }

                            if (requestType == 4) {
                                root.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                                Glide.with(root.findViewById<ImageView>(R.id.iv_coin_no4)).load("http://images.example/" + url).into(root.findViewById(R.id.iv_coin_no4))
                                root.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.iv_coin_no4).setOnClickListener {
                                    ActionRouter.handleAction(m1ActionId)
                                }

                                timeTimer = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, root, 4, busData.amount)
                                timeTimer?.start()
                            }
                        }

                    }
                })
    }


    interface ResultCallback {
        fun onResult(isCoin: Int, message: String)
    }
}
