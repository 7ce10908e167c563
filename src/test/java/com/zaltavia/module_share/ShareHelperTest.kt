/*
 * Tests of module_share's share, WeChat sign-in and WeChat pay helpers, run on a plain
 * FragmentActivity where WeChat is not installed. Each call is followed by a short settle so that
 * its toast or callback has been posted before ToastUtil's last text or the event list is read. No
 * test starts from the launcher or uses the local server.
 */
package com.zaltavia.module_share

import android.graphics.Bitmap
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.AppDriver
import com.zaltavia.module_share.utils.AndroidIdHelper
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.WxPayBaseData
import com.zaltavia.utils.bean.ZbWxPayBaseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Share, WeChat sign-in and WeChat pay through module_share, over the Umeng stand-in (no WeChat
 * here: sign-in is cancelled, nothing is shared or paid).
 */
@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {
    /**
     * A bare FragmentActivity taken through setup; it is enough to host the helpers.
     */
    private fun activity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun umengIsSetUpAtTheStart() {
        // Touching AppDriver.app makes sure the application, and so its start-up code, exists
        // before the flag is read.
        AppDriver.app
        assertTrue("UmengInitHelper ran at the app's start", ShareHelper.initialized)
    }

    @Test
    fun weChatSignInReportsStartThenCancel() {
        val events = mutableListOf<String>()
        ShareHelper.authorize(activity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) { events += "start" }
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) { events += "complete" }
            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) { events += "error" }
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) { events += "cancel" }
        })
        AppDriver.settle(300)
        // The exact list proves the listener got start then cancel, and that neither complete nor
        // error fired.
        assertEquals(listOf("start", "cancel"), events)
    }

    @Test
    fun sharingWithoutWeChatTellsTheUser() {
        val a = activity()
        ShareHelper.share(a, "标题", "内容", "http://share.example/1", "http://img.example/1.png", SHARE_MEDIA.WEIXIN)
        AppDriver.settle(200)
        assertEquals("请先安装微信客户端", ToastUtil.getLastText()?.toString())

        // Overwrites the last toast text, so the next equality check shows that shareCard made its
        // own toast and did not just leave share's in place.
        ToastUtil.showToast("-")
        ShareHelper.shareCard(a, "卡片", "副标题", "http://share.example/2", "http://img.example/logo.png", SHARE_MEDIA.WEIXIN_CIRCLE)
        AppDriver.settle(200)
        assertEquals("请先安装微信客户端", ToastUtil.getLastText()?.toString())

        // A null bitmap is refused with its own message before any sharing is tried.
        val bmp: Bitmap? = null
        ShareHelper.shareImage(a, bmp, SHARE_MEDIA.WEIXIN)
        AppDriver.settle(200)
        assertEquals("图片生成中，请稍后再试", ToastUtil.getLastText()?.toString())
    }

    @Test
    fun weChatPayNeedsItsParametersAndWeChat() {
        val a = activity()
        val noData: ZbWxPayBaseData? = null
        // A null order returns false and shows the parameter-error toast.
        assertFalse(WxPayHelper().pay(a, noData))
        AppDriver.settle(200)
        assertEquals("支付参数错误", ToastUtil.getLastText()?.toString())

        // An empty third field is refused the same way as a missing order.
        assertFalse(WxPayHelper().pay(a, WxPayBaseData("wxapp", "p1", "", "Sign=WXPay", "n", "1", "s")))
        AppDriver.settle(200)
        assertEquals("支付参数错误", ToastUtil.getLastText()?.toString())

        val order = ZbWxPayBaseData("wxapp", "p1", "prepay-1", "Sign=WXPay", "nonce", "1700000000", "sign")
        // Full parameters pass the checks but still return false, this time with the install
        // message.
        assertFalse("never paid here: WeChat is not installed", WxPayHelper().pay(a, order))
        AppDriver.settle(200)
        assertEquals("请先安装微信客户端", ToastUtil.getLastText()?.toString())
    }

    @Test
    fun androidIdIsTheDevicesOrEmpty() {
        Settings.Secure.putString(AppDriver.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", AndroidIdHelper.getAndroidId(AppDriver.app))
        // A null context gives an empty string rather than throwing.
        assertEquals("", AndroidIdHelper.getAndroidId(null))
    }
}
