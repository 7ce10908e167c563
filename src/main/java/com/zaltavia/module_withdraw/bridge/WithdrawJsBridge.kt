/*
 * Exposes native functions to JavaScript running in an X5WebView on the withdrawal page. Identity
 * getters return TokenManager values, and navigation calls go through RouterUtils or EventBus.
 * Longer flows (market tasks, rewarded ads, WeChat binding) show a LoadingDialog, call a
 * third-party SDK or the backend, then cancel the dialog. After a reward or a successful binding,
 * the page is refreshed by calling its JavaScript init() through webView. Several methods cast
 * context to Activity, so the bridge must be built with a live Activity, and dialog display is
 * wrapped in runOnMainThread so it runs on the UI thread.
 */
package com.zaltavia.module_withdraw.bridge

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import api.BindWxApi
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yj.mcsdk.SDKManager
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.BindWxReq
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.extensions.showAdLoadFailed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.webview.X5WebView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * context is nullable by type, yet finish, openMarket, gotojump and showRewardAd cast or assert it
 * non-null, so callers must pass a live Activity.
 */
class WithdrawJsBridge(private val context: Context?, val webView: X5WebView?) {

    companion object {
        const val SECRET = "jrcpsecret"
    }

    /**
     * A context that is not an Activity fails the cast here with ClassCastException.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        // The message is only logged under the toastMessage tag and nothing is displayed to the
        // user.
        Log.i("toastMessage", "传递过来的值是： " + message)
    }

    @JavascriptInterface
    fun getMessage(s: String): String {
        return "${s}world !"
    }

    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.getAppId()
    }

    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }


    /**
     * The numeric user id is returned to the page as its string form.
     */
    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.getUseID().toString()
    }

    @JavascriptInterface
    fun getZBUserId(): String {
        return TokenManager.getZBUseID().toString()
    }

    @JavascriptInterface
    fun getZBToken(): String {
        return TokenManager.getZBToken()
    }


    /**
     * Type 0 opens the balance screen; every other value, including negatives, opens the deposit
     * screen.
     */
    @JavascriptInterface
    fun jumpPay(type: Int) {
        if (type == 0) {
            RouterUtils.navigateTo("/moduleMine/ZbPayBalanceActivity")
        } else {
            RouterUtils.navigateTo("/moduleMine/ZbPayDepositActivity")
        }
    }

    @JavascriptInterface
    fun gotoWechat() {
        AppOpenUtils.openWechat(context)
    }


    /**
     * Checks a fixed list of app-store packages in priority order and calls openMarket for the
     * first installed one only. If none is installed, nothing happens and the page gets no
     * feedback.
     */
    @JavascriptInterface
    fun gotask() {
        if (AppInfoUtils.isAppInstalled(context, "com.huawei.appmarket")) {
            openMarket("com.huawei.appmarket", "华为")
            return
        }
        if (AppInfoUtils.isAppInstalled(context, "com.oppo.market")) {
            openMarket("com.oppo.market", "oppo")
            return
        }
        if (AppInfoUtils.isAppInstalled(context, "com.bbk.appstore")) {
            openMarket("com.bbk.appstore", "vivo")
            return
        }
        if (AppInfoUtils.isAppInstalled(context, "com.xiaomi.market")) {
            openMarket("com.xiaomi.market", "小米")
            return
        }
        if (AppInfoUtils.isAppInstalled(context, "com.tencent.android.qqdownloader")) {
            openMarket("com.tencent.android.qqdownloader", "应用宝")
            return
        }

    }

    /**
     * Shows a loading dialog and requests the sample task list from ApiDataHelper. It opens the
     * first task whose desc equals name in the MokuHelper detail screen. Otherwise it falls back
     * to the SDKManager ASO list and opens the entry whose marketPkgName equals market_package. It
     * is not annotated, so JavaScript reaches it only through gotask.
     */
    fun openMarket(market_package: String, name: String) {
        runOnMainThread {
            LoadingDialog.show(context!!)
        }
        // A synchronous throw from getInstance or getTaskList lands in the catch block, which only
        // closes the dialog.
        try {
            ApiDataHelper.getInstance(Utils.getAppContext())?.getTaskList(Utils.getAppContext(), object : ApiDataCallBack<Any> {
                override fun success(type: Int, result: Any) {
                    // The result is cast to a task list inside the callback, so a failure of that
                    // cast is not caught by the surrounding try.
                    handleTaskList(type, result as List<ClientSampleTaskData>)
                }

                override fun error(type: Int, message: String?) {
                    LoadingDialog.cancel()
                }

                private fun handleTaskList(showType: Int, dataList: List<ClientSampleTaskData>) {
                    if (dataList.isNotEmpty()) {
                        // Matching is an exact string comparison of desc against the market label
                        // passed from gotask, and the first match wins.
                        val data: ClientSampleTaskData? = dataList.firstOrNull { it.desc == name }
                        data?.let {
                            MokuHelper.startMokuDetailActivity(context as Activity, it.taskDataId.toInt())
                            LoadingDialog.cancel()
                            // This return leaves handleTaskList, so the ASO fallback below is
                            // skipped once a sample task has been opened.
                            return
                        }

                        // The SDK user id is set from TokenManager before each ASO list request.
                        SDKManager.get().userId = TokenManager.getUseID().toString()
                        // The loop stops at the first item whose market package matches; if no
                        // item matches, nothing is opened.
                        SDKManager.get().getAsoTaskList { myList ->
                            for (item: AsoTaskInfo in myList) {
                                LogUtils.e("--SDKManager-->", item.marketPkgName)
                                if (item.marketPkgName == market_package) {
                                    SDKManager.get().openAsoTaskDetail(context as Activity, item, myList)
                                    break
                                }
                            }
                        }

                        // The dialog is cancelled right after getAsoTaskList is called, whether or
                        // not a matching item is later found.
                        LoadingDialog.cancel()
                    } else {
                        SDKManager.get().userId = TokenManager.getUseID().toString()
                        SDKManager.get().getAsoTaskList { myList ->
                            for (item: AsoTaskInfo in myList) {
                                LogUtils.e("--SDKManager-->", item.marketPkgName)
                                if (item.marketPkgName == market_package) {
                                    SDKManager.get().openAsoTaskDetail(context as Activity, item, myList)
                                    break
                                }
                            }
                        }
                        LoadingDialog.cancel()
                    }
                }

            })
        } catch (e: Exception) {
            LoadingDialog.cancel()
        }

    }

    /**
     * Dispatches on a string code from the page: "1" opens invitations, "2" starts a rewarded ad,
     * "3" opens the card screen, and "4" opens the main screen and posts two events. Empty or
     * unknown codes do nothing.
     */
    @JavascriptInterface
    fun gotojump(path: String) {
        if (path.isEmpty()) return
        when (path) {
            "1" -> {
                RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
            }

            "2" -> {
                // Showing the dialog and starting the ad both run on the main thread; showRewardAd
                // cancels the dialog on onFinish or on any stage failure.
                runOnMainThread {
                    LoadingDialog.show(context!!)
                    showRewardAd()
                }
            }

            "3" -> {
                RouterUtils.navigateTo("/gameCard/CardActivity")
            }

            "4" -> {
                RouterUtils.navigateTo("/zaltavia/MainActivity")
                // Events 6000 and 6001 are posted in this order, right after navigation is
                // requested.
                EventBus.getDefault().post(EventMessage<Any>(6000))
                EventBus.getDefault().post(EventMessage<Any>(6001))
            }

            else -> {
            }
        }
    }


    /**
     * Starts WeChat authorization through ShareHelper on ActivityStack's top activity, which must
     * be a FragmentActivity. On completion it sends the profile to bindWxCode and then either
     * forces a fresh login or refreshes the page. The start, error and cancel callbacks are empty,
     * so those outcomes leave the page unchanged.
     */
    @JavascriptInterface
    fun bindwx() {
        ShareHelper.authorize(ActivityStack.getInstance().topActivity as FragmentActivity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {

            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                Log.e("data", platform.toString())
                val openid = data["openid"]
                val nickname = data["name"]   // nickname = name
                val picUrl = data["profile_image_url"]
                // Gender becomes 1 only when the auth map's gender equals the male label; a
                // missing or any other value gives 2.
                val gender = if (data["gender"] == "男") 1 else 2
                val unionid = data["unionid"]


                val bindWechatReq = BindWechatCodeReq(openid, nickname, picUrl, gender, unionid)
                val param = RetrofitManager.getInstance().getParams(bindWechatReq)
                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                // The request token is the MD5 of the JSON body followed by its length; for
                // example, a body of {} with length 2 is hashed as {}2.
                val token = MD5Coder.encode(param + param.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(token, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // When getReload is true, the stored token is cleared before routing to
                        // RestartLoginActivity with the avatar URL.
                        if (t.data.busData.getReload()) {//重新走登录逻辑
                            TokenManager.saveToken("")
                            RouterUtils.navigateToWithObject("/moduleWithdraw/RestartLoginActivity", picUrl)
                        } else {
                            ToastUtil.showToast("恭喜绑定成功，可发起提现")
                            // Re-runs the page's init() so it reloads its state after binding.
                            webView?.loadUrl("javascript:init()")
                        }
                    }
                })
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }
        })
    }

    /**
     * Binds through BindWxApi, with the body and token built the same way as in bindwx. A status
     * of 0 shows success and refreshes the page, 1 clears the token and restarts login, and other
     * values do nothing on success. Errors show the exception message and still refresh the page.
     */
    private fun bindWechat(status: Int, picUrl: String, bindWxReq: BindWxReq) {
        val param = RetrofitManager.getInstance().getParams(bindWxReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val token = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().create(BindWxApi::class.java).bindWx(token, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<Any>>() {
                    override fun onNext(t: RespDTO<Any>) {
                        if (status == 0) {
                            ToastUtil.showToast("恭喜绑定成功，可发起提现")
                            webView?.loadUrl("javascript:init()")
                        } else if (status == 1) {//重新走登录逻辑
                            TokenManager.saveToken("")
                            RouterUtils.navigateToWithObject("/moduleWithdraw/RestartLoginActivity", picUrl)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.showToast(e.message)
                        webView?.loadUrl("javascript:init()")
                    }
                })
    }

    /**
     * Builds an AdManager on the bridge's Activity and reports each load through AdLoadCallback.
     * For each of the four reward stages, it reports the stage number and calls init() 1000 ms
     * later. Any stage failure cancels the dialog and shows the load-failed notice, and onFinish
     * cancels the dialog.
     */
    private fun showRewardAd() {
        val activity = context as Activity
        val adManager = AdManager(activity)

        adManager.setOnLoadListener(AdLoadCallback())
        adManager.setRewardCallback(object : AdManager.AdRewardCallback {
            override fun onFirstRewarded() {
                EventReporter.reportAdReward("1", 1)
                postDelayed(1000L) {
                    webView?.loadUrl("javascript:init()")
                }
            }

            override fun onSecondRewarded() {
                EventReporter.reportAdReward("2", 1)
                postDelayed(1000L) {
                    webView?.loadUrl("javascript:init()")
                }
            }

            override fun onThirdRewarded() {
                EventReporter.reportAdReward("3", 1)
                postDelayed(1000L) {
                    webView?.loadUrl("javascript:init()")
                }
            }

            override fun onFourthRewarded() {
                EventReporter.reportAdReward("4", 1)
                postDelayed(1000L) {
                    webView?.loadUrl("javascript:init()")
                }
            }

            override fun onAdStart() {

            }

            override fun onFirstFailed() {
                LoadingDialog.cancel()
                showAdLoadFailed()
            }

            override fun onSecondFailed() {
                LoadingDialog.cancel()
                showAdLoadFailed()
            }

            override fun onThirdFailed() {
                LoadingDialog.cancel()
                showAdLoadFailed()
            }

            override fun onFourthFailed() {
                LoadingDialog.cancel()
                showAdLoadFailed()
            }

            override fun onFinish() {
                LoadingDialog.cancel()
            }
        })
        // The listener and reward callback are set before load so no early callback is missed.
        adManager.load()
    }

    /**
     * Reports every ad load with the given id; a null ad_id throws NullPointerException at the !!
     * assertion.
     */
    class AdLoadCallback : AdManager.OnLoadListener {
        override fun onLoad(ad_id: String?) {
            EventReporter.reportAdLoad(ad_id!!, 1)
        }
    }
}
