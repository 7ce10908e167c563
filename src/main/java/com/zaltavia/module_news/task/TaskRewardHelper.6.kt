/*
 * Runs the reward flows of a task screen: double-reward dialogs, a rewarded-ad sequence, and two
 * coin-claim requests that refresh a task view. Each double dialog is stored in cancelDialog. Its
 * buttons either pass the view to helper functions or call receiveTimeCoins or receiveBrowseCoins.
 * showRewardAd registers a listener whose step callbacks claim browse coins and open a result
 * dialog, and that dialog loads a native ad through showNativeExpress10. Both claim requests are
 * signed the same way and go through RxAdapter's scheduler and exception transformers before their
 * observers run.
 */
package com.zaltavia.module_news.task

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.event.EventReporter
import com.zaltavia.frame.common.extensions.hideLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.module_news.R
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskRewardHelper {

    /**
     * There is one timer slot per timed-reward type: firstTimer for type 1, secondTimer for type 2
     * and timerThree for type 4. Each time receiveTimeCoins starts a countdown for a type, it
     * replaces the reference in that type's slot.
     */
    private var firstTimer: TaskCountDownTimer? = null
    private var secondTimer: TaskCountDownTimer? = null
    private var timerThree: TaskCountDownTimer? = null

    var itemView: View? = null

    var iconView: ImageView? = null


    /**
     * The service is created once per helper from the shared Retrofit instance, and both claim
     * methods send their requests through it.
     */
    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)

    private var coinLimit: Int = 3

    /**
     * Holds the dialog most recently returned by DoubleAccountDialog3_2.show, from either
     * double-dialog method. The rewarded ad's onCancel callback cancels it, and the safe call
     * makes that a no-op while no double dialog has been shown.
     */
    var cancelDialog: AlertDialog? = null

    /**
     * Receives the is_coin flag and the amount string of a claim response. receiveTimeCoins calls
     * it directly, and receiveBrowseCoins hands it to ReceiveCoinsObserver.
     */
    interface ResultCallback {
        fun onResult(isCoin: Int, amount: String)
    }

    /**
     * 显示激励广告
     * @param type 广告类型
     * @param view 视图
     */
    private fun showRewardAd(type: Int, view: View) {
        // The top activity is read when the ad starts, so the ad binds to whatever activity
        // ActivityStack holds at that moment.
        val activity = ActivityStack.getInstance().topActivity
        val adManager = AdManager(activity)
        // Both listeners are attached before load is called at the end, so no ad event can arrive
        // unhandled.
        adManager.setAdLoadCallback(FeedAdLoadListener())
        // Steps 1 to 4 follow one pattern: report the step number with EventReporter, then pass a
        // 1000 ms delay to postDelayed before claiming browse coins for the captured type and
        // showing the result in AccountDialog3_2.
        adManager.setRewardListener(object : AdManager.RewardListener {
            override fun onCancel() {
               // A cancelled ad also closes any double dialog stored in cancelDialog.
               cancelDialog?.cancel()
            }

            override fun onStep1() {
                EventReporter.report("1", 1)
                // The claim reuses the type given to showRewardAd, so a type 2 ad sends
                // ReceiveBrowerCoinNewDataReq(2).
                postDelayed(1 * 1000L) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type),
                        view,
                        object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                // The top activity is read again here, when the claim response
                                // arrives, instead of reusing the activity the ad started on.
                                AccountDialog3_2.show(
                                    ActivityStack.getInstance().topActivity,
                                    isCoin,
                                    amount,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            // The result dialog hands over its four ad containers,
                                            // and showNativeExpress10 fills them.
                                            showNativeExpress10(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                        // Completing the dialog triggers nothing more, so the flow
                                        // ends once the amount has been shown.
                                        override fun complete() {
                                        }

                                    })
                            }
                        })
                }
            }

            // A failed step closes both LoadingDialog and the indicator behind hideLoading, so no
            // loading state from before the ad stays on screen.
            override fun onStep1Failed() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onStep2() {
                // Step 2 matches step 1 except that it reports "2".
                EventReporter.report("2", 1)
                postDelayed(1 * 1000L) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type),
                        view,
                        object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(
                                    ActivityStack.getInstance().topActivity,
                                    isCoin,
                                    amount,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showNativeExpress10(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                        override fun complete() {
                                        }

                                    })
                            }
                        })
                }
            }

            override fun onStep2Failed() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onStep3() {
                // Step 3 matches step 1 except that it reports "3".
                EventReporter.report("3", 1)
                postDelayed(1 * 1000L) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type),
                        view,
                        object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(
                                    ActivityStack.getInstance().topActivity,
                                    isCoin,
                                    amount,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showNativeExpress10(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                        override fun complete() {
                                        }

                                    })
                            }
                        })
                }
            }

            override fun onStep3Failed() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onStep4() {
                // Step 4 matches step 1 except that it reports "4".
                EventReporter.report("4", 1)
                postDelayed(1 * 1000L) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type),
                        view,
                        object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(
                                    ActivityStack.getInstance().topActivity,
                                    isCoin,
                                    amount,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showNativeExpress10(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                        override fun complete() {
                                        }

                                    })
                            }
                        })
                }
            }

            // This failure path closes the same two indicators as the other step failures.
            override fun onStep4Failed() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // The fallback claims at once, with no delay and no event report, and always builds
            // its request with 1. A type 4 ad that falls back therefore still sends
            // ReceiveBrowerCoinNewDataReq(1).
            override fun onFallback() {
                LoadingDialog.cancel()
                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : ResultCallback {
                    override fun onResult(isCoin: Int, amount: String) {
                        AccountDialog3_2.show(
                            ActivityStack.getInstance().topActivity,
                            isCoin,
                            amount,
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    showNativeExpress10(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {
                                }

                            })
                    }
                })
            }
        })
        // The view is passed to the ad manager together with the type, and the same view is used
        // later for the claim.
        adManager.load(type, view)
    }

    /**
     * 领取定时奖励
     * @param req 奖励请求参数
     * @param view 视图
     * @param type 类型
     * @param action 图标点击动作
     * @param imgDate 图标图片路径
     * @param callback 回调
     */
    private fun receiveTimeCoins(
        req: ReceiveTimeCoinNewDataReq,
        view: View,
        type: Int,
        action: Int,
        imgDate: String,
        callback: ResultCallback
    ) {
        // The request is serialized once, and that one string feeds both the body and the sign.
        // For a JSON string 42 characters long, MD5Coder.encode receives the JSON followed by
        // "42".
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        // The schedulers transformer runs first, then the exception transformer, so the observer
        // only receives results that have passed through both.
        commonService.receiveTimeCoins(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                override fun onNext(dto: RespDTO<ReceiveTimeCoinsNewData>) {
                    // The callback runs first, using busData's is_coin flag and amount, and the
                    // view updates below happen only after it returns.
                    callback.onResult(dto.data.busData.is_coin(), dto.data.busData.amount)
                    val data = dto.data.busData

                    // Both balance labels are refreshed on every successful claim, even when no
                    // countdown follows.
                    view.findViewById<TextView>(R.id.tv_coins).text = data.coin_balance.toString()
                    view.findViewById<TextView>(R.id.tv_amount).text = data.balance.toString()

                    // When count_down is zero or negative, only the balances change: the icons
                    // keep their state and no timer starts. Only types 1, 2 and 4 get icon and
                    // timer handling, so any other type stops after the balance update.
                    if (data.count_down > 0) {
                        // For type 1, iv_coin_yes1 is hidden and iv_coin_no1 is shown with the
                        // image named by imgDate; clicking it routes action through ActionRouter.
                        if (type == 1) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes1).apply {
                                visibility = View.GONE
                            }
                            view.findViewById<ImageView>(R.id.iv_coin_no1).apply {
                                // Glide is bound to the ImageView itself, so the load follows that
                                // view's lifecycle.
                                Glide.with(this)
                                    .load("http://images.example/${imgDate}")
                                    .into(this)
                                visibility = View.VISIBLE
                                setOnClickListener {
                                    ActionRouter.handleAction(action)
                                }
                            }
                            // The timer length is count_down multiplied by 1000, ticking every
                            // 1000 ms. A count_down of 45 gives 45000L and about 45 ticks, and the
                            // timer also receives the view, the type and data.amount.
                            firstTimer = TaskCountDownTimer(
                                (data.count_down * 1000).toLong(),
                                1000L,
                                view,
                                type,
                                data.amount
                            )
                            firstTimer?.start()
                        }

                        // Type 2 mirrors type 1, using the ids ending in 2 and the secondTimer
                        // slot.
                        if (type == 2) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes2).apply {
                                visibility = View.GONE
                            }
                            view.findViewById<ImageView>(R.id.iv_coin_no2).apply {
                                Glide.with(this)
                                    .load("http://images.example/${imgDate}")
                                    .into(this)
                                visibility = View.VISIBLE
                                setOnClickListener {
                                    ActionRouter.handleAction(action)
                                }
                            }
                            secondTimer = TaskCountDownTimer(
                                (data.count_down * 1000).toLong(),
                                1000L,
                                view,
                                type,
                                data.amount
                            )
                            secondTimer?.start()
                        }

                        // Type 4 uses the ids ending in 4 and the timerThree slot; there is no
                        // branch for type 3.
                        if (type == 4) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes4).apply {
                                visibility = View.GONE
                            }
                            view.findViewById<ImageView>(R.id.iv_coin_no4).apply {
                                Glide.with(this)
                                    .load("http://images.example/${imgDate}")
                                    .into(this)
                                visibility = View.VISIBLE
                                setOnClickListener {
                                    ActionRouter.handleAction(action)
                                }
                            }
                            timerThree = TaskCountDownTimer(
                                (data.count_down * 1000).toLong(),
                                1000L,
                                view,
                                type,
                                data.amount
                            )
                            timerThree?.start()
                        }
                    }
                }
            })
    }


    /**
     * 领取奖励
     * @param req 奖励请求参数
     * @param view 视图
     * @param callback 回调
     */
    private fun receiveBrowseCoins(
        req: ReceiveBrowerCoinNewDataReq,
        view: View,
        callback: ResultCallback
    ) {
        // The signing steps are the same as in receiveTimeCoins. Here the response goes to
        // ReceiveCoinsObserver, which receives both the callback and the view.
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        commonService.receiveCoins(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReceiveCoinsObserver(callback, view))
    }


    /**
     * 在弹窗容器中加载原生广告
     * @param fl_layout FrameLayout
     * @param fl_container FrameLayout
     * @param fl_layout_csj FrameLayout
     * @param fl_container_csj FrameLayout
     */
    private fun showNativeExpress10(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Each call creates a new DialogNativeExpressManager for the current top activity,
        // attaches both listeners, and passes the four containers on unchanged.
        DialogNativeExpressManager(
            ActivityStack.getInstance().topActivity
        ).also {
            it.setLoadListener(EmptyDialogAdLoadListener())
            it.setAdListener(EmptyDialogAdListener())
            it.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }
    }

    /**
     * 显示定时双倍对话框
     * @param mContext Context 上下文
     * @param timer 定时数据
     * @param view 视图
     * @param type 类型
     */
    private fun showTimerDoubleDialog(
        mContext: Context,
        timer: TaskCenterInfoNewData.Timer,
        busData: TaskCenterInfoNewData.BusData,
        view: View,
        type: Int,
        action: Int,
        imgDate: String
    ) {
        // The dialog is given the timer's is_coin flag and amount plus busData's multiple and
        // inspire_error_rate. The returned dialog replaces whatever cancelDialog held before.
        cancelDialog = DoubleAccountDialog3_2.show(
            mContext,
            timer.is_coin(),
            timer.amount,
            busData.multiple,
            busData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    showNativeExpress10(
                        fl_layout,
                        fl_container,
                        fl_layout_csj,
                        fl_container_csj
                    )
                }

                // LoadingDialog is shown before updateTimerView receives timer.id,
                // busData.multiple and the view settings, and nothing in this method closes it.
                override fun clickDouble() {
                    LoadingDialog.show(mContext)
                    updateTimerView(
                        this@TaskRewardHelper,
                        timer.id,
                        busData.multiple,
                        view,
                        type,
                        action,
                        imgDate
                    )
                }

                override fun clickErrorRate() {
                    // The condition (1..10).random() <= 5 holds for 5 of the 10 equally likely
                    // values, so about half of all clicks take the loading-and-update path. A draw
                    // of 3 calls updateTimerView, while a draw of 7 calls resetTimerView without
                    // showing LoadingDialog.
                    if ((1..10).random() <= 5) {
                        LoadingDialog.show(mContext)
                        updateTimerView(
                            this@TaskRewardHelper,
                            timer.id,
                            busData.multiple,
                            view,
                            type,
                            action,
                            imgDate
                        )
                    } else {
                        resetTimerView(
                            this@TaskRewardHelper,
                            timer.id,
                            busData.multiple,
                            view,
                            type,
                            action,
                            imgDate
                        )
                    }
                }

                // Acquire claims the plain timed reward for timer.id with an empty callback, so
                // what the user sees comes from receiveTimeCoins refreshing balances and possibly
                // starting a countdown.
                override fun clickAcquire() {
                    receiveTimeCoins(
                        ReceiveTimeCoinNewDataReq(timer.id),
                        view,
                        type,
                        action,
                        imgDate,
                        object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                            }
                        })
                }
            })
    }

    /**
     * 显示浏览双倍对话框
     * @param mContext Context 上下文
     * @param browse 浏览数据
     * @param view 视图
     */
    private fun showBrowseDoubleDialog(
        mContext: Context,
        browse: TaskCenterInfoNewData.Browse,
        view: View
    ) {
        // The browse dialog shows browse.get_amount, and multiple and inspire_error_rate are also
        // taken from browse rather than from BusData.
        cancelDialog = DoubleAccountDialog3_2.show(
            mContext,
            browse.is_coin(),
            browse.get_amount,
            browse.multiple,
            browse.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    showNativeExpress10(
                        fl_layout,
                        fl_container,
                        fl_layout_csj,
                        fl_container_csj
                    )
                }

                // This path shows LoadingDialog and passes browse.multiple to updateItemView,
                // following the same pattern as the timed dialog's double button.
                override fun clickDouble() {
                    LoadingDialog.show(mContext)
                    updateItemView(this@TaskRewardHelper, browse.multiple, view)
                }

                override fun clickErrorRate() {
                    // The same fifty-fifty draw decides the path: values 1 to 5 show loading and
                    // call updateItemView, and values 6 to 10 call resetItemView.
                    if ((1..10).random() <= 5) {
                        LoadingDialog.show(mContext)
                        updateItemView(this@TaskRewardHelper, browse.multiple, view)
                    } else {
                        resetItemView(this@TaskRewardHelper, browse.multiple, view)
                    }
                }

                // Acquire always sends ReceiveBrowerCoinNewDataReq(1), whatever the browse data
                // holds, and its callback ignores the result. The view is still handed to
                // ReceiveCoinsObserver.
                override fun clickAcquire() {
                    receiveBrowseCoins(
                        ReceiveBrowerCoinNewDataReq(1),
                        view,
                        object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                            }

                        })
                }
            })
    }
}
