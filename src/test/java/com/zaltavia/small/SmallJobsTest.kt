/*
 * Walks each job of the box, calendar, almanac, joke, sleep and wallpaper modules, starting from
 * the launcher. Every test first makes the local server serve a navigation holding the module's
 * tab through SmallSteps.withTab, then opens that tab with SmallSteps.openTab. It then taps
 * through the real views and waits with AppDriver for server answers to fill lists and text. The
 * TestWallpaperManager shadow records wallpapers set during a run. Its record is cleared and a
 * fresh LocalServer is started before each test, and all screens are closed before the server
 * stops. Expected texts and counts come from what the local server answers.
 */
package com.zaltavia.small

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.stx.xhb.androidx.XBanner
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_box.AreaCodeQueryActivity
import com.zaltavia.module_box.AreaCodeQueryDetailsActivity
import com.zaltavia.module_box.PostcodeQueryActivity
import com.zaltavia.module_box.R
import com.zaltavia.module_box.StandardWeightCalculationActivity
import com.zaltavia.module_box.TheTextConversionActivity
import com.zaltavia.module_box.adapter.AreaCodeAdapter
import com.zaltavia.module_box.adapter.AreaCodeDetailsAdapter
import com.zaltavia.module_calendar.adapter.TimeAYJdapter
import com.zaltavia.module_calendar.fragment.AlmanacHomeFragment
import com.zaltavia.module_calendar.fragment.CalendarHomeFragment
import com.zaltavia.module_joke.ContentDetailsActivity
import com.zaltavia.module_joke.adapter.HomeAdapter
import com.zaltavia.module_sleep.adapter.SleepArticleAdapter
import com.zaltavia.module_sleep.adapter.SleepAudioAdapter
import com.zaltavia.module_sleep.fragment.SleepArticleFragment
import com.zaltavia.module_sleep.fragment.SleepListFragment
import com.zaltavia.module_sleep.fragment.SleepMainFragment
import com.zaltavia.module_sleep.fragment.SleepPictureFragment
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperSelectedListAdapter
import com.zaltavia.module_wallpaper.data.WallpaperListData
import com.zaltavia.module_wallpaper.dialog.WallpaperChannelDialog
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment
import com.zaltavia.module_wallpaper.fragment.WallpaperSelectedFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import com.zaltavia.module_box.fragment.HomeFragment as BoxHome
import com.zaltavia.module_joke.fragment.HomeFragment as JokeHome

/** One test per job of the small modules (box, calendar, joke, sleep, wallpaper), each from the launcher through its tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestWallpaperManager::class])
class SmallJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun start() {
        // The wallpaper record is shared across tests, so it is emptied here and
        // viewAndSetAWallpaper sees only its own entry.
        TestWallpaperManager.set.clear()
        server = LocalServer.start()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Opens the box tab. The tool tests use it and then tap one of its buttons.
     */
    private fun box(): BoxHome {
        SmallSteps.withTab(server, SmallSteps.BOX)
        return SmallSteps.openTab(SmallSteps.BOX, BoxHome::class.java)
    }

    /**
     * Reads a TextView's text as a plain String, so it can be compared with equals.
     */
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun boxTabShowsTheFourTools() {
        val home = box()
        val texts = AppDriver.texts(home.requireView())
        // The four tool labels must all appear, and in exactly this order.
        assertEquals(listOf("区号查询", "邮编查询", "文字转换", "标准体重计算"), texts)
        val screen = SmallSteps.tapTo(home.requireView().findViewById(R.id.btn_text_conversion))
        assertTrue(screen is TheTextConversionActivity)
    }

    @Test
    fun areaCodeLookupShowsTheAreasUnderAProvince() {
        val screen = SmallSteps.tapTo(box().requireView().findViewById(R.id.btn_area_code_query))
        assertTrue(screen is AreaCodeQueryActivity)
        val grid = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The province grid fills after the server answers, so the test waits for all 8 entries
        // before reading them.
        assertTrue(AppDriver.waitFor { grid.adapter!!.itemCount == 8 })
        val names = (grid.adapter as AreaCodeAdapter).data.map { it.name }
        assertEquals("北京", names[0])
        // The row is found by name rather than by a fixed index, so the test does not depend on
        // where 广东 sits in the list.
        SmallSteps.tapRow(grid, names.indexOf("广东"))
        val details = AppDriver.nextActivity()!!
        assertTrue(details is AreaCodeQueryDetailsActivity)
        val list = details.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(AppDriver.waitFor { list.adapter!!.itemCount > 0 })
        val rows = (list.adapter as AreaCodeDetailsAdapter).data.map { "${it.name} ${it.areacode}" }
        // The province's own row comes first, with the same code as its first city, and each city
        // follows with its own code.
        assertEquals(listOf("广东 020", "广州 020", "深圳 0755", "珠海 0756", "佛山 0757"), rows)
    }

    @Test
    fun postcodeLookupByPlaceName() {
        val screen = SmallSteps.tapTo(box().requireView().findViewById(R.id.btn_post_code_query))
        assertTrue(screen is PostcodeQueryActivity)
        // Only the place-name field is filled. SmallRulesTest covers the refusal when the address
        // field is filled as well.
        screen.findViewById<EditText>(R.id.et_title).setText("深圳")
        screen.findViewById<View>(R.id.btn_query).performClick()
        val result = screen.findViewById<TextView>(R.id.tv_result)
        assertTrue(AppDriver.waitFor { result.text.isNotEmpty() })
        // Each match is one line of province, city, district and postcode joined by --. Every
        // line, the last one included, ends in a newline.
        assertEquals("广东--深圳--南山区--518052\n广东--深圳--福田区--518048\n", result.text.toString())
    }

    @Test
    fun standardWeightAndBmi() {
        val screen = SmallSteps.tapTo(box().requireView().findViewById(R.id.btn_standard_weight_calculation))
        assertTrue(screen is StandardWeightCalculationActivity)
        // Sex, height and weight must all be set before the query. SmallRulesTest checks the order
        // in which missing fields are reported.
        screen.findViewById<View>(R.id.btnMan).performClick()
        screen.findViewById<EditText>(R.id.btnStature).setText("175")
        screen.findViewById<EditText>(R.id.btnWeight).setText("70")
        screen.findViewById<View>(R.id.btn_query).performClick()
        assertTrue(AppDriver.waitFor { screen.findViewById<View>(R.id.box_result).visibility == View.VISIBLE })
        // Worked numbers: 66.5 equals (175 − 80) × 0.7. The BMI is 70 / 1.75², about 22.86, which
        // is 22.9 at one decimal.
        assertEquals("66.5公斤", text(screen, R.id.tv_idealweight))
        assertEquals("22.9", text(screen, R.id.tv_bmi))
        assertEquals("正常", text(screen, R.id.tv_status))
    }

    @Test
    fun textConversionToTraditional() {
        val screen = SmallSteps.tapTo(box().requireView().findViewById(R.id.btn_text_conversion))
        // The type button opens a chooser in its own window, so the item is looked up across all
        // root views rather than in the activity.
        screen.findViewById<View>(R.id.btn_type).performClick()
        AppDriver.settle(500)
        // The test relies on item_2 choosing conversion to traditional script. The simplified
        // default is checked in SmallRulesTest.
        val item = AppDriver.rootViews().mapNotNull { it.findViewById<View>(R.id.item_2) }.first()
        item.performClick()
        AppDriver.settle(500)
        screen.findViewById<EditText>(R.id.et_title).setText("这个国家的书")
        screen.findViewById<View>(R.id.btn_query).performClick()
        val result = screen.findViewById<TextView>(R.id.tv_result)
        assertTrue(AppDriver.waitFor { result.text.isNotEmpty() })
        assertEquals("這個國家的書", result.text.toString())
    }

    @Test
    fun almanacTabShowsTheDayAndMovesByDay() {
        SmallSteps.withTab(server, SmallSteps.ALMANAC)
        val f = SmallSteps.openTab(SmallSteps.ALMANAC, AlmanacHomeFragment::class.java)
        val v = f.requireView()
        val describe = v.findViewById<TextView>(R.id.tv_describe)
        assertTrue("today's almanac loads on first show", AppDriver.waitFor { describe.text.isNotEmpty() })
        val today = LocalDate.now()
        // The lunar description must end with the day's stem-branch pair from ganzhi, followed by
        // 日.
        assertTrue(describe.text.toString(), describe.text.endsWith(ganzhi(today) + "日"))
        // On first show the date is in ISO form with zero padding, for example 2025-03-07.
        assertEquals(today.toString(), v.findViewById<TextView>(R.id.tv_time).text.toString())
        // The two pzbj lines start with the day's stem and its branch, each followed by 不. For a
        // 甲子 day they begin 甲不 and 子不.
        assertTrue(v.findViewById<TextView>(R.id.tv_pzbj_1).text.startsWith(ganzhi(today).substring(0, 1) + "不"))
        assertTrue(v.findViewById<TextView>(R.id.tv_pzbj_2).text.startsWith(ganzhi(today).substring(1) + "不"))
        val hours = v.findViewById<RecyclerView>(R.id.mRecyclerViewYiJi)
        // Twelve hour rows are expected, and the first one ends in 子时.
        assertTrue(AppDriver.waitFor { hours.adapter!!.itemCount == 12 })
        assertTrue((hours.adapter as TimeAYJdapter).data[0].des.endsWith("子时"))

        v.findViewById<View>(R.id.imgRight).performClick()
        val tomorrow = today.plusDays(1)
        // After the move the date is written without zero padding, so 2025-03-07 becomes 2025-3-8.
        // The expected text is therefore built from the date's parts, not from
        // LocalDate.toString().
        assertEquals("${tomorrow.year}-${tomorrow.monthValue}-${tomorrow.dayOfMonth}", v.findViewById<TextView>(R.id.tv_time).text.toString())
        // The description refreshes from a new request, so the test waits for the next day's pair.
        assertTrue(AppDriver.waitFor { describe.text.endsWith(ganzhi(tomorrow) + "日") })
    }

    /** The day's 干支: 1949-10-01 was a 甲子 day. */
    private fun ganzhi(d: LocalDate): String {
        // floorMod keeps the index in 0..59 even for days before 1949-10-01. For 1949-09-30 the
        // difference is −1, which becomes 59.
        val i = Math.floorMod(d.toEpochDay() - LocalDate.of(1949, 10, 1).toEpochDay(), 60L).toInt()
        // Stem and branch advance together but wrap at 10 and 12. Index 1 gives 乙丑, and index 59
        // gives 癸亥 because 59 % 10 = 9 and 59 % 12 = 11.
        return "${"甲乙丙丁戊己庚辛壬癸"[i % 10]}${"子丑寅卯辰巳午未申酉戌亥"[i % 12]}"
    }

    @Test
    fun calendarTabShowsTodaysAlmanac() {
        SmallSteps.withTab(server, SmallSteps.CALENDAR)
        val v = SmallSteps.openTab(SmallSteps.CALENDAR, CalendarHomeFragment::class.java).requireView()
        val date = v.findViewById<TextView>(R.id.tv_calendar_date)
        assertTrue(AppDriver.waitFor { date.text.isNotEmpty() })
        // Unlike the almanac tab after a move, this date is compared with the zero-padded ISO form
        // of today.
        assertEquals(LocalDate.now().toString(), date.text.toString())
        assertTrue(v.findViewById<TextView>(R.id.tv_calendar_nongli).text.endsWith(ganzhi(LocalDate.now()) + "日"))
        assertTrue(v.findViewById<TextView>(R.id.tv_calendar_yi).text.isNotEmpty())
    }

    @Test
    fun jokeFeedWithAlmanacHeader() {
        SmallSteps.withTab(server, SmallSteps.JOKE)
        val f = SmallSteps.openTab(SmallSteps.JOKE, JokeHome::class.java)
        val list = f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val adapter = list.adapter as HomeAdapter
        assertTrue("40 jokes of the 45 bundled", AppDriver.waitFor { adapter.data.size == 40 })
        val header = adapter.headerLayout!!.findViewById<TextView>(R.id.tv_joke_date)
        assertTrue(AppDriver.waitFor { header.text.isNotEmpty() })
        // The pattern is zero-padded under Locale.CHINA. The header continues with " 星期" and a
        // weekday after the date.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        assertTrue(header.text.toString(), header.text.startsWith(today + " 星期"))

        val first = adapter.data[0]
        // The like count is held on the item as a string, so it is parsed to compare it after the
        // tap.
        val zan = first.zan.toInt()
        SmallSteps.tapRow(list, 1, R.id.tv_zan) // row 0 is the header
        // The tap updates the same item object that the adapter holds, so first.zan already shows
        // the new count.
        assertEquals((zan + 1).toString(), first.zan)
        SmallSteps.tapRow(list, 1, R.id.txt_content)
        val details = AppDriver.nextActivity()!!
        assertTrue(details is ContentDetailsActivity)
        assertEquals(first.content, text(details, R.id.tv_details_content))
        // The detail screen shows the liked count, zan + 1.
        assertEquals((zan + 1).toString(), text(details, R.id.tv_details_zan))
    }

    @Test
    fun sleepHomeShowsTheFourAudioTabs() {
        SmallSteps.withTab(server, SmallSteps.SLEEP_HOME)
        val f = SmallSteps.openTab(SmallSteps.SLEEP_HOME, SleepMainFragment::class.java)
        val tabs = f.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        assertEquals(listOf("冥想", "晚安音乐", "睡前故事", "自然之声"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        // The ViewPager creates its page fragments lazily. The page is therefore looked up by its
        // title argument inside the wait and reassigned on every try.
        var page: SleepListFragment? = null
        AppDriver.waitFor {
            page = f.childFragmentManager.fragments.filterIsInstance<SleepListFragment>().firstOrNull { it.arguments?.getString("title") == "冥想" }
            (page?.adapter?.itemCount ?: 0) > 0
        }
        assertEquals(listOf("冥想·身体扫描", "冥想·呼吸觉察", "冥想·放松入眠"), page!!.adapter.data.map { it.title })
        // Index 2 is the third tab, 睡前故事. Moving there makes the pager create that page, which is
        // then found the same way.
        f.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        AppDriver.waitFor {
            page = f.childFragmentManager.fragments.filterIsInstance<SleepListFragment>().firstOrNull { it.arguments?.getString("title") == "睡前故事" }
            (page?.adapter?.itemCount ?: 0) > 0
        }
        assertEquals(4, page!!.adapter.itemCount)
    }

    @Test
    fun sleepPicturesShowTheGifs() {
        SmallSteps.withTab(server, SmallSteps.SLEEP_PICTURES)
        val f = SmallSteps.openTab(SmallSteps.SLEEP_PICTURES, SleepPictureFragment::class.java)
        val banner = f.requireView().findViewById<XBanner>(R.id.xbanner)
        assertTrue("the six GIFs of category 1096", AppDriver.waitFor { banner.realCount == 6 })
    }

    @Test
    fun sleepArticlesListTheDocuments() {
        SmallSteps.withTab(server, SmallSteps.SLEEP_ARTICLES)
        val f = SmallSteps.openTab(SmallSteps.SLEEP_ARTICLES, SleepArticleFragment::class.java)
        val list = f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Twelve articles are expected, and the first title is the one the local server lists
        // first.
        assertTrue(AppDriver.waitFor { list.adapter!!.itemCount == 12 })
        assertEquals("睡前别看手机", (list.adapter as SleepArticleAdapter).data[0].title)
    }

    /**
     * Opens the wallpaper tab and waits until at least one channel tab is shown.
     */
    private fun wallpaperTab(): WallpaperFragment {
        SmallSteps.withTab(server, SmallSteps.WALLPAPER)
        val f = SmallSteps.openTab(SmallSteps.WALLPAPER, WallpaperFragment::class.java)
        val tabs = f.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        assertTrue(AppDriver.waitFor { tabs.tabCount > 0 })
        return f
    }

    /**
     * Polls the tab's fragments for the page whose param argument is cid, has a view, and has a
     * non-empty grid. When no such page ever gets a view, the test fails with an AssertionError
     * that names the channel.
     */
    private fun channelGrid(f: WallpaperFragment, cid: String): RecyclerView {
        var list: RecyclerView? = null
        AppDriver.waitFor {
            val page = f.childFragmentManager.fragments.filterIsInstance<WallpaperSelectedFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString("param") == cid }
            list = page?.view?.findViewById(R.id.mRecyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        return list ?: throw AssertionError("channel $cid shows its wallpapers")
    }

    @Test
    fun wallpapersByChannel() {
        val f = wallpaperTab()
        val tabs = f.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        assertEquals(listOf("4K专区", "爱情美图", "风景大片", "小清新", "动漫卡通"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        val grid = channelGrid(f, "36")
        val adapter = grid.adapter as WallpaperSelectedListAdapter
        assertEquals(11, adapter.data.size) // the local 精选 tile, then the first 10
        // The first tile's image field holds an Int, unlike the pictures that follow it.
        assertTrue(adapter.data[0].img_1280_1024 is Int)
        // Asks for the next page directly. It adds 10 more items, giving 1 + 20 = 21.
        adapter.loadMoreModule.loadMoreToLoading()
        assertTrue(AppDriver.waitFor { adapter.data.size == 21 })
        // The ids run from 36-1 to 36-20 with no gap or repeat, so page two continues after page
        // one. drop(1) skips the first tile.
        assertEquals((1..20).map { "36-$it" }, adapter.data.drop(1).map { it.id })

        f.requireView().findViewById<View>(R.id.btnMore).performClick()
        AppDriver.settle(500)
        // the dialog lists the tabs' channels, so a tap lands on the channel tapped
        assertEquals(tabs.tabCount, WallpaperChannelDialog.adapter.data.size)
        // The dialog's list lives in its own window, hence the search over root views.
        val dialogList = AppDriver.rootViews().mapNotNull { it.findViewById<RecyclerView>(R.id.rv_channel) }.first()
        SmallSteps.tapRow(dialogList, 3)
        assertEquals("小清新", WallpaperChannelDialog.adapter.data[3].name)
        // Tapping row 3 of the dialog moves the pager to page 3, the 小清新 channel.
        assertEquals(3, f.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun viewAndSetAWallpaper() {
        val grid = channelGrid(wallpaperTab(), "36")
        // Index 1 is the first picture from the server, because index 0 is the first tile.
        val shown = (grid.adapter as WallpaperSelectedListAdapter).data[1]
        SmallSteps.tapRow(grid, 1)
        val detail = AppDriver.nextActivity()!!
        assertTrue(detail is WallpaperDetailActivity)
        // The detail screen receives the picture's image value as its obj extra.
        assertEquals(shown.img_1280_1024, detail.intent.getSerializableExtra("obj"))
        detail.findViewById<View>(R.id.iv_bg).performClick()
        // A tap on the background hides the setting button. The test taps the background again
        // before it uses the button.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_setting_wallpaper).visibility)
        detail.findViewById<View>(R.id.iv_bg).performClick()
        detail.findViewById<View>(R.id.tv_setting_wallpaper).performClick()
        AppDriver.settle(500)
        // The option dialog is another window, and tv_meanwhile is its option for setting both
        // screens.
        AppDriver.rootViews().mapNotNull { it.findViewById<View>(R.id.tv_meanwhile) }.first().performClick()
        assertTrue(SmallSteps.toasted("设置成功"))
        // 同时设置: both screens at once (the plain setBitmap)
        assertTrue(TestWallpaperManager.set[android.app.WallpaperManager.FLAG_SYSTEM or android.app.WallpaperManager.FLAG_LOCK] != null)
        // The image was fetched through the local server, which logs every request.
        assertTrue(server.requests().any { it.contains("img.wallpaper.example/36/1_1280_1024.jpg") })
    }
}
