/*
 * Runs the coupon-shop screens from the app's main activity against a LocalServer that is started
 * fresh for each test, with three tabs registered through ECommerceSteps.withTabs. The helpers
 * chain together: home opens the home tab, search taps its search button and returns the opened
 * search activity, and submit types a query, clicks search and settles for a second. Tests replace
 * server routes to force a failure or empty data, and they read server.requests() to see which
 * paths were called and with which status. After each test every activity is closed and the server
 * is stopped.
 */
package com.zaltavia.module_e_commerce

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_e_commerce.ECommerceSteps.data
import com.zaltavia.module_e_commerce.ECommerceSteps.opened
import com.zaltavia.module_e_commerce.ECommerceSteps.rows
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceSearchActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyFragment
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_HomeFragment
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_MineFragment
import com.zaltavia.module_login.activivty.LoginActivity1
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.webview.WebContrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules, branches and error paths the coupon-shop jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class ECommerceRulesTest {
    /**
     * Set in startServer before every test and stopped in stop after it.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // The tabs are registered before any test opens main().
        ECommerceSteps.withTabs(server, ECommerceSteps.HOME_1, ECommerceSteps.CLASSIFY_1, ECommerceSteps.MINE_1)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    private fun home() = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.HOME_1, E_C_HomeFragment::class.java)

    private fun search(): E_CommerceSearchActivity {
        // This is the search button on the home fragment; submit clicks the one with the same id
        // on the search activity.
        home().requireView().findViewById<View>(R.id.btnSearch).performClick()
        return opened(E_CommerceSearchActivity::class.java)
    }

    private fun submit(search: E_CommerceSearchActivity, text: String) {
        search.findViewById<AppCompatEditText>(R.id.etSearch).setText(text)
        search.findViewById<View>(R.id.btnSearch).performClick()
        // The 1000 ms settle lets the request finish and the list and history update before any
        // check.
        AppDriver.settle(1000)
    }

    /**
     * Texts of the history flow layout in display order, so index 0 is the newest entry.
     */
    private fun history(search: E_CommerceSearchActivity) = AppDriver.texts(search.findViewById(R.id.flowHistory))

    /** An empty search is refused on the spot: a toast, no request, nothing in the history. */
    @Test
    fun emptySearchIsRefused() {
        val search = search()
        submit(search, "")
        assertTrue(ECommerceSteps.toastShown("搜索内容不能为空!"))
        // No logged request may contain the search path.
        assertFalse(server.requests().any { it.contains("/coupon/goods/search") })
        assertEquals(View.GONE, search.findViewById<View>(R.id.historyGroup).visibility)
    }

    /** History: newest first, a repeated search is not added again, at most 15 (the oldest goes); clearing empties the stored list. */
    @Test
    fun historyKeepsFifteenDistinctSearchesNewestFirst() {
        val dao = GreenDaoManager.getInstance(AppDriver.app)
        // main() runs before the user id is read from TokenManager, and the history is stored
        // under that id.
        ECommerceSteps.main()
        val user = User()
        user.user_id = TokenManager.getUseID().toString()
        // Seeds exactly 15 entries, 词1 to 词15, so a single new search has to push one out.
        user.searchList = (1..15).map { Search("词$it") }.toMutableList()
        dao.saveUser(user)
        val search = search()
        assertEquals(15, history(search).size)

        submit(search, "坚果")
        // The same word is submitted twice but may appear only once; the size stays 15.
        submit(search, "坚果")
        val shown = history(search)
        assertEquals(15, shown.size)
        assertEquals("坚果", shown[0])
        // The seeded list's last entry, 词15, is the one removed as the oldest.
        assertFalse("the oldest entry was dropped", shown.contains("词15"))
        // The shown history must match the stored list element for element, order included.
        assertEquals(shown, dao.queryUser(TokenManager.getUseID().toString())[0].searchList.map { it.name })

        search.findViewById<View>(R.id.btnDel).performClick()
        assertEquals(View.GONE, search.findViewById<View>(R.id.historyGroup).visibility)
        // Clearing empties the stored list as well as hiding the view.
        assertTrue(dao.queryUser(TokenManager.getUseID().toString())[0].searchList.isEmpty())
    }

    /** A search the server fails falls back to the home feed. */
    @Test
    fun failedSearchFallsBackToTheHomeFeed() {
        // The RAW route throws, so the server fails the search request.
        server.route("/coupon/goods/search", LocalServer.RAW) { throw IllegalStateException("search down") }
        val search = search()
        submit(search, "坚果")
        val results = rows(search.findViewById(R.id.rv_search), 10)
        // The first row's title is the home feed's first item, which is how the fallback is
        // recognised.
        assertEquals("法式碎花连衣裙女夏", (data(results)[0] as E_C_HomeData.Item).title)
    }

    /** A search nothing matches shows an empty list. */
    @Test
    fun searchWithoutMatchesShowsNoGoods() {
        val search = search()
        submit(search, "不存在的商品")
        // answered confirms that the server replied, so an empty list below means no matches
        // rather than a pending request.
        assertTrue(ECommerceSteps.answered(server, "/coupon/goods/search"))
        AppDriver.settle(1000)
        assertTrue(data(search.findViewById(R.id.rv_search)).isEmpty())
    }

    /** Details of goods the server doesn't know: the refusal is told and nothing is filled in. */
    @Test
    fun unknownGoodsDetailsAreRefused() {
        ECommerceSteps.main()
        // Opens details by route with id "9999", which the server has no goods for.
        com.zaltavia.frame.common.activity.RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_CommerceDetailsActivity", "9999")
        val details = opened(E_CommerceDetailsActivity::class.java)
        assertTrue(ECommerceSteps.answered(server, "/coupon/goods/details"))
        assertTrue("the refusal is told", AppDriver.waitFor { !org.robolectric.shadows.ShadowToast.getTextOfLatestToast().isNullOrEmpty() })
        // The request log line carries the response status as "-> 404".
        assertTrue(server.requests().any { it.contains("/coupon/goods/details") && it.contains("-> 404") })
        assertEquals("", details.findViewById<TextView>(R.id.item_title).text.toString())
        assertTrue(data(details.findViewById(R.id.mRecyclerView)).isEmpty())
    }

    /** An empty category list leaves the category page empty (no category selected, nothing shown). */
    @Test
    fun emptyCategoryListShowsNothing() {
        // This RAW route answers code 0 with an empty data list: a successful reply that holds no
        // categories.
        server.route("/coupon/category/list", LocalServer.RAW) { mapOf("code" to 0, "msg" to "成功", "data" to emptyList<Any>()) }
        val classify = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.CLASSIFY_1, E_C_ClassfyFragment::class.java)
        assertTrue(ECommerceSteps.answered(server, "/coupon/category/list"))
        AppDriver.settle(1000)
        assertTrue(data(classify.requireView().findViewById(R.id.mTitleRecylerView)).isEmpty())
        // No child fragment is added when there is no category.
        assertTrue(classify.childFragmentManager.fragments.isEmpty())
    }

    /** The coupon web page: app links go to their app by intent; go:back closes the page when it can't go back. */
    @Test
    fun webPageOpensAppLinksAndClosesOnGoBack() {
        home().requireView().findViewById<View>(R.id.btn_1).performClick()
        val web = opened(E_CommerceWebActivity::class.java)
        val client = web.webView.webViewClient
        // True means the client handled the URL itself by starting an activity instead of loading
        // it in the page.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "taobao://item.taobao.com/item.htm?id=1"))
        // The started intent is looked for on the application first, then on the web activity.
        val intent = shadowOf(AppDriver.app).nextStartedActivity ?: shadowOf(web).nextStartedActivity
        assertEquals("taobao://item.taobao.com/item.htm?id=1", intent.dataString)
        // False keeps the link loading inside the WebView.
        assertFalse("s.click links stay in the page", client.shouldOverrideUrlLoading(web.webView, "https://s.click.taobao.com/x"))
        client.shouldOverrideUrlLoading(web.webView, "go:back")
        // go:back on a page with no history finishes the activity.
        assertTrue(web.isFinishing)
    }

    /** The page's bridge answers pages on the opened page's host, not a foreign page that one links to. */
    @Test
    fun webBridgeAnswersOnlyTheOpenedPagesHost() {
        home().requireView().findViewById<View>(R.id.btn_1).performClick()
        val web = opened(E_CommerceWebActivity::class.java)
        // The Robolectric shadow of the underlying WebView exposes the registered JS interface and
        // lets the test push history entries.
        val page = shadowOf(web.webView.view as android.webkit.WebView)
        val bridge = page.getJavascriptInterface("webCtrl") as WebContrl
        val clipboard = web.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // History starts with the opened page, then a navigation to another host is pushed.
        page.pushEntryToHistory(web.webView.url)
        web.webView.webViewClient.shouldOverrideUrlLoading(web.webView, "http://foreign.example/page")
        page.pushEntryToHistory("http://foreign.example/page")
        bridge.copy("foreign")
        AppDriver.settle(200)
        // A copy made while on the other host leaves the clipboard empty.
        assertFalse(clipboard.hasPrimaryClip())
        // Navigating back to a page on the opened page's host lets the bridge act again.
        web.webView.webViewClient.shouldOverrideUrlLoading(web.webView, "http://jingpage.com/#/fqb")
        bridge.copy("own")
        AppDriver.settle(200)
        assertEquals("own", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** Sharing shows the goods' coupon link as the command; copying puts it on the clipboard. */
    @Test
    fun shareDialogCopiesTheCouponLink() {
        val list = rows(home().requireView().findViewById(R.id.mRecyclerView), 10)
        ECommerceSteps.tapRow(list, 0)
        val details = opened(E_CommerceDetailsActivity::class.java)
        // Waits up to 5000 ms for the details request to fill the title before sharing.
        assertTrue(AppDriver.waitFor(5000) { details.findViewById<TextView>(R.id.item_title).text.isNotEmpty() })
        details.findViewById<View>(R.id.btn_tao).performClick()
        AppDriver.settle(500)
        val command = details.findViewById<TextView>(R.id.tv_command)
        assertEquals("http://coupon.goods.api.example/quan?id=1001", command.text.toString())
        details.findViewById<View>(R.id.btn_copy).performClick()
        val clip = (details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("http://coupon.goods.api.example/quan?id=1001", clip.getItemAt(0).text.toString())
        // After copying, tv_command is no longer found in the activity's views, so the dialog was
        // dismissed.
        assertTrue("the dialog closed", details.findViewById<View>(R.id.tv_command) == null)
    }

    /** Logging out on the mine page clears the login data and opens the login screen. */
    @Test
    fun logoutClearsTheLoginAndOpensLogin() {
        val mine = ECommerceSteps.openTab(ECommerceSteps.main(), ECommerceSteps.MINE_1, E_C_MineFragment::class.java)
        // A token exists after main(), so the empty value below proves that logout cleared it.
        assertTrue(TokenManager.getToken().isNotEmpty())
        mine.requireView().findViewById<View>(R.id.tv_logout).performClick()
        // The token is read from the login_data_file store.
        assertEquals("", SPUtils.getInstance("login_data_file").get(SPUtils.KEY_TOKEN, ""))
        opened(LoginActivity1::class.java)
    }
}
