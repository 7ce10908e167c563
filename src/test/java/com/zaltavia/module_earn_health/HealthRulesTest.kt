/*
 * Tests the edge cases the health jobs rest on. Missed breakfast is claimed late from the meal
 * times dialog, and a cup tapped before the water state arrives claims nothing. The server refuses
 * step rewards not yet reached, and a refused state request leaves the water tab empty. The water
 * history is formatted into lines. Setup and teardown match HealthJobsTest: a noon clock,
 * MediaPlayer media info and a fresh local server for each test. Two private helpers put the UI
 * into a known state: openMealTimes opens the meals tab and its times dialog, and
 * waterTabWithoutItsState makes the state endpoint refuse before the water tab opens.
 */
package com.zaltavia.module_earn_health

import android.view.View
import android.widget.TextView
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.fragment.DrinkWaterFragment
import com.zaltavia.module_earn_health.fragment.EatSubsidyFragment
import com.zaltavia.module_earn_health.mvvm.model.EveryDaySportModel
import com.zaltavia.module_earn_health.req.GameSportReq
import com.zaltavia.module_earn_health.reward.HistoryDialogHelper
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.view.dialog.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowDialog

/** The rules, branches and error paths the health jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class HealthRulesTest {
    /**
     * Started fresh for every test, so a route replaced in one test never reaches another.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        System.setProperty("localserver.health.time", "12:00")
        // the reward dialogs play a sound: Robolectric's MediaPlayer needs its media info
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // Activities are closed before the server stops, so no screen keeps calling it.
        AppDriver.closeAll()
        server.stop()
        System.clearProperty("localserver.health.time")
    }

    /** A missed meal (breakfast at noon) can still be claimed late from the meal times dialog. */
    @Test
    fun missedBreakfastIsClaimedLateFromTheTimesDialog() {
        openMealTimes()
        // The nullable cast keeps a missing view as null, so the assertNotNull below reports it
        // instead of a cast exception.
        val late = HealthSteps.dialogView(R.id.tv_breakfast_complete) as TextView?
        assertNotNull("the meal times dialog is shown", late)
        // Here the newest dialog is the meal times dialog, so the other meals' buttons are read
        // from it.
        val dialog = ShadowDialog.getLatestDialog()
        // At noon breakfast is missed (补领), lunch is open (点击领取) and dinner is still to come
        // (待领取).
        assertEquals("补领", late!!.text.toString())
        assertEquals("点击领取", dialog.findViewById<TextView>(R.id.tv_lunch_complete).text.toString())
        assertEquals("待领取", dialog.findViewById<TextView>(R.id.tv_dinner_complete).text.toString())
        assertEquals("+30", dialog.findViewById<TextView>(R.id.tv_breakfast_coins).text.toString())
        val before = server.coins(DeviceIdUtils.getDeviceId())

        // The late claim goes through the same reward video and dialog as an on-time claim.
        late.performClick()
        val acquire = HealthSteps.dialogView(R.id.tv_acquire)
        assertNotNull("the reward dialog is shown", acquire)
        acquire!!.performClick()
        assertTrue(HealthSteps.answered(server, "/game/health/report"))
        // Breakfast pays its +30; for example, 100 becomes 130.
        assertEquals(before + 30, server.coins(DeviceIdUtils.getDeviceId()))
        // The button held from before the claim is reread, so its label must change in place on
        // the still-open times dialog.
        AppDriver.waitFor(5000) { late.text.toString() == "已领取" }
        assertEquals("已领取", late.text.toString())
    }

    /** A late meal claim closes the tap's loading dialog once the reward video shows. */
    @Test
    fun aLateMealClaimClosesTheLoadingDialog() {
        openMealTimes()
        // !! throws if the times dialog never shows the breakfast button.
        HealthSteps.dialogView(R.id.tv_breakfast_complete)!!.performClick()
        assertNotNull("the reward dialog is shown", HealthSteps.dialogView(R.id.tv_acquire))
        // The loading dialog opened by the tap must be closed by the time the reward dialog is up.
        assertFalse("the loading dialog is closed", LoadingDialog.isShowing())
    }

    /** A cup tapped before the water state has come plays its animation and claims nothing. */
    @Test
    fun aCupTappedBeforeTheWaterStateClaimsNothing() {
        val root = waterTabWithoutItsState()
        root.findViewById<View>(R.id.iv_drink_add).performClick()
        // Gives the cup animation time to end, where a normal tap would bring the double dialog.
        AppDriver.settle(3000)
        // A short wait keeps the test quick, since the double dialog's view is expected to stay
        // absent.
        assertNull("no double dialog", HealthSteps.dialogView(R.id.fl_go_multiple1, 1000))
        // No report request of any kind may have been made, whatever its result.
        assertFalse(server.requests().any { it.contains("/game/health/report") })
    }

    /** Step rewards not reached are refused by the server. */
    @Test
    fun sportRewardNotReachedIsRefused() {
        // Starts the app before the model is built on AppDriver.app.
        HealthSteps.main()
        // answered on the main thread: wait for it there (no blocking call)
        var result: Any? = null
        var error: Throwable? = null
        // Asks directly for the 10000-step reward while the server reports 6000 steps, so the
        // report is expected to fail.
        EveryDaySportModel(AppDriver.app).reportSport(GameSportReq("sport", "4", "step_10000", 1))
            .subscribe({ result = it }, { error = it })
        AppDriver.waitFor(8000) { result != null || error != null }
        assertNull("10000 steps are not reached: no reward", result)
        assertNotNull("the request ends in its error path", error)
        // The server logs this report with code=4000, unlike the code=200 that
        // HealthSteps.answered looks for.
        assertTrue(server.requests().any { it.contains("/game/health/report") && it.endsWith("code=4000") })
    }

    /** A failed state request leaves the water tab empty (and does not crash). */
    @Test
    fun failedHealthStateLeavesTheWaterTabEmpty() {
        val root = waterTabWithoutItsState()
        // Gives the refused request time to reach the view before the texts are read.
        AppDriver.settle(1500)
        // No state came, so the cup count stays empty and the drink label stays idle.
        assertEquals("", HealthSteps.text(root, R.id.tv_today_cup_number))
        assertEquals("喝水赚", HealthSteps.text(root, R.id.tv_drink_type))
    }

    /** The water record: no days gives "暂无记录"; a day at its target is marked "达标". */
    @Test
    fun waterRecordLines() {
        // An empty history gives the single placeholder line.
        assertEquals("暂无记录", HistoryDialogHelper.lines(emptyList()))
        // Each History holds a date, the cups drunk and the target.
        val lines = HistoryDialogHelper.lines(listOf(HealthViewData.History("2026-12-13", 8, 8), HealthViewData.History("2026-12-14", 3, 8)))
        // Each line is the date, two spaces, cups/target杯 and, only when the cups reach the
        // target, two spaces and 达标; lines are joined by newlines. So 8 of 8 is marked and 3 of 8
        // is not.
        assertEquals("2026-12-13  8/8杯  达标\n2026-12-14  3/8杯", lines)
    }

    /** The water tab, once the server has refused its state. */
    private fun waterTabWithoutItsState(): View {
        // Must be set before the tab opens so that its first state request is refused. The flags
        // are combined bitwise with or.
        server.route("/game/health/index", LocalServer.SIGNED or LocalServer.USER) { throw LocalServer.Refuse(LocalServer.CODE_REFUSED, "服务繁忙") }
        val root = HealthSteps.fragment(HealthSteps.open(0), DrinkWaterFragment::class.java).requireView()
        // Waits only until the request has been made; callers check how the UI took the refusal.
        AppDriver.waitFor(5000) { server.requests().any { it.contains("/game/health/index") } }
        return root
    }

    /** The meal subsidy page at noon, its meal times dialog opened from the clock. */
    private fun openMealTimes() {
        val screen = HealthSteps.open(1)
        val root = HealthSteps.fragment(screen, EatSubsidyFragment::class.java).requireView()
        // The lunch title proves the page has its noon state before the clock is tapped.
        assertTrue(HealthSteps.shows(root, R.id.tv_eat_title, "领取午餐补贴"))
        root.findViewById<View>(R.id.iv_clock).performClick()
    }
}
