/*
 * Drives the withdraw and re-login screens end to end under Robolectric. Each test starts the app
 * to its main screen with AppDriver, opens a screen by its route string through RouterUtils or
 * ARouter, and waits for it with opened. A LocalServer is started before every test and stopped
 * after all screens are closed, so the request log checked in the bind test holds only that test's
 * traffic. The withdraw page's bridge object is called directly from the test rather than from a
 * loaded page.
 */
package com.zaltavia.module_withdraw

import android.app.Activity
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.AppDriver
import com.zaltavia.R
import com.zaltavia.core.main.LucencyActivity
import com.zaltavia.frame.api.config.API
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_withdraw.activity.RestartLoginActivity
import com.zaltavia.module_withdraw.activity.WithdrawActivity
import com.zaltavia.module_withdraw.activity.WithdrawRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Withdraw (the web page and its JS bridge) and the re-login after binding WeChat, reached by the
 * routes the app's callers use (Router.COMMON_WITHDRAW, the findyr home's buttons, the bridge).
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Waits up to timeoutMs for the next screen whose component class name equals cls, then casts
     * it. It yields null when no such screen shows in time, and callers check that with
     * assertNotNull or !!.
     */
    private fun <T : Activity> opened(cls: Class<T>, timeoutMs: Long = 15000): T? =
        AppDriver.nextActivity(timeoutMs) { it.component!!.className == cls.name }?.let { cls.cast(it) }

    @Test
    fun withdrawPageOpensWithItsBridgeForTheLoggedInUser() {
        AppDriver.startToMain()
        RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", "0.3")
        val page = opened(WithdrawActivity::class.java)
        assertNotNull("the withdraw route opens the page", page)
        page!!
        // The route's object becomes the amount query parameter: "0.3" gives WITHDRAW_URL followed
        // by ?amount=0.3.
        assertEquals(API.WITHDRAW_URL + "?amount=0.3", page.pageUrl())
        val bridge = page.bridge!!
        // The token is checked for being non-empty first, so the next equality cannot pass on two
        // empty values.
        assertTrue(TokenManager.getToken().isNotEmpty())
        assertEquals(TokenManager.getToken(), bridge.getToken())
        assertEquals(TokenManager.getUseID().toString(), bridge.getUserId())
        assertEquals(TokenManager.getAppId(), bridge.getAppId())
        // The echo call appends a fixed suffix: "hello" comes back as "helloworld !".
        assertEquals("helloworld !", bridge.getMessage("hello"))

        // the page's close button
        bridge.finish()
        assertTrue(page.isFinishing)
    }

    @Test
    fun withdrawPageWithoutAmountAndTheRecords() {
        AppDriver.startToMain()
        ARouter.getInstance().build("/moduleWithdraw/WithdrawActivity").navigation()
        // Without an object the page opens the bare WITHDRAW_URL, with no query string.
        assertEquals(API.WITHDRAW_URL, opened(WithdrawActivity::class.java)!!.pageUrl())
        RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawRecordActivity", null)
        assertEquals(API.WITHDRAWLOGS_URL, opened(WithdrawRecordActivity::class.java)!!.pageUrl())
    }

    @Test
    fun bindingWeChatCancelledByTheSignInChangesNothing() {
        AppDriver.startToMain()
        val token = TokenManager.getToken()
        RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", null)
        val page = opened(WithdrawActivity::class.java)!!
        page.bridge!!.bindwx()
        // Waits so that any bind request the cancelled sign-in sent would already be in the
        // server's log.
        AppDriver.settle(1500)
        assertEquals(0, server.requests().count { it.contains("/autoloadAndBind") })
        assertEquals(token, TokenManager.getToken())
    }

    @Test
    fun reLoginAfterBindingRestartsTheSession() {
        AppDriver.startToMain()
        TokenManager.saveToken("")
        // The route's object here is an image URL handed to the re-login screen.
        RouterUtils.navigateToWithObject("/moduleWithdraw/RestartLoginActivity", "http://img.example/head.png")
        val screen = opened(RestartLoginActivity::class.java)
        assertNotNull(screen)
        assertTrue(AppDriver.showsText("请重新登录"))
        screen!!.findViewById<TextView>(R.id.btn_restart_login)!!.performClick()
        assertNotNull("the session restarts by device id", opened(LucencyActivity::class.java))
        assertTrue(screen.isFinishing)
    }
}
