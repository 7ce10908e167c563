/*
 * Tests for the login module's WeChat sign-in, run against a LocalServer started fresh for each
 * test. Each test reaches the home shell, clears the token, opens a login route, and then either
 * clicks the screen's own controls or calls its authListener.onComplete directly with a WeChat
 * profile map. Results are read from three places: TokenManager, the request lines the server
 * recorded, and which activities were started next. The clipboard tests set the clipboard before
 * the login completes, because the invite code or parent binding is sent after the login succeeds.
 * Teardown closes every activity before the server stops.
 */
package com.zaltavia.module_login

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.AppDriver
import com.zaltavia.core.main.LucencyActivity
import com.zaltavia.core.main.MainActivity
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_login.activivty.LoginActivity
import com.zaltavia.module_login.activivty.LoginActivity1
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyLinearLayout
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
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL

/**
 * The login jobs: WeChat login on the login screens reached by their routes,
 * the privacy pop-up, and the re-login when the WeChat account belongs to another user. The
 * Umeng stand-in only ever cancels a WeChat sign-in, so a completed one is handed to the screen's
 * own UMAuthListener, as the SDK would.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * A new server is started for every test, so the request counts below start from zero in each
     * test.
     */
    private lateinit var server: LocalServer

    /**
     * The profile map a completed WeChat sign-in delivers; tests derive variants from it by
     * removing or replacing its "openid" entry.
     */
    private val wechat = mapOf(
        "openid" to "wx-open-1", "name" to "WeChatUser", "profile_image_url" to "http://img.example/head.png",
        "gender" to "男", "unionid" to "union-1"
    )

    @Before
    fun startServer() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // Activities are closed first, so none of them is still talking to the server after it
        // stops.
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Counts recorded request lines that contain the path as a substring, which is why the login
     * call is matched on "loginhost.example/login" rather than on a bare "/login".
     */
    private fun requests(path: String): Int = server.requests().count { it.contains(path) }

    /** From the launcher to the home, logged out, then the login route opened as the app opens it. */
    private fun <T : Activity> loginScreen(path: String, cls: Class<T>, clearPrivacy: Boolean = false): T {
        val main = AppDriver.startToMain()
        // Saving an empty token logs the user out; later asserts compare the token with "" to
        // check that nobody is logged in.
        TokenManager.saveToken("")
        if (clearPrivacy) {
            // Removing privacy_yes from the save_canch preferences makes the privacy pop-up show
            // again; commit writes synchronously, so the change is in place before the route
            // opens.
            AppDriver.app.getSharedPreferences("save_canch", Context.MODE_PRIVATE).edit().remove("privacy_yes").commit()
        }
        // The route is opened with the home activity as its context, as an in-app tap would open
        // it.
        ARouter.getInstance().build(path).navigation(main)
        val screen = AppDriver.nextActivity { it.component!!.className == cls.name }
        assertNotNull("$path should open ${cls.simpleName}", screen)
        AppDriver.settle(500)
        return cls.cast(screen)!!
    }

    /**
     * Returns null on timeout, so a short timeout with assertNull checks that a screen did not
     * open.
     */
    private fun opened(cls: Class<out Activity>, timeoutMs: Long = 15000): Activity? =
        AppDriver.nextActivity(timeoutMs) { it.component!!.className == cls.name }

    @Test
    fun weChatLoginSavesTheUserAndOpensTheHome() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        // The agreement box has to be ticked, otherwise the login is refused, as
        // loginIsRefusedUntilTheAgreementIsTicked shows.
        login.findViewById<CheckBox>(R.id.cb)!!.isChecked = true
        // Calling onComplete directly skips the SDK and hands the screen a finished WeChat
        // sign-in.
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat)

        assertNotNull("the home opens after the login", opened(MainActivity::class.java))
        assertTrue("logged in", TokenManager.getToken().isNotEmpty())
        assertTrue(TokenManager.getUseID() > 0)
        assertEquals("WeChatUser", TokenManager.getNickname())
        // The alias is built as the user id and the app id joined by an underscore, for example
        // 42_7.
        assertEquals("${TokenManager.getUseID()}_${TokenManager.getAppId()}", TokenManager.getAlias())
        // Each call must be sent exactly once; the request log is printed as the message if the
        // count is wrong.
        assertEquals(server.requests().toString(), 1, requests("/autoloadAndBind"))
        assertEquals(server.requests().toString(), 1, requests("loginhost.example/login"))
    }

    @Test
    fun skinnedLoginScreenLogsInTheSameWay() {
        val login = loginScreen("/moduleLogin/main1", LoginActivity1::class.java)
        // The skinned screen has its own background image view, while its login flow is the same
        // as the plain screen's.
        assertNotNull(login.findViewById<ImageView>(R.id.iv_login_bg))
        login.findViewById<CheckBox>(R.id.cb)!!.isChecked = true
        // A mutable copy is passed here, while the plain test passes the read-only map.
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat.toMutableMap())

        assertNotNull(opened(MainActivity::class.java))
        assertTrue(TokenManager.getToken().isNotEmpty())
        assertEquals(1, requests("loginhost.example/login"))
    }

    @Test
    fun loginIsRefusedUntilTheAgreementIsTicked() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        // Clicking the login row while the box is unticked must only show the toast, with no
        // request sent.
        login.findViewById<MyLinearLayout>(R.id.ll_login)!!.performClick()
        AppDriver.settle(500)
        assertEquals("请先勾选及同意《用户及隐私协议》", ToastUtil.getLastText()?.toString())
        assertEquals(0, requests("/autoloadAndBind"))
        assertEquals("", TokenManager.getToken())
    }

    @Test
    fun weChatSignInCancelledLeavesTheUserLoggedOut() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.cb)!!.isChecked = true
        login.findViewById<MyLinearLayout>(R.id.ll_login)!!.performClick()
        // The 1.5 s settle gives the cancelled sign-in time to report back before the asserts run.
        AppDriver.settle(1500)

        assertEquals("", TokenManager.getToken())
        assertEquals(0, requests("/autoloadAndBind"))
        assertEquals(0, requests("loginhost.example/login"))
        // A 500 ms timeout is enough to show that no home screen started.
        assertNull(opened(MainActivity::class.java, 500))
        // After a cancelled sign-in the login screen stays open.
        assertFalse(login.isFinishing)
    }

    @Test
    fun skinnedScreenCancelledSignInStaysLoggedOut() {
        val login = loginScreen("/moduleLogin/main1", LoginActivity1::class.java)
        login.findViewById<CheckBox>(R.id.cb)!!.isChecked = true
        login.findViewById<ImageView>(R.id.iv_login_btn)!!.performClick()
        AppDriver.settle(1500)
        assertEquals("", TokenManager.getToken())
        assertEquals(0, requests("/autoloadAndBind"))
    }

    @Test
    fun weChatAnswerWithoutOpenIdIsRefused() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        // `wechat - "openid"` is the profile without its openid key.
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat - "openid")
        // Waits for the toast that names the missing openid; the assert below repeats the check
        // and shows the last toast if it fails.
        AppDriver.waitFor(5000) { ToastUtil.getLastText()?.contains("openid") == true }

        assertTrue(ToastUtil.getLastText().toString(), ToastUtil.getLastText()?.contains("openid") == true)
        assertEquals("", TokenManager.getToken())
        assertEquals(0, requests("loginhost.example/login"))
        assertNull(opened(MainActivity::class.java, 500))
    }

    @Test
    fun privacyPopUpShowsUntilAgreed() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java, clearPrivacy = true)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("the privacy pop-up shows", dialog)
        assertTrue(dialog.isShowing)

        // "disagree" leaves it open; it cannot be cancelled
        dialog.findViewById<TextView>(R.id.tv_disagree)!!.performClick()
        AppDriver.settle(300)
        assertTrue(dialog.isShowing)

        dialog.findViewById<TextView>(R.id.tv_agree)!!.performClick()
        AppDriver.settle(300)
        assertFalse(dialog.isShowing)
        // privacy_yes is the screen's own field; a value above zero records that the user agreed.
        assertTrue(login.privacy_yes > 0)

        // agreed once: the screen opens without it
        ARouter.getInstance().build("/moduleLogin/main").navigation(login)
        assertNotNull(opened(LoginActivity::class.java))
        AppDriver.settle(500)
        // The latest dialog is still the old instance, so reopening the screen created no new
        // pop-up.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun weChatOfAnotherUserClearsTheTokenAndRestartsTheSession() {
        // the WeChat account is already another user's (logged in on another phone)
        val body = """{"DeviceNo":"other-phone","BusParam":{"open_id":"wx-taken","nickname":"other"}}"""
        // Before the app logs in, the test registers the taken WeChat account for another device
        // by posting straight to the server's /login, with no proxy in the way.
        val conn = URL(server.url() + "/login").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // The sign header is LocalServer.md5 applied to the body with its length appended.
        conn.setRequestProperty("sign", LocalServer.md5(body + body.length))
        conn.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, conn.responseCode)
        // Closing the input stream ends the exchange once the 200 has been checked.
        conn.inputStream.close()

        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        // Adding a pair with an existing key replaces the value, so this profile carries the
        // openid "wx-taken".
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat + ("openid" to "wx-taken"))

        // Instead of the home, the app restarts the session through LucencyActivity and finishes
        // the login screen.
        assertNotNull("the session restarts", opened(LucencyActivity::class.java))
        assertTrue(login.isFinishing)
        assertEquals("", TokenManager.getToken())
        // No login request may be made with the device's own user.
        assertEquals("no login as the device's user", 0, requests("loginhost.example/login"))
    }

    private fun clip(text: String) {
        val cm = AppDriver.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Whatever is on the primary clipboard when the login completes decides the invite request
        // the app sends.
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    @Test
    fun inviteCodeOnTheClipboardIsSentAfterTheLogin() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        // A "yqm" text with a long enough code goes to /task/inviteCode, never to
        // /invite/bindParent.
        clip("yqm123456")
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat)
        assertNotNull(opened(MainActivity::class.java))
        assertTrue(AppDriver.waitFor(5000) { requests("/task/inviteCode") == 1 })
        assertEquals(0, requests("/invite/bindParent"))
    }

    /** A friend's invite code (as the share poster and the mine tab show it) copied as "yqm" + code binds at the login. */
    @Test
    fun friendsInviteOnTheClipboardBindsAtTheLogin() {
        // The friend's code and coin balance are read from the server first, so the reward can be
        // checked against the earlier balance.
        val friendCode = server.inviteCode("friend-device")
        val friendCoins = server.coins("friend-device")
        val login = loginScreen("/moduleLogin/main1", LoginActivity1::class.java)
        clip("yqm$friendCode")
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat.toMutableMap())
        assertNotNull(opened(MainActivity::class.java))
        assertTrue("the code is bound", AppDriver.waitFor(5000) {
            // The server logs a line per answered request; this one must show /task/inviteCode
            // answered with code=200.
            server.requests().any { it.contains("/task/inviteCode -> ") && it.endsWith("code=200") }
        })
        assertTrue("the friend is rewarded", server.coins("friend-device") > friendCoins)
    }

    @Test
    fun otherClipboardTextBindsTheParentAndShortTextNothing() {
        val login = loginScreen("/moduleLogin/main", LoginActivity::class.java)
        clip("hello world text")
        login.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat)
        assertNotNull(opened(MainActivity::class.java))
        // Clipboard text without the "yqm" prefix is sent to /invite/bindParent instead.
        assertTrue(AppDriver.waitFor(5000) { requests("/invite/bindParent") == 1 })
        assertEquals(0, requests("/task/inviteCode"))

        TokenManager.saveToken("")
        // The second login opens the route with the application context, after logging out again.
        ARouter.getInstance().build("/moduleLogin/main").navigation(AppDriver.app)
        val again = opened(LoginActivity::class.java) as LoginActivity
        // "yqm12" is too short to be sent anywhere; the counts below still include the first
        // round, because the server's log covers the whole test.
        clip("yqm12")
        again.authListener.onComplete(SHARE_MEDIA.WEIXIN, 2, wechat)
        assertNotNull(opened(MainActivity::class.java))
        // The longer settle is needed here because the asserts check that no new request was made.
        AppDriver.settle(1000)
        assertEquals(1, requests("/invite/bindParent"))
        assertEquals(0, requests("/task/inviteCode"))
    }
}
