/*
 * Runs the health module's three jobs (water, meals and sport) end to end under Robolectric
 * against a local server whose clock is set to noon. Each test opens the health home on one tab
 * through HealthSteps, reads the fragment's views and taps the job's control. It then waits for
 * the reward dialog and for the report call to succeed. Last, it compares the server's coin
 * balance for this device with the balance read before the tap. The server and the time property
 * are set before every test and removed after it, so no state carries from one test to the next.
 */
package com.zaltavia.module_earn_health

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_earn_health.fragment.DrinkWaterFragment
import com.zaltavia.module_earn_health.fragment.EatSubsidyFragment
import com.zaltavia.module_earn_health.fragment.EveryDaySportFragment
import com.zaltavia.module_earn_health.fragment.HealthFragment
import com.zaltavia.utils.DeviceIdUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** One test per job of module_earn_health, each reached by its route against the local server. */
@RunWith(RobolectricTestRunner::class)
class HealthJobsTest {
    /**
     * Started fresh for every test; the coin balances and request logs come from it.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // lunch time: the lunch window (10:30-13:59) is open, breakfast missed, the rest to come
        System.setProperty("localserver.health.time", "12:00")
        // the reward dialogs play a sound: Robolectric's MediaPlayer needs its media info
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Started only after the time property and the media info are in place.
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // Closes the app's activities before the server stops, then clears the time property so
        // later test classes do not run at noon.
        AppDriver.closeAll()
        server.stop()
        System.clearProperty("localserver.health.time")
    }

    /**
     * Coins are kept per device id on the server, so reading them before and after a claim gives
     * the reward paid.
     */
    private fun coins() = server.coins(DeviceIdUtils.getDeviceId())

    /** The health home shows its three tabs and starts on the tab the route asks for. */
    @Test
    fun healthHomeShowsThreeTabsAndTheAskedTab() {
        // Route argument 1 asks for the meals tab; the pager's current item and the tab layout's
        // selection must both agree on it.
        val screen = HealthSteps.open(1)
        val home = HealthSteps.fragment(screen, HealthFragment::class.java)
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab)
        assertEquals(3, tabs.tabCount)
        assertEquals(listOf("每天喝水", "吃饭补贴", "每日运动"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, home.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(1, tabs.selectedTabPosition)
    }

    /** Drinking a cup: the double dialog offers the plain claim, which pays 10 coins and counts the cup. */
    @Test
    fun drinkingACupPaysCoinsAndCountsTheCup() {
        // Tab 0 is water.
        val screen = HealthSteps.open(0)
        val root = HealthSteps.fragment(screen, DrinkWaterFragment::class.java).requireView()
        // shows polls because the cup count comes from the server after the view exists. At noon
        // no cup has been drunk yet: 0 of 8, state 不足.
        assertTrue("today's cups are shown", HealthSteps.shows(root, R.id.tv_today_cup_number, "0"))
        assertEquals("/8杯", HealthSteps.text(root, R.id.tv_today_cup_sum))
        assertEquals("不足", HealthSteps.text(root, R.id.tv_state))
        assertEquals("10金币", HealthSteps.text(root, R.id.tv_coins))
        // Read after the page has its state, so the difference below holds only this claim.
        val before = coins()

        root.findViewById<View>(R.id.iv_drink_add).performClick()
        // Checked at once, while the cup animation is still running.
        assertEquals("喝水中", HealthSteps.text(root, R.id.tv_drink_type))
        // the cup animation ends in the double dialog (multiple 2): closing it takes the plain reward
        val close = HealthSteps.dialogView(R.id.iv_close, 8000)
        assertNotNull("the double dialog is shown", close)
        // Closing the double dialog takes the plain reward, so the balance grows by 10 and not by
        // twice that.
        close!!.performClick()
        // answered needs a report request that ended with code=200.
        assertTrue(HealthSteps.answered(server, "/game/health/report"))
        // For example, a balance of 100 must become 110.
        assertEquals(before + 10, coins())
        assertTrue("the cup is counted", HealthSteps.shows(root, R.id.tv_today_cup_number, "1"))
        // After the claim the label goes back from 喝水中 to 喝水赚.
        assertEquals("喝水赚", HealthSteps.text(root, R.id.tv_drink_type))
    }

    /** The meal subsidy: lunch is claimable at noon; claiming it pays 50 and points to afternoon tea. */
    @Test
    fun lunchSubsidyIsClaimedAtNoon() {
        val screen = HealthSteps.open(1)
        val root = HealthSteps.fragment(screen, EatSubsidyFragment::class.java).requireView()
        assertTrue(HealthSteps.shows(root, R.id.tv_eat_title, "领取午餐补贴"))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.fl_can_acquire).visibility)
        val before = coins()

        // The tap plays the reward video first; the dialog with tv_acquire appears only after it.
        root.findViewById<View>(R.id.fl_can_acquire).performClick()
        // the reward video plays, then the reward dialog comes
        val acquire = HealthSteps.dialogView(R.id.tv_acquire)
        assertNotNull("the reward dialog is shown", acquire)
        acquire!!.performClick()
        assertTrue(HealthSteps.answered(server, "/game/health/report"))
        // Lunch pays 50.
        assertEquals(before + 50, coins())
        // Once lunch is claimed, the page points to the next window and hides the claim button.
        assertTrue(HealthSteps.shows(root, R.id.tv_eat_no_title, "14:00-16:29领取下午茶补贴"))
        assertEquals(View.GONE, root.findViewById<View>(R.id.fl_can_acquire).visibility)
    }

    /** The daily sport: rewards of the steps reached are claimable; claiming one pays it and marks it. */
    @Test
    fun sportRewardOfReachedStepsIsClaimed() {
        val screen = HealthSteps.open(2)
        val root = HealthSteps.fragment(screen, EveryDaySportFragment::class.java).requireView()
        // The server reports 6000 steps.
        assertTrue(HealthSteps.shows(root, R.id.tv_sport_steps, "6000"))
        val rows = root.findViewById<LinearLayout>(R.id.ll_sport_items)
        assertEquals(4, rows.childCount)
        val buttons = (0 until 4).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_sport_complete) }
        // At 6000 steps the first three thresholds are reached and claimable; the fourth still
        // needs 10000.
        assertEquals(listOf("点击领取", "点击领取", "点击领取", "10000步可领"), buttons.map { it.text.toString() })
        val before = coins()

        buttons[0].performClick()
        assertTrue(HealthSteps.answered(server, "/game/health/report"))
        assertEquals(before + 10, coins())
        // ?. and the empty fallback keep the wait polling, rather than throwing, while row 0 or
        // its button is missing. The wait's Boolean is ignored; the assertEquals below reports the
        // failure.
        AppDriver.waitFor(5000) { (rows.getChildAt(0)?.findViewById<TextView>(R.id.tv_sport_complete)?.text ?: "") == "已领取" }
        assertEquals("已领取", rows.getChildAt(0).findViewById<TextView>(R.id.tv_sport_complete).text.toString())
        // The reward dialog is looked up only after the server has paid.
        assertNotNull("the reward dialog shows the coins", HealthSteps.dialogView(R.id.tv_acquire))
    }
}
