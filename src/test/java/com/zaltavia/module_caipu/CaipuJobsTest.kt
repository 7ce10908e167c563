/*
 * Drives each job of module_caipu from the launcher. Every test starts a LocalServer, gives it a
 * navigation with the recipe tabs, and reaches the recipe screens through CaipuSteps. It then
 * checks what the server's data produces on screen, in the user's local greenDAO record, or in the
 * server's request log. The server and its routes are set up before the app runs, and the app's
 * screens are closed before the server stops. Answers from the network are awaited with
 * AppDriver.waitFor, and request-log entries are matched by path and by how they end, such as
 * code=200.
 */
package com.zaltavia.module_caipu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.provider.CollectProvider
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_caipu.adapter.ClassfyMenuAdapter
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_db.GreenDaoManager
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser
import com.zaltavia.module_caipu.dialog.NewerPackageDialog
import com.zaltavia.module_ad.AdTestSupport
import com.zaltavia.module_ad.utils.AdSdkUtils

/** One test per job of module_caipu, each reached from the launcher through the recipe tabs. */
@RunWith(RobolectricTestRunner::class)
class CaipuJobsTest {
    /**
     * Started anew for each test, so routes one test changes do not reach the next.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Runs before any screen starts, so the app fetches this navigation.
        CaipuSteps.withCaipuTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the recipe tab shows the server's categories as tabs and the user's balance and coins. */
    @Test
    fun recipeHomeShowsCategoryTabsAndBalance() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // Titles are read from the tab layout itself, in display order.
        val names = (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
        assertEquals(listOf("推荐", "家常菜", "汤羹", "烘焙", "素菜", "视频"), names)
        val coins = home.requireView().findViewById<TextView>(R.id.tv_coins)
        val balance = home.requireView().findViewById<TextView>(R.id.tv_balance)
        // A change in either field counts as the user info having arrived, with "0币" being the
        // coins text before that.
        assertTrue("the coins arrive", AppDriver.waitFor(5000) { coins.text.toString() != "0币" || balance.text.endsWith("元") })
        // Coins must be a whole number followed by 币, and the balance a number with exactly two
        // decimals followed by 元, for example 12币 and 3.50元.
        assertTrue(coins.text.matches(Regex("\\d+币")))
        assertTrue(balance.text.matches(Regex("\\d+\\.\\d{2}元")))
    }

    /** Job 2: a category page lists that category's recipes; the recommended page is paged by 20. */
    @Test
    fun categoryPageListsItsRecipes() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        val all = CaipuSteps.grid(home, 0)
        // The recommended page's first load holds exactly 20 recipes, the page size.
        assertEquals(20, CaipuSteps.titles(all).size)
        assertEquals("番茄炒蛋", CaipuSteps.titles(all)[0])
        // Page 2 is a category page and lists only that category's six recipes, in server order.
        val soups = CaipuSteps.grid(home, 2)
        assertEquals(listOf("玉米排骨汤", "西湖牛肉羹", "紫菜蛋花汤", "冬瓜丸子汤", "老鸭汤", "酸辣汤"), CaipuSteps.titles(soups))
    }

    /** Job 3: a recipe opens its page: title, ingredients, first steps then all, comments and collect. */
    @Test
    fun recipeDetailsShowIngredientsStepsCommentsAndCollect() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        val grid = CaipuSteps.grid(home, 0)
        // The row is found by title in the adapter's data rather than by a fixed position.
        CaipuSteps.tapRow(grid, (grid.adapter as HomeAdapter).data.indexOfFirst { it.title == "鱼香肉丝" })
        val page = CaipuSteps.next(MenuDetailsActivity::class.java)
        // Read here for the collect check at the end; it may still be empty, which is why the wait
        // below looks the view up again.
        val title = page.findViewById<TextView?>(R.id.tvTitle)
        assertTrue("the header shows the recipe", AppDriver.waitFor(8000) {
            page.findViewById<TextView?>(R.id.tvTitle)?.text?.toString() == "鱼香肉丝"
        })
        val ingredients = page.findViewById<RecyclerView>(R.id.rvMainIngredient)
        assertTrue(AppDriver.waitFor(3000) { ingredients.adapter?.itemCount == 2 })
        val steps = page.findViewById<RecyclerView>(R.id.rvStep)
        // Only two steps show until the details view is clicked, which expands the list to all
        // three.
        assertEquals("two steps first", 2, steps.adapter!!.itemCount)
        page.findViewById<View>(R.id.viewDetails).performClick()
        assertEquals(3, steps.adapter!!.itemCount)
        assertEquals("2", page.findViewById<TextView>(R.id.imgCommonNum).text.toString())

        page.findViewById<View>(R.id.btnComment).performClick()
        AppDriver.settle(500)
        // The comment sheet is the latest dialog, and its list holds the same two comments the
        // counter reported.
        val sheet = ShadowDialog.getLatestDialog()
        val comments = sheet.findViewById<RecyclerView>(R.id.commentRecycle)
        assertEquals(2, comments.adapter!!.itemCount)

        page.findViewById<View>(R.id.btnCollect).performClick()
        AppDriver.settle(300)
        // Collections are stored on the current user's local record, looked up by
        // TokenManager.useID.
        val user = GreenDaoManager.getInstance(page).queryUsers(TokenManager.useID.toString())
        // The tapped recipe is saved under content id 1003 with the title the header showed.
        assertEquals(listOf(1003L), user[0].collectionList.map { it.contentId })
        assertEquals(title?.text.toString(), user[0].collectionList[0].title)
    }

    /** Job 10: reading a recipe starts its timed reward, which asks the server for the browse rule. */
    @Test
    fun recipePageStartsTheTimedReadingReward() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        val grid = CaipuSteps.grid(home, 0)
        CaipuSteps.tapRow(grid, 0)
        CaipuSteps.next(MenuDetailsActivity::class.java)
        assertTrue(AppDriver.waitFor(8000) {
            // Only a logged browse-rule request that ended with code=200 counts.
            server.requests().any { it.contains("/task/getCookBookBrowseRule") && it.endsWith("code=200") }
        })
    }

    /** Job 4: the search box opens the search page with hot words; a search lists its recipes and keeps the word. */
    @Test
    fun searchShowsHotWordsResultsAndHistory() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        home.requireView().findViewById<View>(R.id.et_search).performClick()
        val search = CaipuSteps.next(SearchActivity::class.java)
        val hot = search.findViewById<TagFlowLayout>(R.id.flowHot)
        // The five hot words from the server become children of the flow layout.
        assertTrue("the hot words arrive", AppDriver.waitFor(5000) { hot.childCount == 5 })
        assertEquals("红烧肉", (hot.getChildAt(0) as TextView).text.toString())

        search.findViewById<EditText>(R.id.etSearch).setText("排骨")
        search.findViewById<View>(R.id.btnSearch).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recview)
        assertTrue("the results arrive", AppDriver.waitFor(5000) { CaipuSteps.titles(results).isNotEmpty() })
        assertEquals(listOf("糖醋排骨", "玉米排骨汤"), CaipuSteps.titles(results))
        // One search leaves one history tag, and the word is also saved on the user's record.
        assertEquals(1, search.findViewById<TagFlowLayout>(R.id.flowHistory).childCount)
        val user = GreenDaoManager.getInstance(search).queryUsers(TokenManager.useID.toString())
        assertEquals(listOf("排骨"), user[0].searchList.map { it.name })
    }

    /** Job 5: the categories tab lists the groups and their categories; a category searches its recipes. */
    @Test
    fun categoriesTabListsGroupsAndOpensACategory() {
        val classify = CaipuSteps.openClassify(CaipuSteps.main())
        val menu = classify.requireView().findViewById<RecyclerView>(R.id.rvTitle)
        assertEquals(listOf("热门分类", "常用食材"), (menu.adapter as ClassfyMenuAdapter).data.map { it.name })
        // The first group comes preselected, so its categories show without a tap.
        assertTrue("the first group is selected", (menu.adapter as ClassfyMenuAdapter).data[0].isSelect)
        val content = classify.requireView().findViewById<RecyclerView>(R.id.rvContent)
        // Waits until the first content row is laid out before reading its tag flow.
        AppDriver.waitFor(3000) { content.findViewHolderForAdapterPosition(0) != null }
        val flow = content.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TagFlowLayout>(R.id.flow_category)
        assertEquals("汤羹", (flow.getChildAt(1) as TextView).text.toString())
        // Tapping a category opens the search page already searching it, which gives that
        // category's six recipes.
        flow.getChildAt(1).performClick()
        val search = CaipuSteps.next(SearchActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.recview)
        assertTrue(AppDriver.waitFor(5000) { CaipuSteps.titles(results).size == 6 })
        assertEquals("玉米排骨汤", CaipuSteps.titles(results)[0])
    }

    /** Job 5, second way in: the home's classify button opens the categories as a page of their own. */
    @Test
    fun homeClassifyButtonOpensTheCategoriesPage() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        home.requireView().findViewById<View>(R.id.btn_classify).performClick()
        val page = CaipuSteps.next(ClassifyActivity::class.java)
        val menu = page.findViewById<RecyclerView>(R.id.rvTitle)
        // This page loads the two groups itself, so the test waits for their arrival.
        assertTrue(AppDriver.waitFor(5000) { menu.adapter?.itemCount == 2 })
        assertEquals("热门分类", (menu.adapter as ClassfyMenuAdapter).data[0].name)
    }

    /** Job 6: other modules prefetch a recipe's comment info through the recipe provider. */
    @Test
    fun providerPrefetchesCommentInfo() {
        CaipuSteps.main()
        // Navigating to the recipe HomeFragment path yields an object that is also a
        // CollectProvider, which is how other modules reach it.
        val provider = ARouter.getInstance().build("/moduleCaipu/HomeFragment").navigation() as CollectProvider
        // The ids are passed as strings, and the test only checks that the comment-info request
        // was answered with 200.
        provider.loadCommentInfo(AppDriver.app, "1003", "6003")
        assertTrue(AppDriver.waitFor(5000) {
            server.requests().any { it.contains("/api/Video/generalcommentinfo") && it.endsWith("200") }
        })
        provider.release()
    }

    /** Job 7: the coin button opens the task-centre sheet with the user's coins. */
    @Test
    fun coinButtonOpensTheTaskCentre() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        home.requireView().findViewById<View>(R.id.btn_award).performClick()
        // The click creates the helper, and its dialog must already be showing.
        val sheet = home.floatPopupHelper!!
        assertTrue(sheet.dialog!!.isShowing)
        val coins = sheet.dialogView!!.findViewById<TextView>(R.id.tv_coins)
        assertTrue("the sheet shows the coins", AppDriver.waitFor(5000) { coins.text.isNotEmpty() })
        // The sheet shows the same number as the home's coins label, without the 币 suffix.
        assertEquals(home.requireView().findViewById<TextView>(R.id.tv_coins).text.toString().removeSuffix("币"),
            coins.text.toString())
    }

    /** Job 8: a new user gets the red-packet dialog on the recipe home; its reward video pays it. */
    @Test
    fun newUserSeesTheRedPacket() {
        CaipuSteps.openHome(CaipuSteps.main())
        assertTrue("the red packet shows", AppDriver.waitFor(5000) {
            // The red packet is a window of its own, so it is found as any shown root view that
            // holds iv_bg.
            AppDriver.rootViews().any { it.isShown && it.findViewById<View?>(R.id.iv_bg) != null }
        })
        AdTestSupport.ensureSdk() // the ad SDK, as AdConfig starts it (the test start leaves it off)
        // last picks the newest shown packet window when more than one matches.
        AppDriver.rootViews().last { it.isShown && it.findViewById<View?>(R.id.iv_bg) != null }
            .findViewById<View>(R.id.iv_bg).performClick()
        assertTrue("the reward video pays the red packet", AppDriver.waitFor(10000) {
            ShadowToast.getTextOfLatestToast()?.startsWith("成功领取新手红包") == true
        })
        // Payment shows as a gewUserReward request answered with code=200.
        assertTrue(server.requests().any { it.contains("/gewUserReward") && it.endsWith("code=200") })
        // Resets the shared ad manager so it does not carry into later tests.
        AdSdkUtils.adManager = null
    }

    /** Job 8, Sigmob: with a reward-video config of Sigmob alone, the recipe tab's own red packet pays too. */
    @Test
    fun redPacketPaysWithASigmobRewardVideo() {
        val settings = AdTestSupport.serverAdSettings()
        // Finds the reward-video position among the server's ad settings by its type_id.
        val reward = settings.indexOfFirst { it.asJsonObject.get("type_id").asString == "ad_video_dialog_new" }
        // Replaces that position in place with one whose only ad is local_sigmob_reward.
        settings.set(reward, JsonParser.parseString(AdTestSupport.position("ad_video_dialog_new", "20", "3", "local_sigmob_reward",
            AdTestSupport.ad("3", "local_sigmob_reward"))))
        // Re-registers the ad-settings route as signed, answering with the changed list as
        // busData.
        server.route("/config/adSettingV2", LocalServer.SIGNED) { mapOf("busData" to settings) }
        CaipuSteps.openHome(CaipuSteps.main())
        // MainActivity offers core's red packet as well; this one is the recipe home's NewerPackageDialog
        fun packet() = AppDriver.rootViews().map { it.findViewById<View?>(R.id.iv_bg) }.firstOrNull {
            // A packet counts only when its click listener's class name starts with
            // NewerPackageDialog's name, which also covers that class's inner and lambda classes.
            it != null && it.isShown && shadowOf(it).onClickListener?.javaClass?.name?.startsWith(NewerPackageDialog::class.java.name) == true
        }
        assertTrue("the recipe home's red packet shows", AppDriver.waitFor(5000) { packet() != null })
        packet()!!.performClick()
        assertTrue("the Sigmob video pays the red packet", AppDriver.waitFor(10000) {
            // Payment shows as a gewUserReward request to the user API host answered with
            // code=200.
            server.requests().any { it.contains("user.api.app.example/gewUserReward") && it.endsWith("code=200") }
        })
        // The toast carries the amount, for example 成功领取新手红包0.30元.
        assertTrue(AppDriver.waitFor(3000) { ShadowToast.getTextOfLatestToast()?.matches(Regex("成功领取新手红包[\\d.]+元")) == true })
        // Once the reward is paid, the dialog closes and no matching window remains.
        assertTrue("the packet closes", AppDriver.waitFor(3000) { packet() == null })
    }
}
