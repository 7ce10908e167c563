/*
 * Runs each user-facing job of the e-commerce module end to end under Robolectric against a
 * LocalServer that is started before each test. A test sets the navigation to the tabs its job
 * needs, opens the main activity, and taps through fragments and activities, checking what the
 * server's data puts on screen. Two screen sets are covered: set 1 (home, category, events and
 * mine tabs with their activities) and set 2 (shopping, infant and mine tabs). ECommerceSteps
 * supplies the waits: rows blocks until a list holds a given number of items, opened returns the
 * next activity of a class, and data reads an adapter's items. Every test ends by closing all
 * screens and then stopping the server.
 */
package com.zaltavia.module_e_commerce

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.umeng.socialize.UMShareAPI
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_e_commerce.ECommerceSteps.data
import com.zaltavia.module_e_commerce.ECommerceSteps.opened
import com.zaltavia.module_e_commerce.ECommerceSteps.rows
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.ui.E_CommerceMainAllActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyOrderActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceSearchActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyFragment
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyListFragment
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_EventFectureFragment
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_HomeFragment
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_MineFragment
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_DetailsActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_EventPrefectureActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_SearchActivity
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_HomeFragment
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_HomeRecommendFragment
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_InfantFragment
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** One test per job of module_e_commerce, each reached from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class ECommerceJobsTest {
    /**
     * Assigned in startServer before each test and stopped in stop after it.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Clears any signed-in profile left behind, since weChatLoginBindsTheAccount sets one, so
        // every test starts signed out.
        UMShareAPI.setSignedInProfile(null)
    }

    @After
    fun stop() {
        // All screens are closed before the server is stopped.
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Sets the navigation to all four set-1 tabs and returns the home fragment that openTab finds
     * on the HOME_1 tab.
     */
    private fun home1(): E_C_HomeFragment {
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.CLASSIFY_1, ECommerceSteps.EVENTS_1, ECommerceSteps.MINE_1)
        return ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.HOME_1, E_C_HomeFragment::class.java)
    }

    /**
     * Casts every adapter item to E_C_HomeData.Item, so this only fits lists whose data holds
     * goods items.
     */
    private fun titles(list: RecyclerView) = data(list).map { (it as E_C_HomeData.Item).title }

    /** Job 1: the set-1 home tab shows the feed's first page under its header; scrolling to the end loads page 2. */
    @Test
    fun homeTabShowsTheGoodsFeed() {
        val home = home1()
        // rows waits for 10 items, which is the feed's first page.
        val list = rows(home.requireView().findViewById(R.id.mRecyclerView), 10)
        assertEquals(10, data(list).size)
        assertTrue(AppDriver.texts(ECommerceSteps.row(list, 0)).contains("法式碎花连衣裙女夏"))
        // BaseQuickAdapter keeps header views outside its data. That is why data has 10 items
        // while the header still adds to itemCount.
        assertTrue("the header is shown above the goods", (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).headerLayoutCount == 1)

        // Scrolling to the last adapter position makes the list load the next page. rows then
        // waits for 20 items, so index 10 is the first goods item of page 2.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        rows(list, 20)
        assertEquals("page 2 follows page 1", "奶油味碧根果500g", titles(list)[10])
    }

    /** Job 2: the category tab lists the categories with the first one's subcategories; a subcategory searches its goods. */
    @Test
    fun categoryTabSearchesASubcategory() {
        // Only two tabs are needed here, because openTab finds the category tab by its id.
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.CLASSIFY_1)
        val main = ECommerceSteps.main()
        val classify = ECommerceSteps.openTab(main, ECommerceSteps.CLASSIFY_1, E_C_ClassfyFragment::class.java)
        val titles = rows(classify.requireView().findViewById(R.id.mTitleRecylerView), 4)
        assertEquals(listOf("女装", "食品", "母婴", "鞋品"), data(titles).map { (it as E_C_ClassfyData).cname })

        // Tapping row 1 selects 食品. The 500 ms settle lets the selection and the subcategory
        // fragment update before they are read.
        ECommerceSteps.tapRow(titles, 1)
        AppDriver.settle(500)
        assertTrue((data(titles)[1] as E_C_ClassfyData).isSelect)
        // The subcategory list lives in a child fragment added under the tag "fragment1". Its two
        // rows are the selected category's subcategories.
        val sub = classify.childFragmentManager.findFragmentByTag("fragment1") as E_C_ClassfyListFragment
        val subs = rows(sub.requireView().findViewById(R.id.mRecyclerView), 2)
        assertEquals(listOf("休闲零食", "坚果"), data(subs).map { (it as E_C_ClassfyData.Subcategory).subcname })

        // Tapping the first subcategory, 休闲零食, opens the search activity, and rows waits for its
        // three results.
        ECommerceSteps.tapRow(subs, 0)
        val search = opened(E_CommerceSearchActivity::class.java)
        val results = rows(search.findViewById(R.id.rv_search), 3)
        assertEquals(listOf("红豆早餐夹心吐司", "香辣鸭脖零食大礼包", "海苔肉松小贝蛋糕"), titles(results))
    }

    /** Job 3 (set 1): the events tab lists the events; an event opens its web page under its name. */
    @Test
    fun eventsTabOpensAnEventPage() {
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.EVENTS_1)
        val events = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.EVENTS_1, E_C_EventFectureFragment::class.java)
        // The server has five events, and index 1 is 限时爆款. Tapping it opens the web activity
        // titled with the event name and loading the event's link.
        val list = rows(events.requireView().findViewById(R.id.mRecyclerView), 5)
        assertEquals("限时爆款", (data(list)[1] as E_C_EventPrefectureData).activityName)
        ECommerceSteps.tapRow(list, 1)
        val web = opened(E_CommerceWebActivity::class.java)
        assertEquals("限时爆款", web.title.toString())
        assertEquals("http://jingpage.com/#/ddq?app_key=YOUR_APP_KEY", web.webView.url)
    }

    /** Job 3 (set 2): the set-2 event screen lists the same events and opens one. */
    @Test
    fun setTwoEventScreenOpensAnEventPage() {
        // Set 2 has no events tab, so the event screen is opened by its router path from the main
        // activity.
        ECommerceSteps.withTabs(server, ECommerceSteps.BUY_2, ECommerceSteps.MINE_2)
        val main = ECommerceSteps.main()
        val screen = AppDriver.openRoute(main, "/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity")
        assertTrue(screen is E_Commerce_1_EventPrefectureActivity)
        val list = rows(screen.findViewById(R.id.mRecyclerView), 5)
        // Row 4 is the last of the five events.
        ECommerceSteps.tapRow(list, 4)
        val web = opened(E_CommerceWebActivity::class.java)
        assertEquals("线报中心", web.title.toString())
    }

    /** Job 4: a goods entry's details: prices, coupon, similar goods, detail images; the coupon button opens the coupon page. */
    @Test
    fun detailsShowTheCouponAndOpenIt() {
        // Row 3 of the first page is the goods item whose details are checked below.
        val list = rows(home1().requireView().findViewById(R.id.mRecyclerView), 10)
        ECommerceSteps.tapRow(list, 3)
        val details = opened(E_CommerceDetailsActivity::class.java)
        // The title is empty until the details request answers, so the test waits for it before
        // reading any field.
        assertTrue(AppDriver.waitFor(5000) { details.findViewById<TextView>(R.id.item_title).text.isNotEmpty() })
        assertEquals("纯棉短袖T恤女宽松", details.findViewById<TextView>(R.id.item_title).text.toString())
        // Only the 已售 prefix is compared, because the sold count follows it.
        assertEquals("已售", details.findViewById<TextView>(R.id.item_yishou).text.toString().take(2))
        assertEquals("2026-12-01-2026-12-31", details.findViewById<TextView>(R.id.tv_time).text.toString())
        val similar = rows(details.findViewById(R.id.mRecyclerView), 5)
        assertEquals("similar goods are the other goods of the category", 5, data(similar).size)
        assertEquals(2, data(details.findViewById(R.id.mImgRecyclerView)).size)

        // The coupon button opens the web activity on the goods item's coupon link. Row 3 here
        // gives id 1004, while row 0 in the share test gives 1001.
        details.findViewById<View>(R.id.btnGetQuan).performClick()
        val coupon = opened(E_CommerceWebActivity::class.java)
        assertEquals("优惠券", coupon.title.toString())
        assertEquals("http://coupon.goods.api.example/quan?id=1004", coupon.webView.url)
    }

    /** Job 5 (set 1): search shows hot words; a search lists the matching goods and is kept in the history. */
    @Test
    fun searchListsGoodsAndKeepsTheHistory() {
        val home = home1()
        // The hot words come from the server. The wait ends when all five tags are in the flow
        // layout.
        home.requireView().findViewById<View>(R.id.btnSearch).performClick()
        val search = opened(E_CommerceSearchActivity::class.java)
        val hot = search.findViewById<com.zhy.view.flowlayout.TagFlowLayout>(R.id.flowHot)
        assertTrue("the hot words are shown", AppDriver.waitFor(5000) { hot.childCount == 5 })
        assertEquals("连衣裙", AppDriver.texts(hot)[0])

        // Entering 坚果 and pressing search runs the search, shows the history group, and stores the
        // word for the current user.
        search.findViewById<AppCompatEditText>(R.id.etSearch).setText("坚果")
        search.findViewById<View>(R.id.btnSearch).performClick()
        val results = rows(search.findViewById(R.id.rv_search), 3)
        assertEquals(listOf("每日坚果混合果仁30袋", "奶油味碧根果500g", "原味巴旦木仁"), titles(results))
        assertTrue(search.findViewById<View>(R.id.historyGroup).visibility == View.VISIBLE)
        assertEquals(listOf("坚果"), AppDriver.texts(search.findViewById(R.id.flowHistory)))
        // The history is stored as the searchList of the User row whose id is TokenManager's user
        // id.
        val saved = GreenDaoManager.getInstance(search).queryUser(TokenManager.getUseID().toString())
        assertEquals("坚果", saved[0].searchList[0].name)
    }

    /** Job 6: a header button opens its coupon web page. */
    @Test
    fun headerButtonOpensItsCouponPage() {
        home1().requireView().findViewById<View>(R.id.btn_7).performClick()
        val web = opened(E_CommerceWebActivity::class.java)
        assertEquals("9.9包邮", web.title.toString())
        assertEquals("http://jingpage.com/#/nineMail?app_key=APP_KEY_5", web.webView.url)
    }

    /** Job 7: the set-2 shopping tab shows 精选 and one tab per category; 精选 shows the feed, whose goods open the set-2 details. */
    @Test
    fun setTwoShoppingTabShowsCategoryTabsAndTheFeed() {
        // The shopping tab builds its category tabs from the server's category list, after a fixed
        // 精选 tab.
        ECommerceSteps.withTabs(server, ECommerceSteps.BUY_2, ECommerceSteps.HALF_2, ECommerceSteps.MINE_2)
        val main = ECommerceSteps.main()
        val home = ECommerceSteps.openTab(main, ECommerceSteps.BUY_2, E_C_1_HomeFragment::class.java)
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // 精选 plus the four categories gives five tabs, and the pager has one page per tab.
        assertTrue(AppDriver.waitFor(5000) { tabs.tabCount == 5 })
        assertEquals(listOf("精选", "女装", "食品", "母婴", "鞋品"), (0 until 5).map { tabs.getTitleView(it).text.toString() })
        assertEquals(5, home.requireView().findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        // The 精选 page is the E_C_1_HomeRecommendFragment among the home fragment's children, and
        // its feed starts with the same goods item as set 1's home.
        val recommend = ECommerceSteps.find(home.childFragmentManager, E_C_1_HomeRecommendFragment::class.java)!!
        val feed = rows(recommend.requireView().findViewById(R.id.mRecyclerView), 10)
        assertEquals("法式碎花连衣裙女夏", titles(feed)[0])

        ECommerceSteps.tapRow(feed, 0)
        // A set-2 feed row opens the set-2 details activity, not the set-1 one.
        val details = opened(E_Commerce_1_DetailsActivity::class.java)
        assertTrue(AppDriver.waitFor(5000) { details.findViewById<TextView>(R.id.item_title).text.isNotEmpty() })
        assertEquals("法式碎花连衣裙女夏", details.findViewById<TextView>(R.id.item_title).text.toString())
        // The coupon label ends in 元优惠券 after its amount, so only the suffix is checked.
        assertTrue(details.findViewById<TextView>(R.id.item_quan_name).text.endsWith("元优惠券"))
        assertEquals("similar goods are the other goods of the category", 5, data(details.findViewById(R.id.mRecyclerView)).size)
    }

    /** Job 5 (set 2): the set-2 search box opens its search; a hot word searches and enters the history. */
    @Test
    fun setTwoHotWordSearchesAndEntersTheHistory() {
        ECommerceSteps.withTabs(server, ECommerceSteps.BUY_2, ECommerceSteps.MINE_2)
        val home = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.BUY_2, E_C_1_HomeFragment::class.java)
        // In set 2, the search box is btn_search on the home fragment.
        home.requireView().findViewById<View>(R.id.btn_search).performClick()
        val search = opened(E_Commerce_1_SearchActivity::class.java)
        val hot = search.findViewById<com.zhy.view.flowlayout.TagFlowLayout>(R.id.flowHot)
        assertTrue("the hot words are shown", AppDriver.waitFor(5000) { hot.childCount == 5 })
        // Tapping hot word 2, 运动鞋, fills the search box, runs the search, and records the word in
        // the history.
        hot.getChildAt(2).performClick()
        val results = rows(search.findViewById(R.id.rv_search), 3)
        assertEquals(listOf("男女款轻便跑步运动鞋", "透气网面休闲运动鞋", "缓震篮球运动鞋"), titles(results))
        assertEquals("运动鞋", search.findViewById<AppCompatEditText>(R.id.etSearch).text.toString())
        assertEquals(listOf("运动鞋"), AppDriver.texts(search.findViewById(R.id.flowHistory)))
    }

    /** Job 8: the infant tab lists the 母婴 goods. */
    @Test
    fun infantTabListsInfantGoods() {
        ECommerceSteps.withTabs(server, ECommerceSteps.BUY_2, ECommerceSteps.HALF_2)
        val infant = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.HALF_2, E_C_1_InfantFragment::class.java)
        // The infant tab's goods are in rv_search, and rows waits for all six.
        val list = rows(infant.requireView().findViewById(R.id.rv_search), 6)
        assertEquals(6, data(list).size)
        assertEquals("婴幼儿配方奶粉3段800g", titles(list)[0])
    }

    /** Job 9: both mine tabs show the user's ID with a WeChat login offer; 我的订单 opens the (empty) order page; 检查更新 offers a newer version. */
    @Test
    fun minePagesShowTheUser() {
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.MINE_1, ECommerceSteps.MINE_2)
        val main = ECommerceSteps.main()
        val mine = ECommerceSteps.openTab(main, ECommerceSteps.MINE_1, E_C_MineFragment::class.java)
        val id = mine.requireView().findViewById<TextView>(R.id.tv_id)
        // The ID text fills in after a request, so the test waits for its "ID：" prefix before
        // comparing it with TokenManager's user id.
        assertTrue(AppDriver.waitFor(5000) { id.text.startsWith("ID：") })
        assertEquals("ID：" + TokenManager.getUseID(), id.text.toString())
        // tv_login is shown while the account is not yet bound.
        assertTrue(mine.requireView().findViewById<View>(R.id.tv_login).isShown)
        mine.requireView().findViewById<View>(R.id.btn_order).performClick()
        assertTrue(AppDriver.screenTexts(opened(E_CommerceMyOrderActivity::class.java)).contains("暂无订单"))

        val mine2 = ECommerceSteps.openTab(main, ECommerceSteps.MINE_2, E_C_1_MineFragment::class.java)
        val id2 = mine2.requireView().findViewById<TextView>(R.id.tv_id)
        // The set-2 mine tab must show the same ID text as the set-1 one.
        assertTrue(AppDriver.waitFor(5000) { id2.text == id.text })
        // The server's latest version is set just before the update check, so the check has a
        // newer version to offer.
        server.setLatestVersion(5000, "5.0.0", false)
        mine2.requireView().findViewById<View>(R.id.btn_updata).performClick()
        assertTrue("the update check offers the newer version", AppDriver.waitFor(5000) { AppDriver.showsText("发现新版本") })
    }

    /** Job 10: WeChat login on the mine page binds the account; the page then shows the WeChat name. */
    @Test
    fun weChatLoginBindsTheAccount() {
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.MINE_1)
        val mine = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.MINE_1, E_C_MineFragment::class.java)
        val login = mine.requireView().findViewById<View>(R.id.tv_login)
        assertTrue(AppDriver.waitFor(5000) { login.isShown })
        // The sign-in stub returns this profile. The login click then sends it to
        // /autoloadAndBind, and the page shows its name.
        UMShareAPI.setSignedInProfile(mapOf("openid" to "wx-ec-1", "name" to "券友", "gender" to "男", "unionid" to "u-ec-1"))
        login.performClick()
        assertTrue(ECommerceSteps.answered(server, "/autoloadAndBind"))
        // Once the account is bound, the login offer hides and the info row appears.
        assertTrue(AppDriver.waitFor(5000) { !login.isShown })
        assertEquals("券友", mine.requireView().findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(mine.requireView().findViewById<View>(R.id.ll_info).isShown)
    }

    /** Job 11: the module's launcher screen opens the module's screens. */
    @Test
    fun launcherScreenOpensTheScreens() {
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.MINE_1)
        // The result is unused. Opening the main screen first sets the app up before the launcher
        // activity is built directly with Robolectric.
        ECommerceSteps.main()
        val launcher = Robolectric.buildActivity(E_CommerceMainAllActivity::class.java).setup().get()
        launcher.findViewById<View>(R.id.btn3).performClick()
        // Each screen the launcher opens is finished before the next button is tapped.
        opened(E_CommerceSearchActivity::class.java).finish()
        launcher.findViewById<View>(R.id.btn2_4).performClick()
        val infant = opened(com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_InfantActivity::class.java)
        assertEquals("母婴", infant.title.toString())
        assertTrue(AppDriver.waitFor(5000) { AppDriver.screenTexts(infant).contains("婴幼儿配方奶粉3段800g") })
        infant.finish()
        launcher.findViewById<View>(R.id.btn4).performClick()
        val classify = opened(com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity::class.java)
        // The category screen is ready once its title 分类 and the server's 女装 and 连衣裙 entries are
        // on screen.
        assertTrue(AppDriver.waitFor(5000) { AppDriver.screenTexts(classify).containsAll(listOf("分类", "女装", "连衣裙")) })
        launcher.finish()
    }
}
