/*
 * Tests the core module's start and main shell against a fresh local server from @Before, and
 * every test ends with closeAll and server.stop in @After, so screens and routes do not carry over
 * between tests. Most tests go through main(), the path from the launcher to MainActivity. Server
 * routes or the latest version are changed before that path runs, because it is the start that
 * sends those requests. The checks read the server's request log, state the app saved
 * (ConfigManager, SPUtils, AdStatsUtils) and the screen.
 */
package com.zaltavia.core.main

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltavia.AppDriver
import com.zaltavia.core.main.data.NavigationData
import com.zaltavia.core.main.dialog.ExitDialog
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.module_mine.activity.WebViewNewActivity
import com.zaltavia.view.webview.X5WebView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The jobs of core, each driven from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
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
     * The installed version code; the update tests set the server's version relative to it.
     */
    private fun versionCode(): Int {
        @Suppress("DEPRECATION")
        val info: PackageInfo = AppDriver.app.packageManager.getPackageInfo(AppDriver.app.packageName, 0)
        @Suppress("DEPRECATION")
        return info.versionCode
    }

    private fun main(): MainActivity {
        val screen: Activity = AppDriver.startToMain()
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        return screen as MainActivity
    }

    @Test
    fun startReachesMainWithTheNavigationTabs() {
        val main = main()
        // The start must have requested the navigation; the message lists every request on
        // failure.
        assertTrue("navigation requested: ${server.requests()}", server.requests().any { it.contains("/config/navigation") })
        // Parses the navigation the app saved; the TypeToken keeps the generic list type, which
        // Gson needs.
        val saved: List<NavigationData.Item> = Gson().fromJson(ConfigManager.config_navigation,
            object : TypeToken<List<NavigationData.Item>>() {}.type)
        assertTrue("navigation config saved", saved.isNotEmpty())
        val bar = AppDriver.bar(main)
        // Same tab names in the same order, and exactly one bar child per item.
        assertEquals(saved.map { it.name }, bar.items.map { it.name })
        assertEquals(saved.size, bar.childCount)
        val shown = AppDriver.texts(bar)
        saved.forEach { assertTrue("tab ${it.name} shown", shown.contains(it.name)) }
        // Some tab must be selected after the start.
        assertTrue("a tab is selected", bar.selectorPosition >= 0)
    }

    @Test
    fun splashAdShowsBeforeMain() {
        // the stock ad config's splash (ad_splash_new) is CSJ: its stand-in shows, then times out
        val splash = AppDriver.launch()
        // Gives consent so the start goes on from the splash.
        assertTrue("privacy consent", AppDriver.waitFor(3000) { AppDriver.agreePrivacy() })
        // Intents back to SplashActivity are passed over.
        val next = AppDriver.nextActivity { it.component!!.className != SplashActivity::class.java.name }
        assertTrue("MainActivity after the splash ad, not $next", next is MainActivity)
        // Exactly one view in fl_container: the view of the splash ad.
        assertEquals("the splash ad's view in the splash", 1, splash.findViewById<FrameLayout>(R.id.fl_container).childCount)
        // Reads the ad_splash_new entry the start stored (empty when missing) and points
        // AdStatsUtils at its first style's ads, at index 0.
        val entry = AdConfigParser.fromJson(SPUtils.getInstance().get("ad_splash_new", ""), AdConfig2Data.BusData::class.java)
        AdStatsUtils.setCurrentAd(entry.styles!![0].ads, 0)
        assertEquals("the splash ad's show is counted", 1, AdStatsUtils.getMaxCount())
    }

    @Test
    fun eventMessageSwitchesTheTab() {
        val main = main()
        val bar = AppDriver.bar(main)
        // Maps each event code to the master_ids of the tab it must select; for example, code 3000
        // must select the first tab whose master_id is 6 or 7.
        val codes = mapOf(3000 to listOf(6, 7), 3001 to listOf(8, 9), 6000 to listOf(10), 2001 to listOf(2))
        var checked = 0
        for ((code, masters) in codes) {
            val index = bar.items.indexOfFirst { it.master_id in masters }
            // Codes with no matching tab in this navigation are skipped.
            if (index < 0) continue
            // Moves the selection away first so a switch can be seen: a target at index 2 gets
            // preset 0, and a target at index 0 on a bar of several tabs gets preset 1.
            bar.setSelectorPosition(if (index == 0 && bar.items.size > 1) 1 else 0)
            EventBus.getDefault().post(EventMessage<Any>(code))
            AppDriver.settle(300)
            assertEquals("event $code", index, bar.selectorPosition)
            checked++
        }
        // Fails when no code could be checked at all.
        assertTrue("the navigation config has a tab for one of the event codes", checked > 0)
    }

    @Test
    fun updateDialogWhenTheServerVersionIsNewer() {
        // One above the installed code makes the server's version newer.
        server.setLatestVersion(versionCode() + 1, "9.9.9", false)
        main()
        // Waits for the update dialog's text on any shown window.
        assertTrue("update dialog", AppDriver.waitFor(8000) { AppDriver.showsText("发现新版本") })
    }

    @Test
    fun noUpdateDialogWhenTheServerVersionIsNotNewer() {
        // The same code as installed, so the version is not newer.
        server.setLatestVersion(versionCode(), "same", false)
        main()
        assertTrue("the version is checked", AppDriver.waitFor(8000) { server.requests().any { it.contains("/appUpdate") } })
        // not newer: the new-user package check runs instead
        assertTrue("the new-user package is checked", AppDriver.waitFor(8000) { server.requests().any { it.contains("/getNewUserView") } })
        // Checked once, after the new-user request shows the update branch was passed.
        assertFalse("no update dialog", AppDriver.showsText("发现新版本"))
    }

    @Test
    fun exitDialogOnBack() {
        // The body of the exit dialog's amounts; the two flags are combined with or.
        server.route("/indexV4", LocalServer.SIGNED or LocalServer.USER) {
            mapOf("busData" to mapOf("showWithdrawal" to true, "showFirstGroupWithdraw" to false,
                "firstGroupWithdrawAmount" to "0.30",
                "showMsgDetail" to mapOf("amount" to "12.34", "ruleRemindString" to "满0.30元即可提现",
                    "amountRemindString" to "您有12.34元可提现")))
        }
        val main = main()
        // Back on the home shell must open ExitDialog, reached through its static dialog field.
        main.onBackPressed()
        assertTrue("exit dialog; requests: ${server.requests()}; shown: ${AppDriver.shownTexts()}",
            AppDriver.waitFor(8000) { ExitDialog.dialog?.isShowing == true })
        val dialog = ExitDialog.dialog!!
        // Both texts come straight from showMsgDetail in the route above.
        assertEquals("12.34", dialog.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
        assertEquals("您有12.34元可提现", dialog.findViewById<TextView>(R.id.tv_step3)!!.text.toString())
        // Dismissed so the static dialog is not left showing when closeAll runs.
        dialog.dismiss()
    }

    @Test
    fun actionRouterOpensTheRouteOfAType() {
        main()
        // The action type mapped to the activity class it must start, keeping only classes on the
        // test classpath.
        val expected = mapOf(
            2 to "com.zaltavia.module_invitation.InvitationActivity",
            11 to "com.zaltavia.module_task.activity.ZbWebViewActivity",
            32 to "com.zaltavia.module_findyr.SearchTaskActivity",
            34 to "com.zaltavia.module_findyr.DemoTaskActivity"
        ).filterValues { runCatching { Class.forName(it) }.isSuccess }
        // With no such module in the build the test is skipped, not failed.
        assumeTrue("no module of these routes is in the build", expected.isNotEmpty())
        // Empties the started-intent queue so the checks below see only what handleAction starts.
        while (shadowOf(AppDriver.app).nextStartedActivity != null) Unit
        for ((type, cls) in expected) {
            ActionRouter.handleAction(type)
            // Read right after the call without running the looper, so the start must happen
            // inside handleAction itself.
            val started = shadowOf(AppDriver.app).nextStartedActivity
            assertNotNull("type $type started nothing", started)
            assertEquals("type $type", cls, started.component!!.className)
        }
    }

    @Test
    fun privacyDialogLinksOpenTheAgreementAndThePolicy() {
        AppDriver.launch()
        var dialog: Dialog? = null
        assertTrue("the first start asks for consent", AppDriver.waitFor(5000) {
            // The privacy dialog is recognised by its agreement link.
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_user_agreement) != null }
            dialog != null
        })
        // Each link and the page address it must load.
        for ((link, url) in listOf(R.id.tv_user_agreement to "http://app.example/userAgreement", R.id.tv_privacy to "http://app.example/privacyPolicy")) {
            dialog!!.findViewById<View>(link)!!.performClick()
            // nextActivity builds the web screen from the intent the link started.
            val page = AppDriver.nextActivity(5000)
            assertTrue("the link opens the web page, not $page", page is WebViewNewActivity)
            assertEquals(url, page!!.findViewById<X5WebView>(R.id.webView)!!.url)
        }
        // Opening both links must not count as an answer to the dialog.
        assertTrue("the dialog waits for the answer", dialog!!.isShowing)
    }

    @Test
    fun aTabWithoutAFragmentKeepsTheLaterTabsInPlace() {
        // the bible's prayer page (29) has no fragment; the user centre (6) comes after it
        AppDriver.withNavigation(server, listOf(AppDriver.tab(1, "祷告", 29), AppDriver.tab(2, "我的", 6)))
        val main = main()
        AppDriver.selectTab(main, 1)
        assertTrue("the second tab shows the user centre", AppDriver.waitFor(5000) {
            // The fragment for tab index 1 must carry tag fragment1 even though tab 0 made no
            // fragment.
            main.supportFragmentManager.findFragmentByTag("fragment1") is com.zaltavia.module_mine.fragment.MineFragment
        })
    }
}
