/*
 * Drives the module_invitation pages through InvitationSteps, from MainActivity onward, against a
 * fresh LocalServer, clearing the toast record before each test. Pages are opened by router path,
 * and each page's X5WebView is checked for its URL and for the JavaScript bridge object it
 * carries. The tests then call the bridge's methods directly and read back their effects: server
 * requests, the clipboard, toasts, dialogs, started intents and TokenManager state. The provider
 * test also checks that InvitationService resolves through ARouter and that the activity route
 * still opens the invite page.
 */
package com.zaltavia.module_invitation

import android.view.KeyEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.provider.InvitationService
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_invitation.bridge.AppJsBridge
import com.zaltavia.module_invitation.bridge.InvitationShareBridge
import com.zaltavia.module_invitation.fragment.InvitationFragment
import com.zaltavia.module_mine.mvvm.viewmodel.InvitationViewModel
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.view.webview.X5WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One test per job of module_invitation, each from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class InvitationJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Cleared for each test, so the toast checks see only toasts from this test.
        InvitationSteps.clearToast()
    }

    @After
    fun stop() {
        // Screens are closed before the server stops.
        AppDriver.closeAll()
        server.stop()
    }

    @Test
    fun inviteFriendsSharesThePosterWithTheInviteCode() {
        InvitationSteps.main()
        // the user centre's "invite friends" entry (MineFragment code 2)
        RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
        val page = InvitationSteps.opened(InvitationActivity::class.java)
        val x5 = page.findViewById<X5WebView>(R.id.webView)!!
        assertEquals("https://user.app.example", x5.url)
        // The bridge object is taken from the web view by its type.
        val bridge = InvitationSteps.bridge(x5, InvitationShareBridge::class.java)

        // the bridge fetches the share config and draws the QR poster as the page opens
        assertTrue("the poster is drawn", AppDriver.waitFor { bridge.qrBitmap != null })
        assertTrue(server.requests().any { it.contains("/config/share -> 200 code=200") })
        // The invite code the server holds for this device id must be the one the bridge shows,
        // and wechat_type 1 is what the default config answers.
        val code = server.inviteCode(DeviceIdUtils.getDeviceId())
        assertEquals(code, bridge.shareData!!.wechat_detail!!.show_invite_code)
        assertEquals(1, bridge.shareData!!.wechat_type)

        // the page's "invite" button calls alertShareDialog(); the user picks WeChat friends
        bridge.alertShareDialog()
        // dialogShowing waits for a showing dialog that contains the text; tapping the item closes
        // the sheet.
        val sheet = InvitationSteps.dialogShowing("微信好友")
        InvitationSteps.tapText(sheet.window!!.decorView, "微信好友")
        assertFalse(sheet.isShowing)
        // The invite text is copied even though the share itself stops at the toast that WeChat is
        // not installed.
        assertTrue("the invite text is copied for pasting", CopyUtils.getCopyContent().contains(code))
        assertTrue("WeChat is not installed here", InvitationSteps.toasted("请先安装微信客户端"))
    }

    @Test
    fun h5TabsLoadTheirPagesWithTheAppBridge() {
        val main = InvitationSteps.main()
        // linkedMapOf keeps the routes in order, and the route is the message of the URL
        // assertion, so a failure names the route.
        val pages = linkedMapOf(
            "/moduleInvitation/WebMine1Fragment" to "https://user.app.example/my1",
            "/moduleInvitation/WebMine2Fragment" to "https://user.app.example/my2",
            "/moduleInvitation/WebMessage1Fragment" to "https://user.app.example/msg1",
            "/moduleInvitation/WebMessage2Fragment" to "https://user.app.example/msg2",
            "/moduleInvitation/WebArticleFragment" to "https://user.app.example/article",
            "/moduleInvitation/WebCircleFragment" to "https://user.app.example/circle"
        )
        for ((path, url) in pages) {
            // showProvided shows the fragment behind the route inside main and returns it.
            val view = InvitationSteps.showProvided(main, path).requireView()
            val x5 = view.findViewById<X5WebView>(R.id.webView)!!
            assertEquals(path, url, x5.url)
            val bridge = InvitationSteps.bridge(x5, AppJsBridge::class.java)
            // Each tab's bridge hands the page the token that is currently stored.
            assertEquals(TokenManager.getToken(), bridge.getToken())
        }
    }

    @Test
    fun h5PagesActThroughTheAppBridge() {
        val main = InvitationSteps.main()
        val view = InvitationSteps.showProvided(main, "/moduleInvitation/WebMine1Fragment").requireView()
        val bridge = InvitationSteps.bridge(view.findViewById<X5WebView>(R.id.webView)!!, AppJsBridge::class.java)
        // The token is checked to be non-empty here, so an empty token after logout shows that
        // logout cleared it.
        assertTrue(TokenManager.getToken().isNotEmpty())
        assertEquals(TokenManager.getAppId(), bridge.getAppId())
        assertEquals(TokenManager.getUseID().toString(), bridge.getUserId())

        bridge.jumpAboutUs()
        // jumpAboutUs starts WebViewActivity with the about page in the url extra.
        val about = InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.WebViewActivity")
        assertNotNull("about us opens the web page", about)
        assertEquals("http://www.site.example/au", about!!.getStringExtra("url"))

        // logout both starts the login screen and empties the stored token.
        bridge.logout()
        assertNotNull("log out opens the login screen", InvitationSteps.startedIntent("com.zaltavia.module_login.activivty.LoginActivity1"))
        assertEquals("the login file is cleared", "", TokenManager.getToken())
    }

    @Test
    fun crowdPublishPageAsksThePageBeforeLeaving() {
        InvitationSteps.main()
        // module_mine's "publish" entry (ZbPublishClickListener)
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity", "http://web.example/publish?a=1")
        val page = InvitationSteps.opened(WebZbPublishActivity::class.java)
        val x5 = page.getWebView()
        assertEquals("http://web.example/publish?a=1", x5.url)
        val bridge = InvitationSteps.bridge(x5, AppJsBridge::class.java)
        // The publish page's bridge returns the ZB token, not the app token.
        assertEquals(TokenManager.getZBToken(), bridge.getZBToken())

        // A true result means the page handled back itself instead of letting the activity finish.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        val shadow = InvitationSteps.shadow(x5)
        // The exit call may go through loadUrl or evaluateJavascript, so the last of each is
        // searched; the page stays open and the web page decides.
        assertTrue("back asks the page to leave the publish form",
            (shadow.lastLoadedUrl + " " + shadow.lastEvaluatedJavascript).contains("exitPublish()"))
        assertFalse(page.isFinishing)
    }

    @Test
    fun invitationFragmentIsHandedOutByItsProvider() {
        val main = InvitationSteps.main()
        // Resolving the service through ARouter by its interface checks that the provider is
        // registered.
        val provider = ARouter.getInstance().navigation(InvitationService::class.java)
        assertNotNull("InvitationService is provided", provider)
        val fragment = InvitationSteps.showProvided(main, "/moduleInvitation/InvitationFragment") as InvitationFragment
        assertNotNull(fragment.view)
        assertTrue(fragment.getViewModel() is InvitationViewModel)
        // the activity route stays the invite page's
        RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
        InvitationSteps.opened(InvitationActivity::class.java)
    }
}
