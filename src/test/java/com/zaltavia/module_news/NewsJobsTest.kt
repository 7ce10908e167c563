/*
 * Walks each news-module job end to end in Robolectric: it starts the app, opens the news tab or
 * the coin sheet, acts, and then compares what the screen shows with what the local server sent or
 * recorded. Every test gets a new LocalServer whose navigation puts the news tab first. Teardown
 * closes all activities before it stops that server. The expected values follow the server's data:
 * five channels, ten news per page with ad slots between them, and a first timed coin of 50. The
 * server's request log and coin balances are checked beside the UI.
 */
package com.zaltavia.module_news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.task.TaskCenterDialog
import com.zaltavia.module_news.widget.AllChannelDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** One test per job of module_news, each reached from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // the reward dialogs play a sound: Robolectric's MediaPlayer needs its media info
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        server = LocalServer.start()
        // The navigation goes onto the server before any test calls NewsSteps.main(), so the shell
        // is built with the news tab.
        NewsSteps.withNewsTab(server)
    }

    @After
    fun stop() {
        // Order matters here: screens close first, then the server, so each test starts with no
        // open activity and a new server.
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the news tab shows the server's channels as tabs and the first channel's news. */
    @Test
    fun newsTabShowsChannelsAndTheFirstChannelsNews() {
        val home = NewsSteps.openNewsTab(NewsSteps.main())
        // The tabs below are checked only after the server has logged a code 200 answer for
        // /config/news.
        assertTrue(NewsSteps.answered(server, "/config/news"))
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        assertEquals("one tab per channel", 5, tabs.tabCount)
        // Index 0 is the first channel and index 2 the third; each title is read from that tab's
        // title view.
        assertEquals("推荐", tabs.getTitleView(0).text.toString())
        assertEquals("健康", tabs.getTitleView(2).text.toString())

        val feed = NewsSteps.currentFeed(home)
        val adapter = NewsSteps.rows(feed).adapter as NewsHomeListAdapter
        // Row 0 is the first news of the first channel and row 1 is an ad slot inserted after it,
        // so news and slots interleave in adapter.data.
        assertEquals("推荐·今日要闻第1期", adapter.data[0].title)
        assertTrue("an ad slot follows the first item", adapter.data[1].isAd)
    }

    /** Job 2: "more" opens the channel list; picking a channel selects it and turns the pager to it. */
    @Test
    fun allChannelsDialogTurnsThePagerToThePickedChannel() {
        val main = NewsSteps.main()
        val home = NewsSteps.openNewsTab(main)
        home.requireView().findViewById<View>(R.id.btnMore).performClick()
        AppDriver.settle(500)
        val list = main.findViewById<RecyclerView>(R.id.rv_channel)
        assertNotNull("the channel dialog is shown", list)
        assertEquals(5, list.adapter!!.itemCount)
        // mAdapter is read through AllChannelDialog's class, so these selection flags are the ones
        // the open dialog shows.
        assertTrue("the first channel starts selected", AllChannelDialog.mAdapter.data[0].isSlect)

        // Row 3 is the fourth channel, so both the pager index and the selection flag must move to
        // 3.
        NewsSteps.tapRow(list, 3)
        AppDriver.settle(500)
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.currentItem)
        assertTrue(AllChannelDialog.mAdapter.data[3].isSlect)
        // filterIndexed keeps every other selected channel; an empty result means picking cleared
        // channel 0's starting selection.
        assertTrue("only the picked channel is selected", AllChannelDialog.mAdapter.data.filterIndexed { i, c -> i != 3 && c.isSlect }.isEmpty())
        // A null lookup on the activity means the dialog's list is no longer attached to it.
        assertTrue("the dialog closed", main.findViewById<View>(R.id.rv_channel) == null)
        val feed = NewsSteps.currentFeed(home)
        // currentFeed matches the feed by the current page's channel id, and channelIdAt(3) is
        // "4", so this row comes from channel 4's first page.
        assertEquals("科技·数码新品第1期", (NewsSteps.rows(feed).adapter as NewsHomeListAdapter).data[0].title)
    }

    /** Job 3: the feed loads the next page at its end and starts over on a pull to refresh. */
    @Test
    fun feedLoadsMoreAndRefreshes() {
        val home = NewsSteps.openNewsTab(NewsSteps.main())
        val feed = NewsSteps.currentFeed(home)
        val adapter = NewsSteps.rows(feed).adapter as NewsHomeListAdapter
        val tip = feed.requireView().findViewById<TextView>(R.id.tip_view)
        // The tip counts the 10 news of page 1, not the 14 rows that include ad slots.
        assertEquals("为您更新10条信息", tip.text.toString())
        // 10 news and 4 ad slots (1, 3, 7, 11)
        assertEquals(14, adapter.data.size)

        // Load-more is driven through the view model rather than by scrolling the list to its end.
        feed.getViewModel().loadMoreData()
        AppDriver.waitFor(8000) { adapter.data.size > 14 }
        // Page 2 repeats page 1's layout of 10 news and 4 slots: 14 + 14 = 28 rows.
        assertEquals("page 2 is appended", 28, adapter.data.size)
        // A title ending in 第11期 shows page 2 continues the numbering rather than repeating page
        // 1.
        assertTrue(adapter.data.any { it.title.endsWith("第11期") })

        // Counting the requests before the refresh lets the wait tell a new request apart from the
        // earlier loads.
        val before = NewsSteps.count(server, "/api/News/getnewsbycategory")
        feed.getViewModel().refreshData()
        // The wait needs both a new request in the log and the list back at 14 rows, with page 2's
        // rows dropped.
        AppDriver.waitFor(8000) { NewsSteps.count(server, "/api/News/getnewsbycategory") > before && adapter.data.size == 14 }
        assertEquals("a refresh shows page 1 only", 14, adapter.data.size)
        assertEquals("推荐·今日要闻第1期", adapter.data[0].title)
    }

    /** Job 4: tapping a news row opens the article with its URL and channel. */
    @Test
    fun tappingANewsRowOpensTheArticle() {
        val home = NewsSteps.openNewsTab(NewsSteps.main())
        val feed = NewsSteps.currentFeed(home)
        val rows = NewsSteps.rows(feed)
        NewsSteps.tapRow(rows, 0)
        val article = AppDriver.nextActivity(5000)
        assertTrue("the article screen opens, not $article", article is NewsDetailsActivity)
        // This cast statement smart-casts article for the rest of the test, giving access to
        // contentUrl and channelId.
        article as NewsDetailsActivity
        assertEquals("http://news.example/article/1001.html", article.contentUrl)
        assertEquals("1", article.channelId)
        // lastLoadedUrl on the WebView's shadow shows the URL was really loaded into it, not only
        // stored on the activity.
        assertEquals("http://news.example/article/1001.html", shadowOf(article.webView).lastLoadedUrl)
    }

    /** Job 5: the coin sheet shows the server's balance; claiming the first timed coin adds the server's amount. */
    @Test
    fun coinSheetShowsTheBalanceAndClaimsATimedCoin() {
        val main = NewsSteps.main()
        val sheet = TaskCenterDialog()
        // The sheet is shown straight over the shell without any tab tap, and its content is then
        // read from dialogView.
        sheet.showTaskDialog(main)
        assertTrue(NewsSteps.answered(server, "/task/taskCenterView"))
        val root = sheet.dialogView!!
        val device = DeviceIdUtils.getDeviceId()
        // The server balance is read before the claim, so the check holds whatever balance the
        // device already had.
        val before = server.coins(device)
        // the balance shows 0 by the layout already: the first timed coin's amount is what the sheet's answer fills in
        assertTrue("the sheet shows its timed coin", AppDriver.waitFor(5000) { root.findViewById<TextView>(R.id.tv_coin_num1).text.toString() == "50" })
        // The balance is compared only after the coin amount is bound, so its text is known to
        // come from the answer as well.
        assertEquals(before.toString(), root.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_coin_yes1).visibility)
        assertEquals("50", root.findViewById<TextView>(R.id.tv_coin_num1).text.toString())
        assertEquals("four boxes", View.VISIBLE, root.findViewById<View>(R.id.ll_box).visibility)

        root.findViewById<View>(R.id.iv_coin_yes1).performClick()
        // multiple 2: the double dialog offers the plain claim
        var acquire: View? = null
        AppDriver.waitFor(5000) {
            // Only the newest dialog that is showing is searched for the tv_acquire view.
            acquire = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.tv_acquire)
            acquire != null
        }
        assertNotNull("the double dialog is shown", acquire)
        acquire!!.performClick()
        assertTrue(NewsSteps.answered(server, "/task/getTimerCoin"))
        val after = server.coins(device)
        // The server's coins must rise by exactly 50: a balance of 0 becomes 50.
        assertEquals("the timed coin pays 50", before + 50, after)
        // The shown balance updates after the claim's answer arrives, so it is polled before the
        // assertion.
        AppDriver.waitFor(5000) { root.findViewById<TextView>(R.id.tv_coins).text.toString() == after.toString() }
        assertEquals(after.toString(), root.findViewById<TextView>(R.id.tv_coins).text.toString())
        sheet.cancelDialog()
    }
}
