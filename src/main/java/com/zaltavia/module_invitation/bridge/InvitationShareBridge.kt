/*
 * Gives a WebView page share and account actions, and prepares a WeChat invitation share in the
 * background. On creation the bridge fetches the share configuration from the server. From that
 * response it builds a background image with a QR code and an invite-code watermark, and it caches
 * both the configuration and the image. When the page opens the share dialog and the user picks
 * WeChat or Moments, shareWithMedia uses the cache if it is ready. Otherwise it fetches again and
 * shares once the image is built. shareReady, shareData and qrBitmap are the state that passes
 * between these steps, and they are written on the main thread.
 */
package com.zaltavia.module_invitation.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yj.zbsdk.SDKManager
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_invitation.api.ShareConfigApi
import com.zaltavia.module_invitation.data.ShareContentData
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.bitmap.WatermarkUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.RecipeShareDialog
import com.zaltavia.view.webview.X5WebView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class InvitationShareBridge(private val context: Context?, webView: X5WebView?) {

    val invitationService: ShareConfigApi =
        RetrofitManager.getInstance().getmRetrofit().create(ShareConfigApi::class.java)

    companion object {
        const val appSecret = "YOUR_APP_SECRET"
    }

    /**
     * Becomes true only after the QR image has been built; a failed config request sets it back to
     * false, so the next share click fetches again.
     */
    private var shareReady = false
    /**
     * The busData from the last successful share-config response; it stays null until the first
     * response arrives.
     */
    var shareData: ShareContentData.BusData? = null
    /**
     * The composed share image, set at the same moment as shareReady.
     */
    var qrBitmap: Bitmap? = null

    /**
     * Starts loading share content as soon as the bridge exists, without sharing. The fields above
     * are declared before this block, so they are initialised before the request is made.
     */
    init {
        requestShare(false)
    }

    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        // 这个地方能获取到前端传递过来的值
        Log.i("toastMessage", "传递过来的值是： $message")
    }

    @JavascriptInterface
    fun getMessage(s: String): String {
        // Appends "world !" to the input with no separator, so "hello " returns "hello world !".
        return "${s}world !"
    }

    @JavascriptInterface
    fun alertShareDialog() {
        // The dialog is shown on the main thread, and its buttons call back into
        // shareClickListener.
        runOnMainThread {
            RecipeShareDialog.show(context as Activity, shareClickListener)
        }
    }

    /**
     * Maps the dialog's two buttons to a share target: the WeChat button to WEIXIN and the Moments
     * button to WEIXIN_CIRCLE.
     */
    private val shareClickListener = object : RecipeShareDialog.OnShareClickListener {
        override fun onShareWechat() {
            shareWithMedia(SHARE_MEDIA.WEIXIN)
        }

        override fun onShareWeCircle() {
            shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
    }

    // 获取app_id
    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.getAppId()
    }

    // 获取token
    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }

    // 获取用户id
    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.getUseID().toString()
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

    // 跳转竹白余额或押金
    @JavascriptInterface
    fun jumpPay(type: Int) {
        if (type == 0) {
            RouterUtils.navigateTo("/moduleMine/ZbPayBalanceActivity")
        } else {
            RouterUtils.navigateTo("/moduleMine/ZbPayDepositActivity")
        }
    }

    // 任务详情
    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String) {
        SDKManager.get().releaseTask(taskId, 0)
    }

    @JavascriptInterface
    fun gotoWechat() {
        AppOpenUtils.openWechat(context)
    }

    // 拉取分享配置并生成分享图，shouldShare 为 true 时生成后直接分享
    fun requestShare(shouldShare: Boolean, shareType: SHARE_MEDIA = SHARE_MEDIA.WEIXIN) {
        // The request is built and signed the same way as the update check: the MD5 of the
        // parameter JSON followed by its length.
        val params: String = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign: String = MD5Coder.encode(
            params + params.length
        )
        RetrofitManager.getInstance().getmRetrofit().create(ShareConfigApi::class.java)
            .fetchShareContent(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ShareContentData>>() {
                override fun onError(e: Throwable) {
                    // Marks the share as not ready before the base observer handles the error, so
                    // a later click goes back through requestShare.
                    shareReady = false
                    super.onError(e)
                }

                @SuppressLint("CheckResult")
                override fun onNext(t: RespDTO<ShareContentData>) {
                    // The response is cached before the image is built, so a card share can still
                    // read it even while the QR image is not ready.
                    shareData = t.data.busData
                    // The background image path from the response is placed after the CDN host.
                    val url: String =
                        "http://cdn.site.example/" + shareData?.wechat_detail?.img
                    // The QR target is the invite link with uid and app_id added. With link L,
                    // invite code A1 and app id 7, it becomes L?uid=A1&app_id=7. Kotlin string
                    // concatenation writes any null part as the text null.
                    val shareUrl =
                       shareData?.wechat_detail?.link +
                                "?uid=" + shareData?.wechat_detail?.show_invite_code +
                                "&app_id=" + TokenManager.getAppId()
                    val inviteText: String = "邀请码：" + shareData?.wechat_detail?.show_invite_code

                    // The image is downloaded and composed on a new thread, and the result is
                    // delivered on the main thread, where the share state is updated and the share
                    // UI is opened.
                    Observable.create(QrBitmapSource(url, shareUrl, inviteText))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Bitmap> {
                            override fun accept(bitmap: Bitmap) {
                                // The ready flag and the bitmap are set before sharing, so later
                                // clicks reuse this image instead of fetching again.
                                shareReady = true
                                qrBitmap = bitmap
                                if (shouldShare) {
                                    // A wechat_type of 1 means the share text is copied to the
                                    // clipboard and the composed image is shared. Any other value,
                                    // or missing data, shares a link card whose thumbnail is the
                                    // Moments logo.
                                    if (shareData?.wechat_type == 1) {
                                        CopyUtils.copyText(shareData?.wechat_detail?.text.orEmpty())
                                        ShareHelper.shareImage(
                                            context as FragmentActivity,
                                            qrBitmap,
                                            shareType
                                        )
                                    } else {
                                        ShareHelper.shareCard(
                                            context as FragmentActivity,
                                            shareData?.wechat_detail?.card_title,
                                            shareData?.wechat_detail?.card_sub_title,
                                            shareData?.wechat_detail?.link,
                                            "http://cdn.site.example/" + shareData?.wechat_moments_detail?.logo,
                                            shareType
                                        )
                                    }
                                }
                            }
                        })
                }
            })
    }

    // 背景图上合成二维码并加上邀请码水印
    private class QrBitmapSource(
        private val imageUrl: String,
        private val qrContent: String,
        private val inviteText: String,
    ) : ObservableOnSubscribe<Bitmap> {
        /**
         * Downloads the background, encodes qrContent as a 200-pixel QR code, merges the two, and
         * then draws inviteText in white at full alpha. All positions and sizes are passed as the
         * fixed values shown, and a single bitmap is emitted.
         */
        override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
            emitter.onNext(
                WatermarkUtils.mark(
                    BitmapUtils.mergeBitmap(
                        BitmapUtils.getBitMap(imageUrl),
                        QRCodeEncoder.syncEncodeQRCode(qrContent, 200),
                        115f, 1035f, 1f
                    ),
                    inviteText, 28, Color.parseColor("#FFFFFF"), 255, 381f, 1199f, false, false
                )
            )
        }
    }

    /**
     * Called from the dialog. If nothing is cached, it fetches the config and shares when the
     * image is ready; otherwise it shares right away from the cached data.
     */
    private fun shareWithMedia(media: SHARE_MEDIA) {
        if (!shareReady) {
            requestShare(true, media)
            return
        }
        val data = shareData
        // The local copy lets the null check and the wechat_type test apply to one value. If the
        // data is null, the code falls through to the card branch.
        if (data != null && data.wechat_type == 1) {
            CopyUtils.copyText(shareData?.wechat_detail?.text.orEmpty())
            ShareHelper.shareImage(context as FragmentActivity, qrBitmap, media)
        } else {
            ShareHelper.shareCard(
                context as FragmentActivity,
                shareData?.wechat_detail?.card_title,
                shareData?.wechat_detail?.card_sub_title,
                shareData?.wechat_detail?.link,
                "http://cdn.site.example/" + shareData?.wechat_moments_detail?.logo,
                media
            )
        }
    }
}
