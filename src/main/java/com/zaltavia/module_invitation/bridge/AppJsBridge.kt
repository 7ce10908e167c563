/*
 * Exposes app actions to the web page loaded in an X5WebView through @JavascriptInterface methods.
 * Getters hand the page login values read from TokenManager, and the jump methods turn page
 * requests into in-app navigation, either by ARouter paths or through SDKManager. checkUpdate is
 * the only method that calls the server: it signs the common request parameters, posts them
 * through commonService, and shows either an update dialog or a toast. The class keeps no state
 * between calls besides the context and the Retrofit service.
 */
package com.zaltavia.module_invitation.bridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.yj.zbsdk.SDKManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import com.zaltavia.view.webview.X5WebView
import okhttp3.MediaType
import okhttp3.RequestBody

class AppJsBridge(private val context: Context?, webView: X5WebView?) {
    /**
     * Built once per bridge from the shared Retrofit instance and reused by every checkUpdate
     * call.
     */
    val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    companion object {
        const val appSecret: String = "YOUR_APP_SECRET"
    }

    /**
     * 关闭
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    // 获取token
    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }

    // 获取app_id
    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.getAppId()
    }

    // 获取竹白用户id
    @JavascriptInterface
    fun getZBUserId(): String {
        return TokenManager.getZBUseID().toString()
    }

    // 竹白token
    @JavascriptInterface
    fun getZBToken(): String {
        return TokenManager.getZBToken()
    }

    // 获取用户id
    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.getUseID().toString()
    }

    // 跳转竹白余额或押金
    @JavascriptInterface
    fun jumpPay(type: Int) {
        // Only 0 opens the balance page; any other value, negative ones included, opens the
        // deposit page.
        if (type == 0) {
            RouterUtils.navigateTo("/moduleMine/ZbPayBalanceActivity")
        } else {
            RouterUtils.navigateTo("/moduleMine/ZbPayDepositActivity")
        }
    }

    // 任务详情
    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String) {
        // The task id from the page is handed to the SDK unchanged, always with 0 as the second
        // argument.
        SDKManager.get().releaseTask(taskId, 0)
    }

    // 关于我们
    @JavascriptInterface
    fun jumpAboutUs() {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://www.site.example/au").navigation()
    }

    // 隐私政策
    @JavascriptInterface
    fun jumpPrivacy() {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://www.site.example/privacyPolicy").navigation()
    }

    // 用户协议
    @JavascriptInterface
    fun jumpUserAgreement() {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://www.site.example/userAgreement").navigation()
    }

    @JavascriptInterface
    fun jumpBillMember() {
        // 竹白开通会员
        SDKManager.get().openVipSendPage(context)
    }

    // 检查更新
    @JavascriptInterface
    fun checkUpdate() {
        // The request and its result handling are started from the main thread, and the update
        // dialog shown in onNext needs a UI context.
        runOnMainThread {
            // Builds the shared parameter JSON with no extra fields; the same string is both the
            // body and the input to the signature.
            val params: String = RetrofitManager.getInstance().getParams(null)
            val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature is the MD5 of the parameter string followed by its length in decimal,
            // so a body of "{}" is signed as "{}2".
            val sign: String = MD5Coder.encode(
                params + params.length
            )
            this@AppJsBridge.commonService.updateVersion(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                    override fun onNext(t: RespDTO<UpdateVersionData>) {
                        val bus: UpdateVersionData.BusData = t.data.busData
                        // Compares the server's numeric version with the installed version code;
                        // an equal number counts as up to date, so the dialog appears only for a
                        // strictly higher one.
                        if (bus.version_number > AppInfoUtils.getVersionCode()) {
                            // The context is force-unwrapped, so the bridge must be created with a
                            // non-null context for an update to be shown. The apk path from the
                            // server is prefixed with the CDN host.
                            UpdateDialog.show(context!!, "发现新版本", bus.version, bus.version_number, bus.content,
                                ("https://cdn.site.example/" + bus.apk_url), bus.update_type)
                        } else {
                            ToastUtil.showToast("已是最新版本")
                        }
                    }
                })
        }
    }

    // 退出登录
    @JavascriptInterface
    fun logout() {
        // The stored login data is cleared before going to the login page, so nothing from the old
        // session is left when that page opens.
        SPUtils.getInstance("login_data_file").clear()
        RouterUtils.navigateTo("/moduleLogin/main1")
    }

    // 注销
    @JavascriptInterface
    fun unsubscribe() {
        RouterUtils.navigateTo("/moduleMine/LogoutActivity")
    }

    // 意见反馈
    @JavascriptInterface
    fun goSuggestion() {
        RouterUtils.navigateTo("/moduleMine/SuggestionActivity")
    }

    // 客服qq
    @JavascriptInterface
    fun contactUs() {
        ActionRouter.openQq()
    }

    // 文章详情
    @JavascriptInterface
    fun jumpArticleDetail(url: String) {
        // Any URL the page passes is opened in the in-app WebViewActivity as given.
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", url).navigation()
    }
}
