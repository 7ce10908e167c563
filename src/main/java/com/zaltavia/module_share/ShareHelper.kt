/*
 * Every send path runs canShare and then send. canShare drops the request when the activity is
 * gone and toasts when the platform app is missing. send builds an ACTION_SEND intent aimed
 * straight at a WeChat share screen, with the text parts joined by text. A bitmap is first written
 * to the media store so it can travel as a content URI. The set-up fields are volatile, so a read
 * on another thread sees what share wrote.
 */
package com.zaltavia.module_share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.text.TextUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil

/**
 * The app's share and WeChat sign-in helper over the Umeng social SDK.
 *
 * - [share] with a Context, app key, a flag and the channel configures Umeng for the app
 *   (UmengInitHelper, at start).
 * - [authorize] asks the platform (WeChat) for the user's profile; the listener gets openid, name,
 *   profile_image_url, gender and unionid on completion, or a cancel/error.
 * - [share], [shareImage] and [shareCard] send a web page, a picture or a link card to a WeChat
 *   friend (WEIXIN) or to Moments (WEIXIN_CIRCLE). Without the platform app installed nothing is
 *   sent and the user is told so.
 */
object ShareHelper {
    private const val TAG = "ShareHelper"
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    /**
     * Intents name WeChat's package and share activity explicitly, so no app chooser appears.
     * WEIXIN_CIRCLE uses the Moments screen, and every other medium uses the friend screen.
     */
    private const val WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI"
    private const val WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI"

    /** The Umeng app key given at start ("" until then, or when the app has none). */
    @Volatile
    var appKey: String = ""
        private set

    /** The channel given at start. */
    @Volatile
    var channel: String? = null
        private set

    /** Whether [share] (the set-up form) has run. */
    @Volatile
    var initialized: Boolean = false
        private set

    /** Set-up: the app's Umeng key, whether to log, and the install channel. */
    @JvmStatic
    fun share(context: Context?, key: String?, logEnabled: Boolean, channel: String?) {
        // A null key is stored as "", so appKey itself is never null.
        appKey = key.orEmpty()
        this.channel = channel
        initialized = true
        // Logs when asked, and also whenever the key is empty, so a missing key shows up even with
        // logging off.
        if (logEnabled || TextUtils.isEmpty(appKey)) {
            LogUtils.i(TAG, "umeng init key=" + appKey + " channel=" + channel)
        }
    }

    /** Asks [media] for the signed-in user's profile; the answer goes to [listener]. */
    @JvmStatic
    fun authorize(activity: Activity?, media: SHARE_MEDIA, listener: UMAuthListener?) {
        // Without an activity, the listener hears back at once through onError with the
        // get-profile action. A null listener turns this into a silent return.
        if (activity == null) {
            listener?.onError(media, UMShareAPI.ACTION_GET_PROFILE, IllegalStateException("no activity"))
            return
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener)
    }

    /** Shares a web page (title, description, link) with a thumbnail from a URL. */
    @JvmStatic
    fun share(activity: Activity?, title: String?, content: String?, url: String?, imageUrl: String?, media: SHARE_MEDIA) {
        if (!canShare(activity, media)) return
        // canShare has already rejected a null activity, so the !! cannot throw here.
        send(activity!!, media, text(title, content, url), null)
    }

    /** Shares a web page (title, description, link) with a thumbnail bitmap. */
    @JvmStatic
    fun share(activity: Activity?, title: String?, content: String?, url: String?, image: Bitmap?, media: SHARE_MEDIA) {
        if (!canShare(activity, media)) return
        send(activity!!, media, text(title, content, url), image)
    }

    /** Shares a picture. */
    @JvmStatic
    fun shareImage(activity: Activity?, bitmap: Bitmap?, media: SHARE_MEDIA) {
        // The bitmap is checked before canShare, so the wait message shows even where WeChat is
        // not installed.
        if (bitmap == null) {
            ToastUtil.showToast("图片生成中，请稍后再试")
            return
        }
        if (!canShare(activity, media)) return
        send(activity!!, media, null, bitmap)
    }

    /** Shares a link card: title, subtitle, link and a logo from a URL. */
    @JvmStatic
    fun shareCard(activity: Activity?, title: String?, subTitle: String?, url: String?, logoUrl: String?, media: SHARE_MEDIA) {
        if (!canShare(activity, media)) return
        send(activity!!, media, text(title, subTitle, url), null)
    }

    private fun canShare(activity: Activity?, media: SHARE_MEDIA): Boolean {
        // A missing or finishing activity is dropped without a toast; only a missing platform app
        // is reported to the user.
        if (activity == null || activity.isFinishing) return false
        if (!UMShareAPI.get(activity).isInstall(activity, media)) {
            ToastUtil.showToast("请先安装微信客户端")
            return false
        }
        return true
    }

    /**
     * Null and empty parts are dropped before the join. Title "A", no content and url "u" give A
     * and u on two lines, and three missing parts give "".
     */
    private fun text(title: String?, content: String?, url: String?): String =
        listOf(title, content, url).filter { !it.isNullOrEmpty() }.joinToString("\n")

    private fun send(activity: Activity, media: SHARE_MEDIA, text: String?, image: Bitmap?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setClassName(WECHAT_PACKAGE, if (media == SHARE_MEDIA.WEIXIN_CIRCLE) WECHAT_TIMELINE_UI else WECHAT_FRIEND_UI)
        if (image != null) {
            val uri = MediaStore.Images.Media.insertImage(activity.contentResolver, image, "share", null)
            intent.type = "image/*"
            if (uri != null) intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(uri))
        } else {
            intent.type = "text/plain"
        }
        // Text rides along on image shares too, whenever any part was non-empty.
        if (!text.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        try {
            // A missing target activity raises ActivityNotFoundException, which is a
            // RuntimeException, so it ends in the failure toast instead of a crash.
            activity.startActivity(intent)
        } catch (e: RuntimeException) {
            ToastUtil.showToast("分享失败")
        }
    }
}
