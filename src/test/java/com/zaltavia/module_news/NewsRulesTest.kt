/*
 * Pins down the edge cases under the news jobs: where ad slots fall and when a feed ends, server
 * refusals and empty answers, how long the refresh tip lasts, a detail screen started without a
 * URL, and the browse and timed coins of the coin sheet. Like NewsJobsTest, each test starts a
 * LocalServer with the news tab first and tears down the screens and then the server. Tests that
 * need a different answer replace a route with server.route before NewsSteps.main(), so the app
 * meets the replacement from its first request. feedOf adds one channel's feed fragment straight
 * onto the shell, which loads that channel without going through the pager.
 */
package com.zaltavia.module_news

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.fragment.NewsHomeFragment
import com.zaltavia.module_news.fragment.NewsHomeListFragment
import com.zaltavia.module_news.task.TaskCenterDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules, branches and error paths the news jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class NewsRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // the reward dialogs play a sound: Robolectric's MediaPlayer needs its media info
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        server = LocalServer.start()
        NewsSteps.withNewsTab(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** A channel's feed shown over the home shell, as the pager shows it. */
    private fun feedOf(main: MainActivity, channelId: String): NewsHomeListFragment {
        // The feed is committed at once under the tag "feed" plus the id, for example feed5, so
        // its view exists when this returns.
        val feed = NewsHomeListFragment.newInstanceWithParam(channelId)
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, feed, "feed$channelId").commitNow()
        return feed
    }

    /**
     * Unchecked cast: the feed's list has to use NewsHomeListAdapter or the call throws.
     */
    private fun adapterOf(feed: NewsHomeListFragment) = NewsSteps.rows(feed).adapter as NewsHomeListAdapter

    /** Ad slots go at 1, 3, 7 and 11 of a full page, at 1 and 3 of a page of 3; the last page ends load-more. */
    @Test
    fun adSlotsAndTheEndOfAFeed() {
        val feed = feedOf(NewsSteps.main(), "5")
        val adapter = adapterOf(feed)
        // The first page arrives asynchronously; the wait ends on the first row added.
        AppDriver.waitFor(8000) { adapter.data.isNotEmpty() }
        // Slots at 1, 3, 7 and 11 of 14 rows give N A N A N N N A N N N A N N, that is, a slot
        // after the 1st, 2nd, 5th and 8th news.
        assertEquals(listOf(1, 3, 7, 11), adapter.data.indices.filter { adapter.data[it].isAd })
        // Each slot's adPosition is its row index plus one: 1→2, 3→4, 7→8, 11→12.
        assertEquals(listOf(2, 4, 8, 12), adapter.data.filter { it.isAd }.map { it.adPosition })

        feed.getViewModel().loadMoreData()
        // Page 2 adds rows 14 to 27, another 10 news and 4 slots.
        assertTrue("page 2 is appended", AppDriver.waitFor(8000) { adapter.data.size >= 28 })
        feed.getViewModel().loadMoreData()
        AppDriver.waitFor(8000) { adapter.data.size > 28 }
        // page 3 holds the last 3 of 23 news: slots after its 1st and 2nd item
        assertEquals(33, adapter.data.size)
        // Page 3 is rows 28 to 32, laid out N A N A N; subList(29, 32) covers 29, 30 and 31, which
        // gives slot, news, slot.
        assertEquals(listOf(true, false, true), adapter.data.subList(29, 32).map { it.isAd })
        assertEquals(23, adapter.data.count { !it.isAd })

        // page 4 is empty: nothing is added and load-more ends
        feed.getViewModel().loadMoreData()
        // LoadMoreStatus.End is the adapter's end state, and the size staying at 33 shows the
        // empty page added nothing, not even slots.
        AppDriver.waitFor(8000) { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        assertEquals(33, adapter.data.size)
    }

    /** A channel the server does not know: no rows, and the fragment's error view is shown. */
    @Test
    fun unknownChannelShowsTheErrorView() {
        // Channel 99 is not among the server's channels, so it answers code 4000 instead of 200.
        val feed = feedOf(NewsSteps.main(), "99")
        // The request is waited for first and the error event after it, each with its own timeout.
        AppDriver.waitFor(8000) { server.requests().any { it.contains("/api/News/getnewsbycategory") } }
        // The view model sets showErrorViewEvent to true when it asks for the error view.
        AppDriver.waitFor(3000) { feed.getViewModel().getUC().showErrorViewEvent.value == true }
        assertTrue(server.requests().any { it.contains("/api/News/getnewsbycategory") && it.endsWith("code=4000") })
        assertEquals(true, feed.getViewModel().getUC().showErrorViewEvent.value)
        // No rows at all, not even ad slots, follow a failed first page.
        assertEquals(0, adapterOf(feed).data.size)
    }

    /** A tip shows how many news a refresh brought, then hides (2 s later: looked at in steps of 0.1 s, no settle between). */
    @Test
    fun refreshTipShowsTheCountThenHides() {
        val feed = feedOf(NewsSteps.main(), "3")
        // The tip is part of the feed fragment's own view, so it can be read before the first page
        // arrives.
        val tip = feed.requireView().findViewById<TextView>(R.id.tip_view)
        // The 8 s timeout covers the first request; the hide check afterwards uses waitFor's
        // default timeout.
        assertTrue("the tip shows", AppDriver.waitFor(8000) { tip.visibility == View.VISIBLE })
        assertEquals("为您更新10条信息", tip.text.toString())
        assertTrue("the tip hides", AppDriver.waitFor { tip.visibility == View.GONE })
    }

    /** An empty channel list leaves the news tab without tabs or pages (and does not crash). */
    @Test
    fun emptyChannelListLeavesThePagerEmpty() {
        // The override replaces /config/news for this test only and stays signed; a busData of an
        // empty list means zero channels.
        server.route("/config/news", LocalServer.SIGNED) { mapOf("busData" to emptyList<Any>()) }
        val main = NewsSteps.main()
        val bar = AppDriver.bar(main)
        // The tab is selected by hand rather than through openNewsTab, because that waits for a
        // pager adapter that never comes here.
        AppDriver.selectTab(main, bar.items.indexOfFirst { it.master_id == NewsSteps.NEWS_TAB })
        assertTrue(NewsSteps.answered(server, "/config/news"))
        // A fixed settle is used because there is no condition to wait for.
        AppDriver.settle(1000)
        val home = NewsSteps.find(main.supportFragmentManager, NewsHomeFragment::class.java)
        assertNotNull(home)
        // A null adapter shows the pager was never filled, and no tabs were added either.
        assertNull(home!!.requireView().findViewById<ViewPager>(R.id.viewpager).adapter)
        assertEquals(0, home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs).tabCount)
    }

    /** A refused channel request shows the news tab's error view. */
    @Test
    fun failedChannelRequestShowsTheErrorView() {
        // Throwing Refuse in the handler makes the server answer with CODE_REFUSED and the given
        // message instead of data.
        server.route("/config/news", LocalServer.SIGNED) { throw LocalServer.Refuse(LocalServer.CODE_REFUSED, "频道加载失败") }
        val main = NewsSteps.main()
        val bar = AppDriver.bar(main)
        AppDriver.selectTab(main, bar.items.indexOfFirst { it.master_id == NewsSteps.NEWS_TAB })
        // The !! requires the fragment to exist right after selectTab, with no wait before it.
        val home = NewsSteps.find(main.supportFragmentManager, NewsHomeFragment::class.java)!!
        AppDriver.waitFor(8000) { home.getViewModel().getUC().showErrorViewEvent.value == true }
        assertEquals(true, home.getViewModel().getUC().showErrorViewEvent.value)
        assertNull(home.requireView().findViewById<ViewPager>(R.id.viewpager).adapter)
    }

    /** The article screen closes when it is started without a URL. */
    @Test
    fun articleWithoutUrlCloses() {
        // The intent carries no extras, so the screen starts with no URL.
        val intent = Intent(AppDriver.app, NewsDetailsActivity::class.java)
        // setup() runs create, start and resume; isFinishing afterwards shows finish() was called
        // during those callbacks.
        val article = Robolectric.buildActivity(NewsDetailsActivity::class.java, intent).setup().get()
        assertNull(article.contentUrl)
        assertTrue(article.isFinishing)
    }

    /** The browse coin shows only with rewards waiting; claiming it pays them and updates the balance. */
    @Test
    fun browseCoinShowsWithWaitingRewardsAndPaysThem() {
        val main = NewsSteps.main()
        val device = DeviceIdUtils.getDeviceId()
        val sheet = TaskCenterDialog()
        sheet.showTaskDialog(main)
        assertTrue(NewsSteps.answered(server, "/task/taskCenterView"))
        // With nothing earned, the browse coin goes GONE once the answer is bound, even though the
        // layout shows it at first.
        assertTrue("nothing waiting: no browse coin", AppDriver.waitFor(8000) { sheet.dialogView!!.findViewById<View>(R.id.iv_coin_yes3).visibility == View.GONE })
        // The first sheet is closed so a second sheet can be opened and load the new reward count.
        sheet.cancelDialog()

        // one browse reward earned (as the browse pages report it)
        val json = RetrofitManager.getInstance().getParams(null)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .reportAward(MD5Coder.encode(json + json.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json))
            .blockingFirst()
        // The balance is read after the report so the later sum counts only the claim.
        val before = server.coins(device)
        val sheet2 = TaskCenterDialog()
        sheet2.showTaskDialog(main)
        val root = sheet2.dialogView!!
        // the coin icon is shown by the layout already: the tip is what the sheet's answer fills in
        assertTrue("one waiting browse reward", AppDriver.waitFor(8000) { root.findViewById<TextView>(R.id.tv_coin_tip3).text.toString() == "1份待领取" })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_coin_yes3).visibility)

        root.findViewById<View>(R.id.iv_coin_yes3).performClick()
        var acquire: View? = null
        AppDriver.waitFor(5000) {
            acquire = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.tv_acquire)
            acquire != null
        }
        assertNotNull("the double dialog is shown", acquire)
        acquire!!.performClick()
        // The browse claim goes to /task/getCookBookBrowseRewardClick, not to the timed-coin path.
        assertTrue(NewsSteps.answered(server, "/task/getCookBookBrowseRewardClick"))
        // One waiting reward pays 20: a balance of 50 becomes 70.
        assertEquals("one waiting browse reward pays 20", before + 20, server.coins(device))
        AppDriver.waitFor(5000) { root.findViewById<TextView>(R.id.tv_coins).text.toString() == (before + 20).toString() }
        assertEquals((before + 20).toString(), root.findViewById<TextView>(R.id.tv_coins).text.toString())
        sheet2.cancelDialog()
    }

    /** With the browse switch of the config off, a waiting browse reward still shows its coin, to be tapped. */
    @Test
    fun aWaitingBrowseRewardShowsItsCoinWithTheSwitchOff() {
        server.route("/config/otherConfig", LocalServer.SIGNED) {
            // The replacement keeps the guangdiantong entry beside browse_coin_status, which is
            // set to 0 here.
            mapOf("busData" to mapOf("browse_coin_status" to 0, "guangdiantong" to mapOf("app_id" to "local_gdt_app", "ad_id" to "local_gdt_ad")))
        }
        val main = NewsSteps.main()
        val json = RetrofitManager.getInstance().getParams(null)
        // The same signed report as in the test above, so one browse reward is waiting before the
        // sheet opens.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .reportAward(MD5Coder.encode(json + json.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json))
            .blockingFirst()
        val sheet = TaskCenterDialog()
        sheet.showTaskDialog(main)
        val root = sheet.dialogView!!
        assertTrue(AppDriver.waitFor(8000) { root.findViewById<TextView>(R.id.tv_coin_tip3).text.toString() == "1份待领取" })
        // isShown also needs every ancestor to be visible, so the coin is really on screen and not
        // only flagged VISIBLE.
        assertTrue("the browse coin is shown", root.findViewById<View>(R.id.iv_coin_yes3).isShown)
        sheet.cancelDialog()
    }

    /** A refused timed-coin claim changes neither the server's coins nor the balance shown. */
    @Test
    fun refusedTimedCoinClaimChangesNothing() {
        // The refusal applies to the timed-coin path under the same SIGNED and USER flags,
        // combined with or.
        server.route("/task/getTimerCoin", LocalServer.SIGNED or LocalServer.USER) { throw LocalServer.Refuse(LocalServer.CODE_REFUSED, "时间未到") }
        val main = NewsSteps.main()
        val device = DeviceIdUtils.getDeviceId()
        val before = server.coins(device)
        val sheet = TaskCenterDialog()
        sheet.showTaskDialog(main)
        val root = sheet.dialogView!!
        // the balance shows 0 by the layout already: the first timed coin's amount is what the sheet's answer fills in
        assertTrue("the sheet shows its timed coin", AppDriver.waitFor(8000) { root.findViewById<TextView>(R.id.tv_coin_num1).text.toString() == "50" })
        root.findViewById<View>(R.id.iv_coin_yes1).performClick()
        var acquire: View? = null
        AppDriver.waitFor(5000) {
            acquire = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.tv_acquire)
            acquire != null
        }
        acquire!!.performClick()
        // ShadowToast gives the app's latest toast; the refusal's message reaches the user
        // unchanged.
        assertTrue("the refusal is told", AppDriver.waitFor(5000) { ShadowToast.getTextOfLatestToast() == "时间未到" })
        // Neither the server's coins nor the shown balance moved.
        assertEquals(before, server.coins(device))
        assertEquals(before.toString(), root.findViewById<TextView>(R.id.tv_coins).text.toString())
        // The log holds no code 200 answer for the claim path at all.
        assertFalse(server.requests().any { it.contains("/task/getTimerCoin") && it.endsWith("code=200") })
        sheet.cancelDialog()
    }
}
