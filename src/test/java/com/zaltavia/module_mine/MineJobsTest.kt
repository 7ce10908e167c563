/*
 * Robolectric tests that each start the app from its launcher, with a fresh local server, and walk
 * one job of the user centre. The jobs covered are balances, crowd login and phone binding, coins,
 * settings, account deletion, feedback, favourites, recipes, payments, invites and sign-in. Each
 * test opens screens through MineSteps and AppDriver, acts on views the way a user would, and then
 * checks both the screen and the requests the server logged. setUp and stop bracket every test, so
 * server data, toasts and open activities never carry over between tests.
 */
package com.zaltavia.module_mine

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_mine.activity.AboutUsActivity
import com.zaltavia.module_mine.activity.CollectActivity
import com.zaltavia.module_mine.activity.CreateMenuActivity
import com.zaltavia.module_mine.activity.ExchangeCoinsActivity
import com.zaltavia.module_mine.activity.IncomeDetailActivity
import com.zaltavia.module_mine.activity.LogoutActivity
import com.zaltavia.module_mine.activity.MineActivity
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.activity.SuggestionActivity
import com.zaltavia.module_mine.activity.WebViewActivity
import com.zaltavia.module_mine.activity.ZbPayBalanceActivity
import com.zaltavia.module_mine.activity.ZbPayDepositActivity
import com.zaltavia.module_mine.binding.AdAccountHelper
import com.zaltavia.module_mine.fragment.MineFragment
import com.zaltavia.module_mine.fragment.MineZbFragment
import com.zaltavia.module_withdraw.activity.WithdrawActivity
import com.zaltavia.view.webview.X5WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** One test per job of the user centre, each started from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    /**
     * Set in startServer before every test, so each test sees a server with no earlier data.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        MineSteps.clearToast()
        // Clearing the last toast matters because later assertions look for toast text and would
        // otherwise match a toast from an earlier test.
        MineSteps.allowSounds()
    }

    @After
    fun stop() {
        // Activities are closed before the server stops.
        AppDriver.closeAll()
        server.stop()
    }

    @Test
    fun userCentreTabShowsTheUserBalancesAndEntries() {
        val main = MineSteps.main()
        val view = MineSteps.openMineTab(main).requireView()
        // The id arrives from the server after the tab opens, so the check polls instead of
        // reading once.
        assertTrue("user id shown", AppDriver.waitFor { MineSteps.text(view, R.id.tv_userId).startsWith("ID：") })
        assertEquals("0.00", MineSteps.text(view, R.id.tv_balance))
        assertEquals("0", MineSteps.text(view, R.id.tv_coins))
        val games = view.findViewById<RecyclerView>(R.id.rv_game)!!
        // The game list fills in from the server's config/userCenter answer, which the request
        // check below confirms was asked.
        assertTrue("game entries from config/userCenter", AppDriver.waitFor { games.adapter?.itemCount == 3 })
        assertTrue(AppDriver.waitFor { AppDriver.texts(games).contains("刮刮卡") })
        // This is read without waiting, after the game list has filled.
        assertEquals(3, view.findViewById<RecyclerView>(R.id.rv_box)!!.adapter!!.itemCount)
        assertTrue(server.requests().any { it.contains("/config/userCenter") })
        assertEquals("a new user may still enter an invite code", View.VISIBLE, view.findViewById<View>(R.id.fl_invitation_code)!!.visibility)
    }

    @Test
    fun crowdMePageLogsInToTheCrowdPlatformAndAsksForAPhone() {
        val main = MineSteps.main()
        // The binding is stored before the fragment is shown, so the first user lookup already
        // sees it.
        server.bindWechat(MineSteps.device(), "wx-open-mine", "wx-union-mine")
        val zb = MineSteps.showProvided(main, "/moduleMine/MineZbFragment") as MineZbFragment
        val view = zb.requireView()
        val tab2 = view.findViewById<View>(R.id.tab_2)!!
        // The employer tab only gets a click listener after the user is loaded, so tapping earlier
        // would do nothing.
        assertTrue("the employer tab is armed once the user is known", AppDriver.waitFor { tab2.hasOnClickListeners() })
        tab2.performClick()
        assertTrue("crowd login", MineSteps.answered(server, "/user/login"))
        assertTrue("crowd token saved", AppDriver.waitFor { TokenManager.getZBToken().isNotEmpty() })
        // The crowd SDK must hold the same user id that TokenManager saved from the login.
        assertEquals("the crowd SDK is handed the same user", TokenManager.getZBUseID(), com.yj.zbsdk.manager.ADManager.getInstance().appUserId)
        // not an employer yet: the phone binding dialog asks for a phone
        MineSteps.dialogWith(R.id.et_phone_number)
        // The pager stays on the first page because the user is not yet an employer.
        assertEquals(0, view.findViewById<ViewPager>(R.id.viewpager)!!.currentItem)
    }

    @Test
    fun bindingAPhoneMakesTheUserAnEmployerAndOpensTheStorePage() {
        val main = MineSteps.main()
        server.bindWechat(MineSteps.device(), "wx-open-phone", "wx-union-phone")
        val zb = MineSteps.showProvided(main, "/moduleMine/MineZbFragment") as MineZbFragment
        val view = zb.requireView()
        val tab2 = view.findViewById<View>(R.id.tab_2)!!
        assertTrue(AppDriver.waitFor { tab2.hasOnClickListeners() })
        tab2.performClick()
        // This is the same phone dialog the previous test only found; here it is filled in.
        val dialog = MineSteps.dialogWith(R.id.et_phone_number)
        val root = dialog.window!!.decorView
        MineSteps.type(root, R.id.et_phone_number, "13800138000")
        MineSteps.tap(root, R.id.tv_acquire_code)
        assertTrue("sms code sent", AppDriver.waitFor { server.smsCode("13800138000") != null })
        // The server keeps the code it sent for each phone, so the test types exactly what a user
        // would have received.
        MineSteps.type(root, R.id.et_sms_code, server.smsCode("13800138000")!!)
        MineSteps.tap(root, R.id.tv_verify)
        assertTrue("phone bound", MineSteps.answered(server, "/user/upgrade_employer"))
        // Page 1 of the pager is the store page that an employer reaches.
        assertTrue("the store page is shown", AppDriver.waitFor { view.findViewById<ViewPager>(R.id.viewpager)!!.currentItem == 1 })
        assertFalse(dialog.isShowing)
    }

    @Test
    fun coinDetailListsTheCoinRecords() {
        val main = MineSteps.main()
        // Coins are added before the tab opens, so its first load shows 300.
        server.addCoins(MineSteps.device(), 300, "测试奖励")
        val mine = MineSteps.openMineTab(main).requireView()
        assertTrue(AppDriver.waitFor { MineSteps.text(mine, R.id.tv_coins) == "300" })
        MineSteps.tap(mine, R.id.ll_coins)
        val detail = MineSteps.nextScreen() as IncomeDetailActivity
        assertTrue("coin balance on top", AppDriver.waitFor { MineSteps.text(detail, R.id.tv_coins) == "300" })
        assertEquals(View.VISIBLE, detail.findViewById<LinearLayout>(R.id.ll_coins)!!.visibility)
        // Entering through the coins row opens the pager on page 1, the coin records.
        assertEquals(1, detail.findViewById<ViewPager>(R.id.view_pager)!!.currentItem)
        assertTrue("the coin record is listed", AppDriver.waitFor { AppDriver.texts(detail.window.decorView).any { it.contains("测试奖励") } })
        assertTrue(server.requests().any { it.contains("/coinDetail") })
    }

    @Test
    fun exchangingCoinsCreditsCashAndListsTheExchange() {
        val main = MineSteps.main()
        server.addCoins(MineSteps.device(), 5000, "测试奖励")
        val exchange = MineSteps.openRoute(main, "/moduleMine/ExchangeCoinActivity") as ExchangeCoinsActivity
        // At the rate of 10000 coins per yuan, 5000 coins are enough for an exchange, and the
        // exchange empties the balance, as the next checks show.
        assertTrue("rate shown", AppDriver.waitFor { MineSteps.text(exchange, R.id.tv_change_rate).contains("10000金币=1元") })
        assertTrue("coins shown", AppDriver.waitFor { MineSteps.text(exchange, R.id.tv_coins) == "5000" })
        MineSteps.tap(exchange, R.id.tv_exchange)
        // The server's balance is checked, not just the label, so the exchange really reached the
        // server.
        assertTrue("coins exchanged", AppDriver.waitFor { server.coins(MineSteps.device()) == 0L })
        assertTrue(AppDriver.waitFor { MineSteps.text(exchange, R.id.tv_coins) == "0" })
        val list = exchange.findViewById<RecyclerView>(R.id.recycle)!!
        assertTrue("the exchange is listed", AppDriver.waitFor { AppDriver.texts(list).any { it.contains("5000金币") } })
    }

    @Test
    fun settingsShowTheVersionAndCheckForUpdates() {
        val main = MineSteps.main()
        val mine = MineSteps.openMineTab(main).requireView()
        MineSteps.tap(mine, R.id.iv_setting)
        val settings = MineSteps.nextScreen() as SettingActivity
        assertTrue(MineSteps.text(settings, R.id.tv_current_version).startsWith("当前版本"))
        MineSteps.tap(settings, R.id.ll_update)
        // The local server reports no newer version by default, so the check ends in the
        // up-to-date toast.
        assertTrue(MineSteps.toasted("已是最新版本"))
    }

    @Test
    fun deletingTheAccountAsksAndClosesTheApp() {
        val main = MineSteps.main()
        val logout = MineSteps.openRoute(main, "/moduleMine/LogoutActivity") as LogoutActivity
        assertTrue(MineSteps.text(logout, R.id.tv2).contains("所有信息都会清除"))
        MineSteps.tap(logout, R.id.tv_agree)
        // Agreeing only opens a confirmation, and nothing is deleted until tv_yes is tapped.
        val dialog = MineSteps.dialogWith(R.id.tv_yes)
        dialog.findViewById<View>(R.id.tv_yes)!!.performClick()
        // Runs the work the tap posted to the main looper before the dialog and activity state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(logout.isFinishing)
    }

    @Test
    fun feedbackIsSentWhenBothFieldsAreFilled() {
        val main = MineSteps.main()
        val page = MineSteps.openRoute(main, "/moduleMine/SuggestionActivity") as SuggestionActivity
        val root = page.window.decorView
        MineSteps.type(root, R.id.et1, "签到失败")
        MineSteps.type(root, R.id.et2, "点击签到没有反应")
        MineSteps.tap(root, R.id.tv_submit)
        assertTrue(MineSteps.toasted("您的反馈已提交"))
        // A successful submit closes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun favouritesOfANewUserAreEmpty() {
        val main = MineSteps.main()
        val collect = MineSteps.openRoute(main, "/moduleMine/CollectActivity") as CollectActivity
        val list = collect.findViewById<RecyclerView>(R.id.recview)!!
        // There is no row to wait for, so the test waits a fixed time and then expects none; a
        // missing adapter counts as zero rows.
        AppDriver.settle(1000)
        assertEquals(0, list.adapter?.itemCount ?: 0)
    }

    @Test
    fun creatingARecipeChecksTheNameFirst() {
        val main = MineSteps.main()
        val page = MineSteps.openRoute(main, "/moduleMine/CreateMenuActivity") as CreateMenuActivity
        // With an empty name, the counter shows only its limit.
        assertEquals("/30", MineSteps.text(page, R.id.name_sum_num))
        assertEquals("one ingredient row to start", 1, page.findViewById<LinearLayout>(R.id.ll_materials)!!.childCount)
        MineSteps.tap(page, R.id.tv_save)
        assertTrue(MineSteps.toasted("请输入菜谱名"))
        // A missing name shows a toast and keeps the page open.
        assertFalse(page.isFinishing)
    }

    @Test
    fun privacyPolicyOpensTheBundledPage() {
        val main = MineSteps.main()
        val mine = MineSteps.openMineTab(main).requireView()
        MineSteps.tap(mine, R.id.iv_setting)
        val settings = MineSteps.nextScreen() as SettingActivity
        MineSteps.tap(settings, R.id.ll_privacy)
        val web = MineSteps.nextScreen() as WebViewActivity
        val x5 = web.findViewById<X5WebView>(R.id.webView)!!
        // The privacy page loads from the app's bundled assets, not from the network.
        assertEquals("file:///android_asset/privacy.html", x5.url)
    }

    @Test
    fun rechargingTheCrowdBalanceOffersTheAmountsAndIsRefusedUnpaid() {
        val main = MineSteps.main()
        server.bindWechat(MineSteps.device(), "wx-open-pay", "wx-union-pay")
        val zb = MineSteps.showProvided(main, "/moduleMine/MineZbFragment") as MineZbFragment
        val tab2 = zb.requireView().findViewById<View>(R.id.tab_2)!!
        assertTrue(AppDriver.waitFor { tab2.hasOnClickListeners() })
        tab2.performClick()
        assertTrue(AppDriver.waitFor { TokenManager.getZBToken().isNotEmpty() })
        // Crowd login can leave the phone binding dialog open; it is dismissed so the payment page
        // gets the taps.
        ShadowDialog.getLatestDialog()?.dismiss()
        val pay = MineSteps.openRoute(main, "/moduleMine/ZbPayBalanceActivity") as ZbPayBalanceActivity
        val options = pay.findViewById<LinearLayout>(R.id.txlin)!!
        assertTrue("three amounts offered", AppDriver.waitFor { options.childCount == 3 })
        assertEquals("充值金额将用于发布任务", MineSteps.text(pay, R.id.tv_notes))
        // Picks the second of the three amounts before paying.
        options.getChildAt(1).performClick()
        MineSteps.tap(pay, R.id.tv_pay)
        assertTrue("order created", MineSteps.answered(server, "/order/create"))
        assertTrue("payment asked and refused (payments unpaid)",
            AppDriver.waitFor { server.requests().any { it.contains("/wechat/pay/") && it.endsWith("code=4000") } })
        assertTrue("the refusal is told", AppDriver.waitFor { MineSteps.lastToast().isNotEmpty() })
    }

    @Test
    fun depositTopUpFromTheWithdrawPageOffersTheAmountsAndIsRefusedUnpaid() {
        val main = MineSteps.main()
        // crowdLogin does the binding and crowd login that earlier tests do step by step.
        MineSteps.crowdLogin(main, server, "wx-open-deposit")
        // This action opens the withdraw page, as the cast below checks.
        ActionRouter.handleAction(12)
        val withdraw = MineSteps.nextScreen() as WithdrawActivity
        // Calls the page's bridge directly, as its web content would, to reach the deposit top-up.
        withdraw.bridge!!.jumpPay(1)
        val pay = MineSteps.nextScreen()
        assertTrue("jumpPay(1) opens the deposit top-up, not $pay", pay is ZbPayDepositActivity)
        assertEquals("保证金充值", pay.title.toString())
        val options = pay.findViewById<LinearLayout>(R.id.txlin)!!
        assertTrue("the amounts offered", AppDriver.waitFor { options.childCount == 3 })
        MineSteps.tap(pay, R.id.tv_pay)
        assertTrue("order created", MineSteps.answered(server, "/order/create"))
        assertTrue("payment asked and refused (payments unpaid)",
            AppDriver.waitFor { server.requests().any { it.contains("/wechat/pay/") && it.endsWith("code=4000") } })
        // Unlike the balance top-up above, this one checks for a specific toast text.
        assertTrue("the refusal is told", MineSteps.toasted("支付未完成"))
    }

    @Test
    fun inviteCodeOfAFriendIsBound() {
        val main = MineSteps.main()
        // The code belongs to another device's user, so binding it is a real invite between two
        // users.
        val friendCode = server.inviteCode("friend-device")
        val mine = MineSteps.openMineTab(main).requireView()
        assertTrue(AppDriver.waitFor { MineSteps.text(mine, R.id.tv_userId).startsWith("ID：") })
        MineSteps.tap(mine, R.id.tv_write_invitation_code)
        val dialog = MineSteps.dialogWith(R.id.et_invitation_code)
        val root = dialog.window!!.decorView
        MineSteps.type(root, R.id.et_invitation_code, friendCode)
        MineSteps.tap(root, R.id.tv_acquire)
        // The dialog closes only after the server accepts the code.
        assertTrue("code accepted", MineSteps.answered(server, "/task/inviteCode"))
        assertTrue(AppDriver.waitFor { !dialog.isShowing })
    }

    @Test
    fun signInRewardIsCreditedThroughTheAccountDialog() {
        val main = MineSteps.main()
        MineSteps.openMineTab(main)
        // Sign data is built here instead of fetched, so the dialog's texts are known ahead of
        // time.
        val rules = arrayListOf(SignInfoData.Rules("1", "10", 1, 1), SignInfoData.Rules("2", "20", 1, 0))
        val info = SignInfoData.BusData(1, 6, rules, 2, 0, false, 100, 280, 1)
        AdAccountHelper.showSignDialog(main, info)
        val dialog = MineSteps.dialogWith(R.id.tv_sign_confirm)
        val root = dialog.window!!.decorView
        assertEquals("已连续签到1天", MineSteps.text(root, R.id.tv_sign_days))
        assertEquals("20金币", MineSteps.text(root, R.id.tv_sign_reward))
        MineSteps.tap(root, R.id.tv_sign_confirm)
        // Confirming sets the helper's account state and reward text, which the account dialog
        // then uses.
        assertTrue(AdAccountHelper.isAccountReady)
        assertEquals("20", AdAccountHelper.dialogContent)
        // Identity comparison: passes once a different dialog has become the latest one.
        assertTrue("the account dialog shows over the sign dialog", AppDriver.waitFor { ShadowDialog.getLatestDialog() !== dialog })
    }

    @Test
    fun staticPagesHostTheUserCentreAndTheAboutPage() {
        MineSteps.main()
        // MineActivity is built directly after the app has started, to check that it hosts the
        // user centre on its own.
        val host = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        AppDriver.settle(1000)
        val mine = MineSteps.find(host.supportFragmentManager, MineFragment::class.java)
        assertTrue("MineActivity hosts the user centre", mine != null)
        assertTrue(AppDriver.waitFor { MineSteps.text(host, R.id.tv_userId).startsWith("ID：") })
        MineSteps.tap(host, R.id.iv_setting)
        val settings = MineSteps.nextScreen() as SettingActivity
        MineSteps.tap(settings, R.id.ll_about)
        val about = MineSteps.nextScreen()
        assertTrue(about is AboutUsActivity)
        assertTrue(AppDriver.texts(about.window.decorView).contains("关于我们"))
        // The host built here is finished by the test itself.
        host.finish()
    }
}
