/*
 * Drives every job of module_bells from the launcher, each through a ring tab chosen with
 * BellsSteps.withTab and opened with openTab. The tests wait for lists with BellsSteps.filled and
 * compare their ring names or adapter counts with the server's data in BellsSteps. Playback is
 * checked through BellsSteps.playing, which must equal HOST plus the ring's mp3Url, or be null
 * when nothing plays. Setup resets the static play flag before the server starts. Teardown stops
 * the player before closing the app and the server, so no sound carries into the next test.
 */
package com.zaltavia.module_bells

import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.fragment.Bells2HomeFragment
import com.zaltavia.module_bells.fragment.Bells2RankFragment
import com.zaltavia.module_bells.fragment.BellsHomeClassfyFragment1
import com.zaltavia.module_bells.fragment.BellsHomeFMFragment
import com.zaltavia.module_bells.fragment.BellsHomeFragment1
import com.zaltavia.module_bells.fragment.BellsHomeJXFragment
import com.zaltavia.module_bells.fragment.BellsHomePHBFragment
import com.zaltavia.module_bells.fragment.HomeFragment
import com.zaltavia.module_bells.fragment.HomeListFragment
import com.zaltavia.module_bells.fragment.HomeListFragment1
import com.zaltavia.module_bells.utils.AudioPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One test per job of module_bells, each reached from the launcher through its ring tab. */
@RunWith(RobolectricTestRunner::class)
class BellsJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // the v2 mini player's play flag is static: it outlives an earlier test's app
        Bells2HomeFragment.updatePlaying(false)
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // AudioPlayer is reached through getInstance, so a ring still playing here would show up
        // in the next test's playing() check.
        AudioPlayer.getInstance().stopPlay()
        AppDriver.closeAll()
        server.stop()
    }

    private fun grantWriteSettings() {
        // The tests that set a ringtone grant this permission to the app first.
        shadowOf(AppDriver.app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS)
    }

    /** Job 1: the v1 ring home shows its five channel tabs, the first channel's rings, and the more dialog. */
    @Test
    fun ringHomeV1ShowsChannelTabsAndTheirRings() {
        BellsSteps.withTab(server, BellsSteps.BELL_1)
        val (_, home) = BellsSteps.openTab(HomeFragment::class.java)
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // The five tabs are read in order from the tab layout's title views.
        assertEquals(listOf("精选", "热歌", "DJ神曲", "经典老歌", "来电铃声"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        // Category "0" is the first channel's page, and its list must hold exactly that channel's
        // ring names.
        val page = BellsSteps.find(home.childFragmentManager, HomeListFragment::class.java) { it.categoryId == "0" }!!
        assertEquals(BellsSteps.names("0"), BellsSteps.ringNames(BellsSteps.filled(page.requireView(), R.id.mRecylerview)))

        // the more dialog: a channel tap turns the pager to that channel
        home.requireView().findViewById<android.view.View>(R.id.btnMore).performClick()
        AppDriver.settle(500)
        assertTrue(AppDriver.showsText("全部频道"))
        // The list is taken from the last root view that has a channel list, which is the dialog
        // just opened.
        val dialogList = AppDriver.rootViews().mapNotNull { it.findViewById<RecyclerView>(R.id.recycler_channel) }.last()
        BellsSteps.tapRow(dialogList, 3)
        AppDriver.settle(500)
        // Tapping the fourth channel row, index 3, must turn the home's pager to page 3.
        assertEquals(3, home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
        // The page for category "112" is the one the pager turned to, and its list must be that
        // channel's rings.
        val old = BellsSteps.find(home.childFragmentManager, HomeListFragment::class.java) { it.categoryId == "112" }!!
        assertEquals(BellsSteps.names("112"), BellsSteps.ringNames(BellsSteps.filled(old.requireView(), R.id.mRecylerview)))
    }

    /** Job 2: a tap on a ring plays it from the ring host (its set-as box opens); a second tap stops it. */
    @Test
    fun ringListPlaysAndPausesARing() {
        val list = firstChannelRings()
        val first = BellsSteps.data<BellsData>(list)[0]
        BellsSteps.tapRow(list, 0)
        AppDriver.settle(300)
        // The tap plays the ring from the ring host and sets isplay on the list item itself.
        assertEquals(BellsSteps.HOST + first.mp3Url, BellsSteps.playing())
        assertTrue(first.isplay)
        assertTrue(BellsSteps.row(list, 0).findViewById<android.view.View>(R.id.box_ll).isShown)

        // A second tap on the same row stops the playback and clears the item's isplay flag.
        BellsSteps.tapRow(list, 0)
        assertNull(BellsSteps.playing())
        assertTrue(!first.isplay)
    }

    /** Job 3: "set as ringtone" downloads the ring from the ring host and makes it the phone's ringtone. */
    @Test
    fun setAsRingtoneDownloadsTheRingAndSetsIt() {
        grantWriteSettings()
        val list = firstChannelRings()
        val ring = BellsSteps.data<BellsData>(list)[1]
        BellsSteps.tapRow(list, 1)
        // The row is tapped first so its box with the set-as button is open before btnRing is
        // clicked.
        BellsSteps.row(list, 1).findViewById<android.view.View>(R.id.btnRing).performClick()
        val file = BellsSteps.ringFile(ring.name)
        // Waits up to 8000 ms until the phone's default ringtone URI is the downloaded file's URI.
        assertTrue("the ring is set", AppDriver.waitFor(8000) {
            RingtoneManager.getActualDefaultRingtoneUri(AppDriver.app, RingtoneManager.TYPE_RINGTONE) == Uri.fromFile(file)
        })
        // The server must have been asked for this ring, so the file came from a download and not
        // from an earlier test.
        assertTrue(BellsSteps.fetched(server, ring))
        assertTrue("the downloaded sound is kept", file.length() > 44)
    }

    /** Job 3: the empty file a failed download leaves is not taken for the ring: it is fetched again and set. */
    @Test
    fun setAsRingtoneFetchesAgainOverAnEmptyFile() {
        grantWriteSettings()
        val list = firstChannelRings()
        val ring = BellsSteps.data<BellsData>(list)[3]
        // A zero-length file is put at the ring's path before the tap, as a failed download would
        // leave it.
        val file = BellsSteps.ringFile(ring.name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(0)) }
        BellsSteps.tapRow(list, 3)
        BellsSteps.row(list, 3).findViewById<android.view.View>(R.id.btnRing).performClick()
        // Even though a file already exists at the path, the server must be asked for the ring
        // again.
        assertTrue("the ring is fetched again", AppDriver.waitFor(8000) { BellsSteps.fetched(server, ring) })
        assertTrue("the downloaded sound is kept", AppDriver.waitFor(8000) { file.length() > 44 })
    }

    /** The v1 ring tab's first channel, its list filled. */
    private fun firstChannelRings(): RecyclerView {
        BellsSteps.withTab(server, BellsSteps.BELL_1)
        val (_, home) = BellsSteps.openTab(HomeFragment::class.java)
        val page = BellsSteps.find(home.childFragmentManager, HomeListFragment::class.java) { it.categoryId == "0" }!!
        return BellsSteps.filled(page.requireView(), R.id.mRecylerview)
    }

    /** Job 4: the home's shortcut opens the detail list of its channel (header picture, that channel's rings). */
    @Test
    fun shortcutOpensTheRingDetailList() {
        BellsSteps.withTab(server, BellsSteps.BELL_1)
        val (_, home) = BellsSteps.openTab(HomeFragment::class.java)
        home.requireView().findViewById<android.view.View>(R.id.btnXGSD).performClick()
        // The shortcut starts the detail screen, and next hands back that newly started activity.
        val details = BellsSteps.next(BellsDetailsActivity::class.java)
        val list = BellsSteps.filled(details.window.decorView, R.id.mRecylerview)
        // The detail list must hold category "20"'s rings, and the header must be drawn from the
        // new-details mipmap.
        assertEquals(BellsSteps.names("20"), BellsSteps.ringNames(list))
        assertEquals(R.mipmap.bells_icon_new_details,
            shadowOf(details.findViewById<android.widget.ImageView>(R.id.header_img).drawable).createdFromResId)
        BellsSteps.tapRow(list, 2)
        // A ring in the detail list plays from the ring host as well.
        assertEquals(BellsSteps.HOST + BellsSteps.data<BellsData>(list)[2].mp3Url, BellsSteps.playing())
        details.findViewById<android.view.View>(R.id.btn_back).performClick()
        // The back button finishes the detail screen.
        assertTrue(details.isFinishing)
    }

    /** Job 5: discover shows the featured ring and the selected list, and the charts, each opening its rings. */
    @Test
    fun discoverShowsSelectedRingsAndCharts() {
        BellsSteps.withTab(server, BellsSteps.BELL_1_FIND)
        val (_, discover) = BellsSteps.openTab(BellsHomeFragment1::class.java)
        val jx = BellsSteps.find(discover.childFragmentManager, BellsHomeJXFragment::class.java)!!
        val selected = BellsSteps.filled(jx.requireView(), R.id.mRecyclerView)
        // Both sides are sorted because the selected list's order is not asserted, only that it
        // holds all the rings.
        assertEquals(BellsSteps.rings.map { it.name }.sorted(), BellsSteps.ringNames(selected).sorted())
        val featured = jx.headerView!!.findViewById<TextView>(R.id.tv_header_title).text.toString()
        // The featured header shows the name of one of the server's rings.
        assertTrue(featured in BellsSteps.rings.map { it.name })

        discover.requireView().findViewById<android.view.View>(R.id.tab_2).performClick()
        AppDriver.settle(500)
        val phb = BellsSteps.find(discover.childFragmentManager, BellsHomePHBFragment::class.java)!!
        val charts = BellsSteps.filled(phb.requireView(), R.id.mRecyclerView)
        // The charts tab lists these five titles in this order.
        assertEquals(listOf("飙升榜", "热铃榜", "中文榜", "欧美榜", "嗨歌榜"),
            BellsSteps.data<com.zaltavia.module_bells.data.BellsPhbData>(charts).map { it.title })
        // The second chart's preview names are kept, and the chart's detail list has to begin with
        // them.
        val top3 = phb.dataLists[1].map { it.name }
        BellsSteps.tapRow(charts, 1)
        val details = BellsSteps.next(BellsDetails1Activity::class.java)
        val list = BellsSteps.filled(details.window.decorView, R.id.mRecylerview)
        assertEquals(top3, BellsSteps.ringNames(list).take(3))
    }

    /** Job 6: the FM player shows one ring (name, artist, length), plays it, and "next" plays another. */
    @Test
    fun fmPlayerPlaysTheShownRingAndNext() {
        BellsSteps.withTab(server, BellsSteps.BELL_1_FM)
        val (_, fm) = BellsSteps.openTab(BellsHomeFMFragment::class.java)
        val v = fm.requireView()
        assertTrue(AppDriver.waitFor(5000) { v.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() })
        // shown() reads the title again on each call, so after "next" it finds the ring now on
        // screen.
        fun shown() = BellsSteps.rings.first { it.name == v.findViewById<TextView>(R.id.tv_title).text.toString() }
        val ring = shown()
        assertEquals(ring.artist, v.findViewById<TextView>(R.id.tv_name).text.toString())
        // The length is shown in DateUtils' format, while the seek bar's max holds the raw
        // duration.
        assertEquals(com.zaltavia.utils.DateUtils.durationFormat(ring.duration), v.findViewById<TextView>(R.id.tv_all_time).text.toString())
        assertEquals(ring.duration, v.findViewById<SeekBar>(R.id.seekbar).max)

        v.findViewById<android.view.View>(R.id.img_play_state).performClick()
        AppDriver.settle(300)
        assertEquals(BellsSteps.HOST + ring.mp3Url, BellsSteps.playing())
        v.findViewById<android.view.View>(R.id.img_next).performClick()
        AppDriver.settle(300)
        // After "next", what plays is whatever ring the player now shows.
        assertEquals(BellsSteps.HOST + shown().mp3Url, BellsSteps.playing())
    }

    /** Job 7: classify lists each channel's rings on its page; its banners open a recommended list. */
    @Test
    fun classifyListsChannelsAndOpensBanners() {
        BellsSteps.withTab(server, BellsSteps.BELL_1_CLASSIFY)
        val (_, classify) = BellsSteps.openTab(BellsHomeClassfyFragment1::class.java)
        val first = BellsSteps.find(classify.childFragmentManager, HomeListFragment1::class.java) { it.categoryId == "0" }!!
        assertEquals(BellsSteps.names("0"), BellsSteps.ringNames(BellsSteps.filled(first.requireView(), R.id.mRecylerview)))
        classify.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        AppDriver.settle(500)
        val dj = BellsSteps.find(classify.childFragmentManager, HomeListFragment1::class.java) { it.categoryId == "6" }!!
        assertEquals(BellsSteps.names("6"), BellsSteps.ringNames(BellsSteps.filled(dj.requireView(), R.id.mRecylerview)))

        classify.requireView().findViewById<android.view.View>(R.id.mbtnClassfy2).performClick()
        val recommended = BellsSteps.next(RecommendDetails1Activity::class.java)
        val list = BellsSteps.filled(recommended.window.decorView, R.id.mRecylerview)
        assertEquals(BellsSteps.rings.size, list.adapter!!.itemCount)
    }

    /** The v2 home's rings tab, its list filled. */
    private fun v2RingList(home: Bells2HomeFragment): RecyclerView {
        home.requireView().findViewById<android.view.View>(R.id.tab_2).performClick()
        // The wait lets the rings fragment be created before it is looked up.
        AppDriver.settle(500)
        val rings = BellsSteps.find(home.childFragmentManager, com.zaltavia.module_bells.fragment.Bells2RingsFragment::class.java)!!
        return BellsSteps.filled(rings.requireView(), R.id.recycler_list)
    }

    /** Job 8: the v2 home's mini player shows a ring and plays it; a ring tapped in a list takes its place. */
    @Test
    fun ringHomeV2MiniPlayerFollowsTheLists() {
        BellsSteps.withTab(server, BellsSteps.BELL_2_MAIN)
        val (_, home) = BellsSteps.openTab(Bells2HomeFragment::class.java)
        val v = home.requireView()
        val name = v.findViewById<TextView>(R.id.tv_current_name)
        assertTrue(AppDriver.waitFor(5000) { name.text.isNotEmpty() })
        // The mini player labels a ring as its name, a dash, then its artist.
        val current = BellsSteps.rings.first { name.text.toString() == it.name + "-" + it.artist }
        v.findViewById<android.view.View>(R.id.iv_current_play).performClick()
        AppDriver.settle(300)
        assertEquals(BellsSteps.HOST + current.mp3Url, BellsSteps.playing())
        // The mini player's static play flag is set as well, which is why setup clears it.
        assertTrue(Bells2HomeFragment.isPlayingNow())

        val list = v2RingList(home)
        // A ring with a different name is picked so the label change can be seen.
        val other = BellsSteps.data<BellsData>(list).first { it.name != current.name }
        BellsSteps.tapRow(list, BellsSteps.data<BellsData>(list).indexOf(other))
        // A ring tapped in the list takes over both the mini player's label and the playback.
        assertEquals(other.name + "-" + other.artist, name.text.toString())
        assertEquals(BellsSteps.HOST + other.mp3Url, BellsSteps.playing())
    }

    /** Job 8: the mini player pauses a ring tapped in a list, and a second tap plays it again. */
    @Test
    fun ringHomeV2MiniPlayerPausesAndReplaysAListRing() {
        BellsSteps.withTab(server, BellsSteps.BELL_2_MAIN)
        val (_, home) = BellsSteps.openTab(Bells2HomeFragment::class.java)
        val v = home.requireView()
        assertTrue(AppDriver.waitFor(5000) { v.findViewById<TextView>(R.id.tv_current_name).text.isNotEmpty() })
        val list = v2RingList(home)
        val ring = BellsSteps.data<BellsData>(list)[0]
        BellsSteps.tapRow(list, 0)
        assertEquals(BellsSteps.HOST + ring.mp3Url, BellsSteps.playing())

        // With a list ring playing, the mini player's button toggles that same ring: pause, then
        // play again.
        v.findViewById<android.view.View>(R.id.iv_current_play).performClick()
        AppDriver.settle(300)
        assertNull("the mini player pauses the ring", BellsSteps.playing())
        v.findViewById<android.view.View>(R.id.iv_current_play).performClick()
        AppDriver.settle(300)
        assertEquals("and plays it again", BellsSteps.HOST + ring.mp3Url, BellsSteps.playing())
    }

    /** Job 9: v2 recommend shows the banner, recommended rings, the chart preview and the selected rings. */
    @Test
    fun recommendShowsBannerRankAndLists() {
        BellsSteps.withTab(server, BellsSteps.BELL_2_MAIN)
        val (_, home) = BellsSteps.openTab(Bells2HomeFragment::class.java)
        val rec = BellsSteps.find(home.childFragmentManager, com.zaltavia.module_bells.fragment.Bells2RecommendFragment::class.java)!!
        val v = rec.requireView()
        // The banner holds 3 pages, the recommended list 12 rings, and the selected list every
        // ring.
        assertEquals(3, v.findViewById<com.stx.xhb.androidx.XBanner>(R.id.banner).realCount)
        assertEquals(12, BellsSteps.filled(v, R.id.recycler_recommend).adapter!!.itemCount)
        assertEquals(BellsSteps.rings.size, BellsSteps.filled(v, R.id.recycler_selected).adapter!!.itemCount)
        val rank = BellsSteps.filled(v, R.id.recycler_rank)
        // The chart preview's first row is the hot-ring chart.
        assertEquals("热铃榜", BellsSteps.row(rank, 0).findViewById<TextView>(R.id.tv_title).text.toString())

        val selected = BellsSteps.filled(v, R.id.recycler_selected)
        BellsSteps.tapRow(selected, 0)
        assertEquals(BellsSteps.HOST + BellsSteps.data<BellsData>(selected)[0].mp3Url, BellsSteps.playing())

        v.findViewById<android.view.View>(R.id.iv_rank_right).performClick()
        val rankScreen = BellsSteps.next(Bells2RankActivity::class.java)
        // The right arrow opens the chart screen, which lists 4 charts.
        assertEquals(4, BellsSteps.filled(rankScreen.window.decorView, R.id.recycler).adapter!!.itemCount)
    }

    /** Job 10: v2 rings lists rings and its category tiles open their category's list. */
    @Test
    fun ringsTilesOpenTheirCategory() {
        BellsSteps.withTab(server, BellsSteps.BELL_2_MAIN)
        val (_, home) = BellsSteps.openTab(Bells2HomeFragment::class.java)
        home.requireView().findViewById<android.view.View>(R.id.tab_2).performClick()
        AppDriver.settle(500)
        val rings = BellsSteps.find(home.childFragmentManager, com.zaltavia.module_bells.fragment.Bells2RingsFragment::class.java)!!
        assertEquals(BellsSteps.rings.size, BellsSteps.filled(rings.requireView(), R.id.recycler_list).adapter!!.itemCount)
        // The second tile opens the category list. The list receives "ecy" as its obj extra and
        // shows that category's picture.
        rings.requireView().findViewById<android.view.View>(R.id.ll2).performClick()
        val category = BellsSteps.next(Bells2ClassifyListActivity::class.java)
        assertEquals("ecy", category.intent.getStringExtra("obj"))
        assertEquals(R.mipmap.describe_ecy,
            shadowOf(category.findViewById<android.widget.ImageView>(R.id.iv_describe).drawable).createdFromResId)
        assertEquals(BellsSteps.rings.size, BellsSteps.filled(category.window.decorView, R.id.recycler).adapter!!.itemCount)
    }

    /** Job 11: the v2 chart tab lists the four charts; a chart opens its list, whose rings play. */
    @Test
    fun rankTabOpensAChartList() {
        BellsSteps.withTab(server, BellsSteps.BELL_2_RANK)
        val (_, rank) = BellsSteps.openTab(Bells2RankFragment::class.java)
        val charts = BellsSteps.filled(rank.requireView(), R.id.recycler)
        // The chart tab lists these four titles in order. The second row opens the list that
        // receives "bsb" as its obj extra.
        assertEquals(listOf("热铃榜", "飙升榜", "网友榜", "好友榜"),
            (0 until 4).map { BellsSteps.row(charts, it).findViewById<TextView>(R.id.tv_title).text.toString() })
        BellsSteps.tapRow(charts, 1)
        val list = BellsSteps.next(Bells2ClassifyListActivity::class.java)
        assertEquals("bsb", list.intent.getStringExtra("obj"))
        val rings = BellsSteps.filled(list.window.decorView, R.id.recycler)
        BellsSteps.tapRow(rings, 0)
        assertEquals(BellsSteps.HOST + BellsSteps.data<BellsData>(rings)[0].mp3Url, BellsSteps.playing())
    }

    /** Job 13: the module's launcher screen opens the v2 home and the FM player by their routes. */
    @Test
    fun launcherScreenOpensTheRingPages() {
        BellsSteps.withTab(server, BellsSteps.BELL_1)
        // The app is brought up through the ring tab first, before the launcher screen is built.
        BellsSteps.openTab(HomeFragment::class.java)
        // The storage permission is granted before the launcher screen is built.
        shadowOf(AppDriver.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The launcher is built directly with Robolectric rather than through AppDriver, so the
        // finally block takes it down through pause, stop and destroy itself.
        val launcher = Robolectric.buildActivity(BellsMainAllActivity::class.java).setup()
        try {
            launcher.get().findViewById<android.view.View>(R.id.btn1).performClick()
            val v2 = BellsSteps.next(BellsMainActivity::class.java)
            // Waits up to 5000 ms until the v2 home fragment has a view, proving btn1 led to a
            // working home.
            assertTrue(AppDriver.waitFor(5000) { BellsSteps.find(v2.supportFragmentManager, Bells2HomeFragment::class.java)?.view != null })
            launcher.get().findViewById<android.view.View>(R.id.btn4).performClick()
            val fm = BellsSteps.next(BellsHomeFMActivity::class.java)
            // btn4 must likewise open the FM screen with its fragment's view created.
            assertTrue(AppDriver.waitFor(5000) { BellsSteps.find(fm.supportFragmentManager, BellsHomeFMFragment::class.java)?.view != null })
        } finally {
            launcher.pause().stop().destroy()
        }
    }
}
