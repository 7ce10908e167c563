/*
 * Drives the small modules' screens under Robolectric against a local server that is started
 * before each test and stopped after it. Each test reaches a screen through the SmallSteps helpers
 * or builds its activity or fragment directly, fills fields, taps views and then checks toasts,
 * shown text, adapter data or the requests the server logged. Replies arrive asynchronously, so
 * results are polled with AppDriver.waitFor or given time with AppDriver.settle. The
 * TestWallpaperManager shadow keeps a set that the download test expects to stay empty.
 */
package com.zaltavia.small

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_box.AreaCodeQueryDetailsActivity
import com.zaltavia.module_box.R
import com.zaltavia.module_calendar.fragment.AlmanacHomeFragment
import com.zaltavia.module_joke.adapter.HomeAdapter
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperSelectedListAdapter
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment
import com.zaltavia.module_wallpaper.fragment.WallpaperSelectedFragment
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import com.zaltavia.module_box.fragment.HomeFragment as BoxHome
import com.zaltavia.module_joke.fragment.HomeFragment as JokeHome

/** The rules, refusals and edge cases the small modules' jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestWallpaperManager::class])
class SmallRulesTest {
    /**
     * A fresh server per test, so request logs and state never carry over between tests.
     */
    private lateinit var server: LocalServer

    @Before
    fun start() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // Activities are closed first and the server stopped last, so no screen is still open when
        // its server goes away.
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Loads the box tab against this test's server, taps the given button on its home view and
     * returns the activity the tap opens; buttonId must belong to that view.
     */
    private fun tool(buttonId: Int): android.app.Activity {
        SmallSteps.withTab(server, SmallSteps.BOX)
        return SmallSteps.tapTo(SmallSteps.openTab(SmallSteps.BOX, BoxHome::class.java).requireView().findViewById(buttonId))
    }

    private fun fill(a: android.app.Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    /**
     * performClick's Boolean result is not used by any caller.
     */
    private fun tap(a: android.app.Activity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun postcodeQueryTakesOneCriterion() {
        val a = tool(R.id.btn_post_code_query)
        val result = a.findViewById<TextView>(R.id.tv_result)
        // Both criteria are filled at once to hit the refusal.
        fill(a, R.id.et_title, "海淀"); fill(a, R.id.et_title_query_address, "北京海淀区")
        tap(a, R.id.btn_query)
        assertTrue(SmallSteps.toasted("不能同时查询"))
        // The refusal happens before any request, so the server log holds no zipcode path.
        assertFalse("nothing is sent", server.requests().any { it.contains("/zipcode/") })

        // Only the address criterion remains; its answer is one line of fields joined by "--" and
        // ending in a newline.
        fill(a, R.id.et_title, "")
        tap(a, R.id.btn_query)
        assertTrue(AppDriver.waitFor { result.text.toString() == "北京--北京--海淀区--100080\n" })

        // With both fields empty the query is refused, and the earlier line stays in place.
        fill(a, R.id.et_title_query_address, "")
        tap(a, R.id.btn_query)
        assertTrue("an empty address is refused", SmallSteps.toasted("地址为空"))
        assertEquals("北京--北京--海淀区--100080\n", result.text.toString())

        // A criterion with no match empties the result instead of leaving the old line.
        fill(a, R.id.et_title, "火星")
        tap(a, R.id.btn_query)
        assertTrue("no match clears the earlier lines", AppDriver.waitFor { result.text.isEmpty() })
    }

    @Test
    fun standardWeightChecksItsFieldsInOrder() {
        val a = tool(R.id.btn_standard_weight_calculation)
        tap(a, R.id.btn_query)
        assertTrue(SmallSteps.toasted("请选择性别！"))
        tap(a, R.id.btnWoMan)
        tap(a, R.id.btn_query)
        assertTrue(SmallSteps.toasted("请输入身高！"))
        // "0" is not empty, so it passes the presence check and reaches the server.
        fill(a, R.id.btnStature, "0")
        tap(a, R.id.btn_query)
        assertTrue(SmallSteps.toasted("请输入体重！"))
        fill(a, R.id.btnWeight, "50")
        tap(a, R.id.btn_query)
        assertTrue("the server refuses a height of 0", SmallSteps.toasted("身高或体重有误"))
        // After the refusal the result box stays hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.box_result).visibility)
    }

    @Test
    fun textConversionNeedsTextAndDefaultsToSimplified() {
        val a = tool(R.id.btn_text_conversion)
        tap(a, R.id.btn_query)
        assertTrue(SmallSteps.toasted("输入你想要转换的文字！"))
        fill(a, R.id.et_title, "這個國家")
        tap(a, R.id.btn_query)
        val result = a.findViewById<TextView>(R.id.tv_result)
        // The result is waited for before it is compared, since the reply is asynchronous.
        assertTrue(AppDriver.waitFor { result.text.isNotEmpty() })
        assertEquals("这个国家", result.text.toString())
    }

    @Test
    fun areaDetailsOfAnUnknownAreaShowNothing() {
        // "999" is an area code with no details, so the screen toasts and its list stays empty.
        val intent = Intent(AppDriver.app, AreaCodeQueryDetailsActivity::class.java).putExtra("obj", "999")
        val a = Robolectric.buildActivity(AreaCodeQueryDetailsActivity::class.java, intent).setup().get()
        assertTrue(SmallSteps.toasted("没有信息"))
        // The adapter exists but holds no rows.
        assertEquals(0, a.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        a.finish()
    }

    @Test
    fun zodiacSignFollowsTheDayAcrossTheYearEnd() {
        SmallSteps.withTab(server, SmallSteps.ALMANAC)
        val f = SmallSteps.openTab(SmallSteps.ALMANAC, AlmanacHomeFragment::class.java)
        val title = f.requireView().findViewById<TextView>(R.id.tv_title)
        // Sets the fragment's calendar, taps an arrow and returns the title. For example,
        // 2024-12-31 and the right arrow give 2025-1-1.
        fun moveTo(y: Int, m: Int, d: Int, arrow: Int): String {
            // Calendar months start at zero, hence m - 1.
            f.calendar!!.set(y, m - 1, d)
            f.requireView().findViewById<View>(arrow).performClick()
            AppDriver.settle(1000) // the day's answers come in before the next tap
            return title.text.toString()
        }
        assertEquals("摩羯座", moveTo(2024, 12, 31, R.id.imgRight)) // 2025-1-1
        assertEquals("摩羯座", moveTo(2025, 1, 1, R.id.imgLeft)) // 2024-12-31
        // 1-19 plus one day is 1-20, the first day of the next sign, and 12-22 minus one day falls
        // back to the sign before.
        assertEquals("水瓶座", moveTo(2025, 1, 19, R.id.imgRight)) // 2025-1-20
        assertEquals("射手座", moveTo(2025, 12, 22, R.id.imgLeft)) // 2025-12-21
        val describe = f.requireView().findViewById<TextView>(R.id.tv_describe)
        // The text itself is the failure message; it must begin with the 2025 year label.
        assertTrue(describe.text.toString(), AppDriver.waitFor { describe.text.startsWith("乙巳(蛇)年") })

        // A date that does not exist goes straight to the view model, which refuses it without
        // replacing the shown description.
        f.viewModel.loadAlmanacDetail("2025-2-30")
        assertTrue("a date that does not exist is refused", SmallSteps.toasted("日期格式错误"))
        assertTrue(describe.text.startsWith("乙巳(蛇)年"))
    }

    @Test
    fun jokeLikeAndDislikeExcludeEachOtherAndRefreshReshuffles() {
        SmallSteps.withTab(server, SmallSteps.JOKE)
        val f = SmallSteps.openTab(SmallSteps.JOKE, JokeHome::class.java)
        val list = f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val adapter = list.adapter as HomeAdapter
        // The first page holds 40 jokes.
        assertTrue(AppDriver.waitFor { adapter.data.size == 40 })
        val item = adapter.data[0]
        val zan = item.zan.toInt(); val cai = item.cai.toInt()
        // The test taps row 1 but reads data[0], so it expects the first joke at list position 1.
        SmallSteps.tapRow(list, 1, R.id.img_zan)
        assertEquals(listOf(zan + 1, cai), listOf(item.zan.toInt(), item.cai.toInt()))
        // Disliking a liked joke removes the like: zan returns to its start, cai goes up by one
        // and only iscai is set.
        SmallSteps.tapRow(list, 1, R.id.img_cai)
        assertEquals("disliking takes the like back", listOf(zan, cai + 1), listOf(item.zan.toInt(), item.cai.toInt()))
        assertTrue(item.iscai && !item.iszan)
        // Tapping the dislike text instead of its icon also toggles it, bringing both counts back
        // to where they began.
        SmallSteps.tapRow(list, 1, R.id.tv_cai)
        assertEquals("a second tap undoes it", listOf(zan, cai), listOf(item.zan.toInt(), item.cai.toInt()))

        // The ids are saved so that a refresh must show the same count but in a different order.
        val before = adapter.data.map { it.id }
        f.viewModel.refreshData()
        assertTrue(AppDriver.waitFor { adapter.data.map { it.id } != before })
        assertEquals(40, adapter.data.size)
        assertNotEquals(before, adapter.data.map { it.id })
    }

    @Test
    fun wallpaperPagingEndsAtTheLastPicture() {
        SmallSteps.withTab(server, SmallSteps.WALLPAPER)
        val f = SmallSteps.openTab(SmallSteps.WALLPAPER, WallpaperFragment::class.java)
        val pager = f.requireView().findViewById<ViewPager>(R.id.viewpager)
        assertTrue(AppDriver.waitFor { pager.adapter != null })
        pager.currentItem = 3 // 小清新: 8 pictures, no local first tile
        var list: RecyclerView? = null
        AppDriver.waitFor {
            // The search runs inside waitFor, so it repeats until the child page whose "param"
            // argument is "15" has a view and a non-empty adapter; list keeps the last match.
            list = f.childFragmentManager.fragments.filterIsInstance<WallpaperSelectedFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString("param") == "15" }?.view?.findViewById(R.id.mRecyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        val adapter = list!!.adapter as WallpaperSelectedListAdapter
        assertEquals((1..8).map { "15-$it" }, adapter.data.map { it.id })
        // Asking for more after the eighth picture ends paging and adds nothing.
        adapter.loadMoreModule.loadMoreToLoading()
        assertTrue(AppDriver.waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End })
        assertEquals(8, adapter.data.size)
    }

    @Test
    fun wallpaperPageWithoutArgumentsShowsTheSelection() {
        // A bare host activity with commitNow gives the fragment its view at once, without
        // arguments.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = WallpaperSelectedFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        val adapter = f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter as WallpaperSelectedListAdapter
        // The list without arguments has 11 entries, and its second one has id "36-1".
        assertTrue(AppDriver.waitFor { adapter.data.size == 11 })
        assertEquals("36-1", adapter.data[1].id)
    }

    @Test
    fun aFailedDownloadSetsNoWallpaper() {
        val url = "img.wallpaper.example/no-scheme.jpg" // cannot be downloaded
        val intent = Intent(AppDriver.app, WallpaperDetailActivity::class.java).putExtra("obj", url)
        val a = Robolectric.buildActivity(WallpaperDetailActivity::class.java, intent).setup().get()
        // The settings choices open in a separate window, so after a short settle every root view
        // is searched for the desktop option.
        a.findViewById<View>(R.id.tv_setting_wallpaper).performClick()
        AppDriver.settle(500)
        AppDriver.rootViews().mapNotNull { it.findViewById<View>(R.id.tv_setting_desk) }.first().performClick()
        assertTrue(SmallSteps.toasted("设置失败"))
        // The failed download leaves the shadow's set empty.
        assertTrue(TestWallpaperManager.set.isEmpty())
        a.finish()
    }
}
