/*
 * Connects the game page in an X5WebView to native reward dialogs and ads. The page calls
 * showAccountDialog or derectPlayVideo, which save their arguments in fields and show a dialog on
 * the main thread. Asking to double a reward starts a reward ad, or a full-screen video picked at
 * random. The ad callbacks read the saved fields back to work out the amount and show a result
 * dialog, which reports to the page by loading getPhone(true) or getPhone(false). Callbacks read
 * the fields only when they fire, so a newer call from the page before an ad finishes changes the
 * values they use.
 */
package com.zaltavia.game_debris.bridge

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.extensions.showError
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.RewardAdManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.ActivityUtil
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.GameLotteryAccountDialog
import com.zaltavia.view.dialog.GameLotterySuccessDialog
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.webview.X5WebView

/**
 * Every flow here casts context to Activity, so context must be a non-null Activity. webView may
 * be null, in which case the safe calls skip reporting back to the page.
 */
class GameWebBridge(private val context: Context?, val webView: X5WebView?) {

    /**
     * These hold the values of the most recent call from the page, so that dialog and ad callbacks
     * created later can read them. All are null until a call sets them.
     */
    var type: Int? = null
    var inspireMultiple: Int? = null
    var name: String? = null
    var img: String? = null
    var amount: String? = null
    var doubleType: Int? = null
    var ratio: Int? = null
    /**
     * Holds the dialog last returned by showDoubleAccountDialog. Every reward flow's onDismiss
     * cancels it, and the null-safe call does nothing if no double dialog was ever shown.
     */
    var dialog: AlertDialog? = null
    var prize: String? = null

    companion object {
        const val SECRET_KEY = "YOUR_SECRET_KEY"
    }

    /**
     * Closes the hosting screen. The unchecked cast throws if context is null or is not an
     * Activity.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    /**
     * These getters return TokenManager values read at call time, so the page always sees the
     * current ones.
     */
    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.appId
    }


    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.token
    }

    /**
     * The numeric user id goes through toString, so the page receives it as a string.
     */
    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.useID.toString()
    }

    /**
     * Delegates to AppOpenUtils.openWechat with the possibly null context; nothing is returned to
     * the page.
     */
    @JavascriptInterface
    fun gotoWechat() {
        AppOpenUtils.openWechat(context)
    }

    /**
     * Methods exposed to JavaScript run on a WebView background thread, so the UI work is posted
     * with runOnMainThread. The title becomes the prize text that the reward ad's first option
     * shows in a toast.
     */
    @JavascriptInterface
    fun derectPlayVideo(title: String) {
        runOnMainThread {
            // The loading dialog goes up before the ad is requested, and the error callbacks in
            // showPrizeDialog cancel it.
            LoadingDialog.show(context!!)
            showPrizeDialog(title)
        }
    }

    /**
     * Entry point for reward dialogs. Type 1 opens the lottery success dialog, and types 2 and 3
     * open account dialogs that differ only in the doubleType, 0 or 1, that they pass on. Any
     * other type stores the arguments and shows nothing. The arguments are stored before dispatch
     * because the nested callbacks read them later through this@GameWebBridge.
     */
    @JavascriptInterface
    fun showAccountDialog(type: Int, inspire_multiple: Int, name: String, img: String, amount: String) {
        Log.e("XXXXXXXXXXX", type.toString())
        Log.e("XXXXXXXXXXX", inspire_multiple.toString())
        Log.e("XXXXXXXXXXX", name)
        Log.e("XXXXXXXXXXX", img)
        Log.e("XXXXXXXXXXX", amount)
        this.type = type
        this.inspireMultiple = inspire_multiple
        this.name = name
        this.img = img
        this.amount = amount
        // The type is read back from the field just set, so it always equals the type argument of
        // this call.
        when (this.type) {
            1 -> {
                runOnMainThread {
                    val dialog = GameLotterySuccessDialog()
                    // The !! reads rely on the fields set above; a newer call that changes them
                    // before the button is pressed changes what the reward ad shows.
                    dialog.show(context!!, this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!, object : GameLotterySuccessDialog.Onclick {
                        override fun playVideo() {
                            LoadingDialog.show(context!!)
                            // playVideo starts a reward ad whose callbacks show
                            // GameLotteryAccountDialog with the same image, name and multiple.
                            showLotteryAccountDialog(this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!)
                        }
                    })
                }
            }
            2 -> {
                runOnMainThread {
                    // The dialog opens only when DoubleClick.isFastClick returns true; otherwise
                    // the call is dropped and nothing is shown.
                    if (DoubleClick.isFastClick()) {
                        // A multiple other than 1 offers doubling. For example, amount "10" with
                        // inspire_multiple 2 shows the double dialog, whose ad callbacks later
                        // show "20.0". A multiple of 1 goes straight to the plain account dialog
                        // with the amount unchanged.
                        if (inspireMultiple != 1) {
                            showDoubleAccountDialog(0, this@GameWebBridge.amount!!, inspireMultiple!!, 0)
                        } else {
                            AccountDialog3_1.show(context!!, 0, this@GameWebBridge.amount!!,
                                object : AccountDialog3_1.AccountDialog3_1Listener {
                                    override fun complete() {
                                        // Tells the page through its getPhone function with true.
                                        // The double dialog's plain "acquire" path passes false
                                        // instead.
                                        webView?.loadUrl("javascript:getPhone(true)")
                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        // Each result dialog hands over its four frames, and a
                                        // native express ad loads straight into them.
                                        showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                })
                        }
                    }
                }
            }
            // Same as type 2, except doubleType 1 is passed on. Later multiplication then uses
            // toInt, so amount must be a whole-number string.
            3 -> {
                runOnMainThread {
                    if (DoubleClick.isFastClick()) {
                        if (inspireMultiple != 1) {
                            showDoubleAccountDialog(1, this@GameWebBridge.amount!!, inspireMultiple!!, 0)
                        } else {
                            AccountDialog3_1.show(context!!, 1, this@GameWebBridge.amount!!,
                                object : AccountDialog3_1.AccountDialog3_1Listener {
                                    override fun complete() {
                                        webView?.loadUrl("javascript:getPhone(true)")
                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the doubling context, then shows the double dialog and keeps it in dialog so that
     * reward-ad dismissal can cancel it. The dialog offers three paths: take the base reward,
     * double through a reward ad, or the error-rate path, which picks one of two ad kinds at
     * random.
     */
    private fun showDoubleAccountDialog(doubleType: Int, amount: String, inspireMultiple: Int, ratio: Int) {
        this.doubleType = doubleType
        this.amount = amount
        this.inspireMultiple = inspireMultiple
        this.ratio = ratio
        dialog = DoubleAccountDialog3_1.show(context!!, doubleType, amount, inspireMultiple, ratio, object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
            override fun clickAcquire() {
                // Taking the base amount only reports getPhone(false) to the page; no result
                // dialog is shown here.
                webView?.loadUrl("javascript:getPhone(false)")
            }

            // Doubling shows the loading dialog and then the reward ad, whose callbacks pay amount
            // times inspireMultiple.
            override fun clickDouble() {
                LoadingDialog.show(context)
                showRewardAdDialog(this@GameWebBridge.doubleType!!, this@GameWebBridge.amount!!, this@GameWebBridge.inspireMultiple!!)
            }

            override fun clickErrorRate() {
                //生成1到10之间的随机数
                val i = (1..10).random()
                //5个代表广告一，5个代表广告二，用户点击哪个广告随机产生的数字就代表哪个
                if (i <= 5) {
                    //点击就播放广告
                    LoadingDialog.show(context)
                    showRewardAdDialog(this@GameWebBridge.doubleType!!, this@GameWebBridge.amount!!, this@GameWebBridge.inspireMultiple!!)
                } else {
                    // Unlike the reward-ad branch, the full-screen video branch shows no loading
                    // dialog first, and its result dialog carries only the base amount.
                    showFullScreenVideoAd(this@GameWebBridge.doubleType!!, this@GameWebBridge.amount!!, this@GameWebBridge.inspireMultiple!!)
                }
            }

            override fun showNativeExpress(
                fl_layout: FrameLayout,
                fl_container: FrameLayout,
                fl_layout_csj: FrameLayout,
                fl_container_csj: FrameLayout
            ) {
                showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

        })
    }

    /**
     * Builds a new DialogNativeExpressManager on every call and loads one ad into the given
     * frames. Both listeners are empty, so load success or failure is not acted on here.
     */
    private fun showNativeExpressAds(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // Throws if context is not an Activity.
        val nativeExpressManager = DialogNativeExpressManager(context as Activity)
        nativeExpressManager.setLoadListener(object : DialogNativeExpressManager.LoadListener {
            override fun onAdLoadError(code: Int, msg: String) {
            }

            override fun onAdLoadSuccess(ad: TTNativeExpressAd) {
            }

            override fun loadAdOn() {
            }

        })

        // EmptyNativeExpressListener meets the required listener with no-op methods.
        nativeExpressManager.setAdListener(EmptyNativeExpressListener())

        nativeExpressManager.loadDialogAd(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )
    }

    /**
     * Stores the doubling context and shows a reward ad. Both callbacks are set before show, so
     * they are in place when the ad reports. Each onOptionN reports tag N and shows the account
     * dialog with amount times inspireMultiple. onError1 to onError4 cancel the loading dialog and
     * show an error, while onError5 cancels it and still pays the multiplied amount.
     */
    private fun showRewardAdDialog(doubleType: Int, amount: String, inspireMultiple: Int) {
        this.doubleType = doubleType
        this.amount = amount
        this.inspireMultiple = inspireMultiple
        val rewardAdManager = RewardAdManager(context as Activity)
        // ReportListener1 forwards every tag the manager reports to EventReporter.reportEvent.
        rewardAdManager.setReportCallback(ReportListener1())
        rewardAdManager.setDialogCallback(object : RewardAdManager.DialogCallback {
            override fun onOption1() {
                EventReporter.reportWithTag("1", 1)
                var result = ""
                // The result text depends on doubleType. Any value but 1 multiplies as Double, so
                // "3" times 2 gives "6.0". doubleType 1 multiplies as Int, giving "6", and throws
                // NumberFormatException if amount is not a whole number, such as "1.5".
                if (this@GameWebBridge.doubleType != 1) {
                    result = (this@GameWebBridge.amount!!.toDouble() * this@GameWebBridge.inspireMultiple!!).toString()
                } else {
                    result = (this@GameWebBridge.amount!!.toInt() * this@GameWebBridge.inspireMultiple!!).toString()
                }
                AccountDialog3_1.show(context, this@GameWebBridge.doubleType!!, result,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            webView?.loadUrl("javascript:getPhone(true)")
                        }

                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                    })

            }

            // Errors 1 to 4 are handled the same way: cancel the loading dialog and call
            // showError. No result reaches the page.
            override fun onError1() {
                LoadingDialog.cancel()
                showError()
            }

            // Options 2 to 4 repeat option 1 with their own tag and the same multiplied amount.
            override fun onOption2() {
                EventReporter.reportWithTag("2", 1)
                var result = ""
                if (this@GameWebBridge.doubleType != 1) {
                    result = (this@GameWebBridge.amount!!.toDouble() * this@GameWebBridge.inspireMultiple!!).toString()
                } else {
                    result = (this@GameWebBridge.amount!!.toInt() * this@GameWebBridge.inspireMultiple!!).toString()
                }
                AccountDialog3_1.show(context, this@GameWebBridge.doubleType!!, result,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            webView?.loadUrl("javascript:getPhone(true)")
                        }

                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                    })
            }

            override fun onError2() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption3() {
                EventReporter.reportWithTag("3", 1)
                var result = ""
                if (this@GameWebBridge.doubleType != 1) {
                    result = (this@GameWebBridge.amount!!.toDouble() * this@GameWebBridge.inspireMultiple!!).toString()
                } else {
                    result = (this@GameWebBridge.amount!!.toInt() * this@GameWebBridge.inspireMultiple!!).toString()
                }
                AccountDialog3_1.show(context, this@GameWebBridge.doubleType!!, result,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            webView?.loadUrl("javascript:getPhone(true)")
                        }

                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                    })

            }

            override fun onError3() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption4() {
                EventReporter.reportWithTag("4", 1)
                var result = ""
                if (this@GameWebBridge.doubleType != 1) {
                    result = (this@GameWebBridge.amount!!.toDouble() * this@GameWebBridge.inspireMultiple!!).toString()
                } else {
                    result = (this@GameWebBridge.amount!!.toInt() * this@GameWebBridge.inspireMultiple!!).toString()
                }
                AccountDialog3_1.show(context, this@GameWebBridge.doubleType!!, result,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            webView?.loadUrl("javascript:getPhone(true)")
                        }

                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                    })
            }

            // Closes the double dialog kept in dialog, if one was shown.
            override fun onDismiss() {
                dialog?.cancel()
            }

            override fun onError4() {
                LoadingDialog.cancel()
                showError()
            }

            // Unlike the other errors, error 5 still grants the multiplied amount after cancelling
            // the loading dialog.
            override fun onError5() {
                LoadingDialog.cancel()
                var result = ""
                if (this@GameWebBridge.doubleType != 1) {
                    result = (this@GameWebBridge.amount!!.toDouble() * this@GameWebBridge.inspireMultiple!!).toString()
                } else {
                    result = (this@GameWebBridge.amount!!.toInt() * this@GameWebBridge.inspireMultiple!!).toString()
                }
                AccountDialog3_1.show(context, this@GameWebBridge.doubleType!!, result,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            webView?.loadUrl("javascript:getPhone(true)")
                        }

                        override fun showNativeExpress(
                            fl_layout: FrameLayout,
                            fl_container: FrameLayout,
                            fl_layout_csj: FrameLayout,
                            fl_container_csj: FrameLayout
                        ) {
                            showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                    })
            }

        })
        rewardAdManager.show()
    }

    /**
     * Reward-ad flow for lottery prizes. Options 1 to 4 and error 5 show the stored image, name
     * and multiple in GameLotteryAccountDialog, whose close reports getPhone(false) to the page.
     * Errors 1 to 4 cancel the loading dialog and show an error.
     */
    private fun showLotteryAccountDialog(img: String, name: String, inspireMultiple: Int) {
        this.img = img
        this.name = name
        this.inspireMultiple = inspireMultiple
        val rewardAdManager = RewardAdManager(
            context as Activity
        )
        // ReportListener2 forwards each reported tag to EventReporter.reportEvent.
        rewardAdManager.setReportCallback(ReportListener2())
        rewardAdManager.setDialogCallback(object : RewardAdManager.DialogCallback {
            override fun onOption1() {
                EventReporter.reportWithTag("1", 1)
                // The dialog is shown only while ActivityUtil.isAvailable(context) holds. A
                // callback that arrives after the screen has closed shows nothing and does not
                // reach the page.
                if (ActivityUtil.isAvailable(context)) {
                    val dialog = GameLotteryAccountDialog()
                    dialog.show(context, this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!, object : GameLotteryAccountDialog.Onclick {
                        override fun close() {
                            webView?.loadUrl("javascript:getPhone(false)")
                        }

                    })
                }
            }

            override fun onError1() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption2() {
                EventReporter.reportWithTag("2", 1)
                if (ActivityUtil.isAvailable(context)) {
                    val dialog = GameLotteryAccountDialog()
                    dialog.show(context, this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!, object : GameLotteryAccountDialog.Onclick {
                        override fun close() {
                            webView?.loadUrl("javascript:getPhone(false)")
                        }

                    })
                }
            }

            override fun onError2() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption3() {
                EventReporter.reportWithTag("3", 1)
                if (ActivityUtil.isAvailable(context)) {
                    val dialog = GameLotteryAccountDialog()
                    dialog.show(context, this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!, object : GameLotteryAccountDialog.Onclick {
                        override fun close() {
                            webView?.loadUrl("javascript:getPhone(false)")
                        }

                    })
                }
            }

            override fun onError3() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption4() {
                EventReporter.reportWithTag("4", 1)
                if (ActivityUtil.isAvailable(context)) {
                    val dialog = GameLotteryAccountDialog()
                    dialog.show(context, this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!, object : GameLotteryAccountDialog.Onclick {
                        override fun close() {
                            webView?.loadUrl("javascript:getPhone(false)")
                        }

                    })
                }
            }

            // This flow never sets dialog itself. It cancels whatever double dialog an earlier
            // showDoubleAccountDialog left there, or does nothing.
            override fun onDismiss() {
                dialog?.cancel()
            }

            override fun onError4() {
                LoadingDialog.cancel()
                showError()
            }

            // Error 5 cancels the loading dialog but still shows the lottery result, as the
            // options do.
            override fun onError5() {
                LoadingDialog.cancel()
                if (ActivityUtil.isAvailable(context)) {
                    val dialog = GameLotteryAccountDialog()
                    dialog.show(context, this@GameWebBridge.img!!, this@GameWebBridge.name!!, this@GameWebBridge.inspireMultiple!!, object : GameLotteryAccountDialog.Onclick {
                        override fun close() {
                            webView?.loadUrl("javascript:getPhone(false)")
                        }

                    })
                }
            }

        })
        rewardAdManager.show()
    }

    /**
     * Reward ad for a named prize. Option 1 reports with reportWithTag and toasts the prize.
     * Options 2 to 4 only report with reportEvent. Errors 1 to 4 cancel the loading dialog and
     * show an error, and error 5 only cancels it. Nothing here calls back into the page.
     */
    private fun showPrizeDialog(prize: String) {
        // The toast in onOption1 captures the prize parameter, which shadows this field.
        this.prize = prize
        val rewardAdManager = RewardAdManager(context as Activity)
        // ReportListener3 forwards each reported tag to EventReporter.reportEvent.
        rewardAdManager.setReportCallback(ReportListener3())
        rewardAdManager.setDialogCallback(object : RewardAdManager.DialogCallback {

            override fun onDismiss() {
                dialog?.cancel()
            }

            override fun onOption1() {
                EventReporter.reportWithTag("1", 1)
                ToastUtil.showToast("恭喜获得" + prize)
            }

            override fun onError1() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption2() {
                EventReporter.reportEvent("2", 1)
            }

            override fun onError2() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption3() {
                EventReporter.reportEvent("3", 1)
            }

            override fun onError3() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onOption4() {
                EventReporter.reportEvent("4", 1)
            }

            override fun onError4() {
                LoadingDialog.cancel()
                showError()
            }

            override fun onError5() {
                LoadingDialog.cancel()
            }

        })
        rewardAdManager.show()
    }

    /**
     * Loads and plays a full-screen video ad whose code comes from the cached ad config. The
     * account dialog then shows the unmultiplied amount, whether loading fails or the video is
     * closed. If the SDK manager or the native loader is null, nothing is shown and no dialog
     * follows.
     */
    private fun showFullScreenVideoAd(doubleType: Int, amount: String, inspireMultiple: Int) {
        this.doubleType = doubleType
        this.amount = amount
        this.inspireMultiple = inspireMultiple

        var shortVideoInteraction: SPUtils? = null
        var shortVideoInteractionJson: String? = ""
        var shortVideoInteractionID: String? = null

        //从缓存的广告配置中取出样式32的广告位代码
        shortVideoInteraction = SPUtils.getInstance()
        // Reads the cached JSON stored under short_video_interaction. An empty value leaves
        // shortVideoInteractionID null, and the ad is then requested with a null code id.
        shortVideoInteractionJson = shortVideoInteraction!!.get<String>("short_video_interaction", "")
        if (!shortVideoInteractionJson.isNullOrEmpty()) {
            val shortVideoInteractionParsed = AdConfigParser.parse(shortVideoInteractionJson, AdConfig2Data.BusData::class.java)
            if (shortVideoInteractionParsed.styles != null) {
                // The loop does not break, so with several matching styles the last one wins.
                // Within it the first ad's code is used, and a null or empty ads list throws.
                for (i in shortVideoInteractionParsed.styles.indices) {
                    if (shortVideoInteractionParsed.styles!![i].style_id == "32") {
                        shortVideoInteractionID = shortVideoInteractionParsed.styles!![i].ads!![0].code
                    }
                }
            }
        }

        val mTTAdManager: TTAdManager? = AdSdkUtils.adManager
        if (mTTAdManager != null) {
            // The loader is created against the activity on top of ActivityStack, not against this
            // bridge's context.
            val mTTAdNative: TTAdNative? = mTTAdManager.createAdNative(ActivityStack.getInstance().topActivity)
            if (mTTAdNative != null) {
                mTTAdNative.loadFullScreenVideoAd(
                    AdSlot.Builder()
                        .setCodeId(shortVideoInteractionID)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(200f, 300f)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build(),
                    object : TTAdNative.FullScreenVideoAdListener {
                        // A failed load still pays out. Multiplying by 1 keeps the base amount:
                        // amount "4" gives "4.0" for doubleType 0 and "4" for doubleType 1. The
                        // code and message are logged after the dialog opens.
                        override fun onError(code: Int, message: String?) {
                            var result = ""
                            if (this@GameWebBridge.doubleType != 1) {
                                result = (this@GameWebBridge.amount!!.toDouble() * 1).toString()
                            } else {
                                result = (this@GameWebBridge.amount!!.toInt() * 1).toString()
                            }
                            // Unlike the reward-ad paths, this call asserts context non-null with
                            // !!.
                            AccountDialog3_1.show(context!!, this@GameWebBridge.doubleType!!, result,
                                object : AccountDialog3_1.AccountDialog3_1Listener {
                                    override fun complete() {
                                        webView?.loadUrl("javascript:getPhone(true)")
                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                })
                            Log.e("XXXXXX", code.toString())
                            Log.e("XXXXXX", message.toString())
                        }

                        // Playback waits for the cached callback that carries the ad; the load
                        // callback and the no-argument cache callback do nothing.
                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}
                        override fun onFullScreenVideoCached() {}
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            if (ad != null) {
                                // Plays on the activity on top of ActivityStack with the
                                // GAME_GIFT_BONUS scene, then attaches the interaction listener.
                                ad.showFullScreenVideoAd(
                                    ActivityStack.getInstance().topActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                    null
                                )

                                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {}
                                    override fun onAdVideoBarClick() {}
                                    // Closing the video shows the base amount, the same way the
                                    // load-error path does. The completion and skip callbacks do
                                    // nothing by themselves.
                                    override fun onAdClose() {
                                        var result = ""
                                        if (this@GameWebBridge.doubleType != 1) {
                                            result = (this@GameWebBridge.amount!!.toDouble() * 1).toString()
                                        } else {
                                            result = (this@GameWebBridge.amount!!.toInt() * 1).toString()
                                        }
                                        AccountDialog3_1.show(context!!, this@GameWebBridge.doubleType!!, result,
                                            object : AccountDialog3_1.AccountDialog3_1Listener {
                                                override fun complete() {
                                                    webView?.loadUrl("javascript:getPhone(true)")
                                                }

                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                            })
                                    }

                                    override fun onVideoComplete() {}
                                    override fun onSkippedVideo() {}
                                })
                            }
                        }
                    })
            }
        }
    }
}
