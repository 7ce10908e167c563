/*
 * Checks the edge cases of module_invitation's web pages and share bridge against a fresh
 * LocalServer, clearing the toast record before each test. invitePage opens the invite page by
 * route and pairs it with its InvitationShareBridge; mineBridge shows the WebMine1Fragment tab and
 * returns its AppJsBridge. Each test first changes the server's answers, such as a replaced
 * /config/share route, an empty token or a newer version. It then acts through the bridge and
 * reads back toasts, the clipboard, dialogs and started intents. The clipboard is seeded with a
 * dash so that a share that copies nothing can be told apart.
 */
package com.zaltavia.module_invitation

import android.view.KeyEvent
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_invitation.bridge.AppJsBridge
import com.zaltavia.module_invitation.bridge.InvitationShareBridge
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.view.webview.X5WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules and error paths under module_invitation's jobs: share modes, a refused config, the update check, back on the web pages. */
@RunWith(RobolectricTestRunner::class)
class InvitationRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        InvitationSteps.clearToast()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        // Screens are closed before the server stops.
        server.stop()
    }

    private fun invitePage(): Pair<InvitationActivity, InvitationShareBridge> {
        // The caller must already be at MainActivity; invitePage only opens the route and picks up
        // the bridge.
        RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
        val page = InvitationSteps.opened(InvitationActivity::class.java)
        return page to InvitationSteps.bridge(page.findViewById<X5WebView>(R.id.webView)!!, InvitationShareBridge::class.java)
    }

    private fun mineBridge(): AppJsBridge {
        // mineBridge reaches MainActivity itself, so the tests that use it skip
        // InvitationSteps.main.
        val main = InvitationSteps.main()
        val view = InvitationSteps.showProvided(main, "/moduleInvitation/WebMine1Fragment").requireView()
        return InvitationSteps.bridge(view.findViewById<X5WebView>(R.id.webView)!!, AppJsBridge::class.java)
    }

    @Test
    fun aLinkCardIsSharedWhenTheConfigSaysSoAndNothingIsCopied() {
        InvitationSteps.main()
        // The share route is replaced for this test while keeping both the SIGNED and USER flags,
        // and it answers with wechat_type 2 and a card title.
        server.route("/config/share", LocalServer.SIGNED or LocalServer.USER) {
            mapOf("busData" to mapOf(
                "wechat_type" to 2,
                "wechat_detail" to mapOf("img" to "invite/poster.png", "link" to "http://user.app.example/invite",
                    "show_invite_code" to "ABC", "text" to "邀请码ABC", "card_title" to "一起赚", "card_sub_title" to "新人红包"),
                "wechat_moments_detail" to mapOf("logo" to "invite/logo.png")))
        }
        // A dash marks the clipboard, so an unchanged clipboard can be told apart from a copy.
        CopyUtils.copyText("-")
        val (_, bridge) = invitePage()
        // Even with wechat_type 2 the poster bitmap is drawn, and card_title comes through from
        // the replaced config.
        assertTrue(AppDriver.waitFor { bridge.qrBitmap != null })
        assertEquals("一起赚", bridge.shareData!!.wechat_detail!!.card_title)
        bridge.alertShareDialog()
        val sheet = InvitationSteps.dialogShowing("朋友圈")
        InvitationSteps.tapText(sheet.window!!.decorView, "朋友圈")
        assertTrue(InvitationSteps.toasted("请先安装微信客户端"))
        // Sharing as a card copies no invite text, unlike wechat_type 1.
        assertEquals("a card copies no text", "-", CopyUtils.getCopyContent())
    }

    @Test
    fun aRefusedShareConfigSharesNothingAndAsksAgainOnTap() {
        InvitationSteps.main()
        // With an empty token the server refuses the config as coming from a user it does not
        // know.
        TokenManager.saveToken("")
        val (_, bridge) = invitePage()
        assertTrue("the server refuses a user it does not know", InvitationSteps.toasted("请先登录"))
        assertNull(bridge.qrBitmap)
        assertNull(bridge.shareData)
        // The config requests made so far are counted, so the retry on tap can be detected.
        val before = server.requests().count { it.contains("/config/share") }

        InvitationSteps.clearToast()
        // Tapping share asks for the config again instead of silently sharing nothing, and the
        // server refuses it again.
        bridge.alertShareDialog()
        InvitationSteps.tapText(InvitationSteps.dialogShowing("微信好友").window!!.decorView, "微信好友")
        assertTrue("tapping share asks for the config again", AppDriver.waitFor { server.requests().count { it.contains("/config/share") } > before })
        assertTrue(InvitationSteps.toasted("请先登录"))
        assertNull(bridge.qrBitmap)
        // No WeChat toast appears, because the share stops before the client check.
        assertFalse(InvitationSteps.lastToast().contains("微信"))
    }

    @Test
    fun cancellingTheShareSheetSharesNothing() {
        InvitationSteps.main()
        val (_, bridge) = invitePage()
        assertTrue(AppDriver.waitFor { bridge.qrBitmap != null })
        // The clipboard is seeded after the poster has loaded, so only the sheet could change it.
        CopyUtils.copyText("-")
        bridge.alertShareDialog()
        val sheet = InvitationSteps.dialogShowing("取消")
        InvitationSteps.tapText(sheet.window!!.decorView, "取消")
        assertFalse(sheet.isShowing)
        // Cancel closes the sheet without copying text or reaching the WeChat check.
        assertEquals("-", CopyUtils.getCopyContent())
        assertFalse(InvitationSteps.lastToast().contains("微信"))
    }

    @Test
    fun invitePageBridgeAnswersThePage() {
        InvitationSteps.main()
        val (page, bridge) = invitePage()
        // getMessage appends "world !" to its argument, so "hello" gives "helloworld !".
        assertEquals("helloworld !", bridge.getMessage("hello"))
        assertEquals(TokenManager.getToken(), bridge.getToken())
        assertEquals(TokenManager.getZBUseID().toString(), bridge.getZBUserId())
        // toastMessage is only called here, not checked; finish closes the invite page.
        bridge.toastMessage("x")
        bridge.finish()
        assertTrue(page.isFinishing)
    }

    @Test
    fun checkUpdateShowsTheNewVersionOrSaysItIsTheLatest() {
        val bridge = mineBridge()
        bridge.checkUpdate()
        // With the server's default version, the check reports that this is the latest.
        assertTrue(InvitationSteps.toasted("已是最新版本"))

        // The server's latest version is set one above the app's own code, for example 12 becomes
        // 13, named 9.9.9 and not forced.
        server.setLatestVersion(AppInfoUtils.getVersionCode() + 1, "9.9.9", false)
        bridge.checkUpdate()
        // The update dialog gets a longer wait of 8000 ms.
        val dialog = InvitationSteps.dialogShowing("发现新版本", 8000)
        assertTrue(AppDriver.texts(dialog.window!!.decorView).contains("V9.9.9"))
        assertTrue("not forced: it can be put off", AppDriver.texts(dialog.window!!.decorView).contains("以后再说"))
    }

    @Test
    fun h5ActionsOpenTheirScreens() {
        val bridge = mineBridge()
        bridge.jumpPrivacy()
        // Each jump starts WebViewActivity with its target in the url extra, and the article URL
        // passes through exactly as given.
        assertEquals("http://www.site.example/privacyPolicy",
            InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.WebViewActivity")?.getStringExtra("url"))
        bridge.jumpUserAgreement()
        assertEquals("http://www.site.example/userAgreement",
            InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.WebViewActivity")?.getStringExtra("url"))
        bridge.jumpArticleDetail("http://user.app.example/article/7")
        assertEquals("http://user.app.example/article/7",
            InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.WebViewActivity")?.getStringExtra("url"))
        bridge.jumpPay(0)
        // The pay, unsubscribe and suggestion actions are checked only by which activity they
        // start.
        assertNotNull(InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.ZbPayBalanceActivity"))
        bridge.unsubscribe()
        assertNotNull(InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.LogoutActivity"))
        bridge.goSuggestion()
        assertNotNull(InvitationSteps.startedIntent("com.zaltavia.module_mine.activity.SuggestionActivity"))
    }

    @Test
    fun backOnOtherCrowdPagesIsTheWebViewsOwn() {
        InvitationSteps.main()
        // The route is the same publish route; only the URL differs from the publish test in
        // InvitationJobsTest.
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity", "http://web.example/acc?a=1")
        val page = InvitationSteps.opened(WebZbPublishActivity::class.java)
        val x5 = page.getWebView()
        assertEquals("http://web.example/acc?a=1", x5.url)
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val shadow = InvitationSteps.shadow(x5)
        // Back here leaves exitPublish out of both the loaded URL and the evaluated script.
        assertFalse((shadow.lastLoadedUrl + " " + shadow.lastEvaluatedJavascript).contains("exitPublish()"))
    }
}
