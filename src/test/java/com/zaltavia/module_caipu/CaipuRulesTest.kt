/*
 * Checks the rules behind the recipe screens against a LocalServer: load-more paging of the
 * recommended list, refusal of an empty search and the fallback when a search has no hits,
 * de-duplication and clearing of search history, toggling a collection, and a recipe id the server
 * refuses. As in the job tests, each case gives the server the recipe tabs before the app starts,
 * and closes the app before the server stops. Server effects are read from its request log, and
 * user effects from the local greenDAO record keyed by TokenManager.useID.
 */
package com.zaltavia.module_caipu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_caipu.fragment.HomeListFragment
import com.zaltavia.module_db.GreenDaoManager
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the recipe jobs rest on: paging, searching, collecting and a refused recipe. */
@RunWith(RobolectricTestRunner::class)
class CaipuRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        CaipuSteps.withCaipuTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * The search page uses this same path, so an unchanged count means no search request was sent.
     */
    private fun fooddataRequests() = server.requests().count { it.contains("/api/Article/fooddatabycategory") }

    /** Load-more asks for the next page (not the first again) and stops after the last. */
    @Test
    fun loadMoreAppendsTheNextPageUntilTheLast() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        val list = CaipuSteps.grid(home, 0)
        // Picks the page fragment whose recview is this exact list, compared by identity.
        val page = home.childFragmentManager.fragments.filterIsInstance<HomeListFragment>().first { it.view != null && it.requireView().findViewById<View>(R.id.recview) === list }
        // After the first load the view model already points at page 2, so load-more asks for the
        // next page and not the first again.
        assertEquals(2, page.viewModel.page)
        page.viewModel.loadMoreData()
        // All RECIPES are listed once the second page is appended.
        assertTrue(AppDriver.waitFor(5000) { CaipuSteps.titles(list).size == CaipuSteps.RECIPES })
        // A set of the same size as the list proves no recipe appears twice.
        assertEquals("the 24 recipes once each", CaipuSteps.RECIPES, CaipuSteps.titles(list).toSet().size)
        assertEquals("番茄炒蛋", CaipuSteps.titles(list)[0])
    }

    /** An empty search is refused on the page; a search without hits says so and shows recommendations. */
    @Test
    fun emptySearchIsRefusedAndNoHitsShowRecommendations() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        home.requireView().findViewById<View>(R.id.et_search).performClick()
        val search = CaipuSteps.next(SearchActivity::class.java)
        // A second lets the page's own first loads finish, so they are counted in before.
        AppDriver.settle(1000)
        val before = fooddataRequests()
        search.findViewById<View>(R.id.btnSearch).performClick()
        AppDriver.settle(500)
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast())
        assertEquals("no request for an empty search", before, fooddataRequests())

        search.findViewById<EditText>(R.id.etSearch).setText("火锅")
        search.findViewById<View>(R.id.btnSearch).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recview)
        assertTrue(AppDriver.waitFor(5000) { CaipuSteps.titles(results).isNotEmpty() })
        // A search with no hits still fills the list with 20 recommended recipes.
        assertEquals(20, CaipuSteps.titles(results).size)
        val noContent = search.findViewById<TextView>(R.id.tvNoContent)
        assertEquals("未搜索到火锅的内容", noContent.text.toString())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.tvRecommend).visibility)
    }

    /** A word searched again is not listed twice; clearing empties the saved history. */
    @Test
    fun historyKeepsEachWordOnceAndClears() {
        val home = CaipuSteps.openHome(CaipuSteps.main())
        home.requireView().findViewById<View>(R.id.et_search).performClick()
        val search = CaipuSteps.next(SearchActivity::class.java)
        val field = search.findViewById<EditText>(R.id.etSearch)
        // Searches the same word twice with a different word in between, letting each search
        // settle.
        for (word in listOf("土豆", "蛋糕", "土豆")) {
            field.setText(word)
            search.findViewById<View>(R.id.btnSearch).performClick()
            AppDriver.settle(800)
        }
        val history = search.findViewById<TagFlowLayout>(R.id.flowHistory)
        // The repeated word keeps one tag and moves after the other, so the searches 土豆, 蛋糕, 土豆
        // give 蛋糕, 土豆.
        assertEquals(listOf("蛋糕", "土豆"), (0 until history.childCount).map { (history.getChildAt(it) as TextView).text.toString() })
        // Delete empties the tags and the saved list and hides the history group.
        search.findViewById<View>(R.id.btnDel).performClick()
        assertEquals(0, history.childCount)
        val user = GreenDaoManager.getInstance(search).queryUsers(TokenManager.useID.toString())
        assertTrue(user[0].searchList.isNullOrEmpty())
        assertEquals(View.GONE, search.findViewById<View>(R.id.historyGroup).visibility)
    }

    /** Collecting twice takes the recipe out of the collection again; a recipe without comments shows 0. */
    @Test
    fun collectTogglesAndNoCommentsShowZero() {
        val main = CaipuSteps.main()
        // Opens the details route directly with a Long id, skipping the lists.
        RouterUtils.navigateToWithObject("/moduleCaipu/MenuDetailsActivity", 1001L)
        val page = CaipuSteps.next(MenuDetailsActivity::class.java)
        assertTrue(AppDriver.waitFor(8000) { page.findViewById<TextView?>(R.id.tvTitle)?.text?.toString() == "番茄炒蛋" })
        // This recipe has no comments, so the counter reads 0.
        assertEquals("0", page.findViewById<TextView>(R.id.imgCommonNum).text.toString())
        val collect = page.findViewById<View>(R.id.btnCollect)
        val dao = GreenDaoManager.getInstance(main)
        collect.performClick()
        assertEquals(listOf(1001L), dao.queryUsers(TokenManager.useID.toString())[0].collectionList.map { it.contentId })
        // A second click on the same button removes the entry, leaving the collection empty.
        collect.performClick()
        assertTrue(dao.queryUsers(TokenManager.useID.toString())[0].collectionList.isEmpty())
    }

    /**
     * A recipe the server does not know shows no recipe, only the related recipes loaded alongside. How the refusal
     * is told depends on which answer the page handles first (BaseObserver's first-load rule): the load-error view
     * when the refusal comes first, the server's message as a toast when the related list has ended but is not shown
     * yet, nothing more once the list is shown (the refusal then counts as a failed load-more of the list).
     */
    @Test
    fun unknownRecipeShowsNoRecipe() {
        CaipuSteps.main()
        // The local server does not know id 9999, so it refuses the recipe.
        RouterUtils.navigateToWithObject("/moduleCaipu/MenuDetailsActivity", 9999L)
        val page = CaipuSteps.next(MenuDetailsActivity::class.java)
        val related = page.findViewById<RecyclerView>(R.id.rvRecoment)
        // Waits, with the default timeout, for both a detail request that ended with code=4000 and
        // a non-empty related list.
        assertTrue("the recipe is refused and the related recipes are shown", AppDriver.waitFor {
            server.requests().any { it.contains("fooddatadetailbyid") && it.endsWith("code=4000") } && CaipuSteps.titles(related).isNotEmpty()
        })
        // The title view is either missing or empty, so no recipe is shown.
        assertFalse(page.findViewById<TextView?>(R.id.tvTitle)?.text?.isNotEmpty() == true)
    }
}
