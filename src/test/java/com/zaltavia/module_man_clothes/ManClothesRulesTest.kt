/*
 * Robolectric tests for the men's-clothes module, each run against a fresh LocalServer whose
 * navigation carries the five clothing tabs. A test opens a tab through ManClothesSteps, drives
 * screens by clicking views, and waits on AppDriver until data arrives. It then checks either the
 * screen or the server's request log, which requests() counts. The helpers detail(), picker() and
 * payment() each build on the one before, so the buy path runs mall home, then goods detail, then
 * spec sheet, then confirm order, then payment. The teardown resets the fake WeChat sign-in,
 * closes the activities and stops the server, so no test sees another's state.
 */
package com.zaltavia.module_man_clothes

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.umeng.socialize.UMShareAPI
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_man_clothes.ManClothesSteps.opened
import com.zaltavia.module_man_clothes.ManClothesSteps.rowTexts
import com.zaltavia.module_man_clothes.ManClothesSteps.rows
import com.zaltavia.module_man_clothes.ManClothesSteps.tapRow
import com.zaltavia.module_man_clothes.ManClothesSteps.toastShown
import com.zaltavia.module_man_clothes.activity.ClothesConfirmOrderActivity
import com.zaltavia.module_man_clothes.activity.ClothesGoodsDetailActivity
import com.zaltavia.module_man_clothes.activity.ClothesGroupListActivity
import com.zaltavia.module_man_clothes.activity.ClothesPaymentActivity
import com.zaltavia.module_man_clothes.activity.ClothesSettingActivity
import com.zaltavia.module_man_clothes.activity.ClothesWriteAddressActivity
import com.zaltavia.module_man_clothes.fragment.ClothesClassifyFragment
import com.zaltavia.module_man_clothes.fragment.ClothesMainArticleListFragment
import com.zaltavia.module_man_clothes.fragment.ClothesMainFragment
import com.zaltavia.module_man_clothes.fragment.ClothesMineFragment
import com.zaltavia.module_man_clothes.fragment.ClothesStoreFragment
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules, branches and error paths the men's-clothes jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class ManClothesRulesTest {
    /**
     * A new server is made before each test; its request log is what requests() counts, from start
     * to finish of that one test.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Must follow start(): it writes the clothing tabs into this server's navigation, and
        // tab() later relies on finding them by master id.
        ManClothesSteps.withClothesTabs(server)
    }

    @After
    fun stop() {
        // Several tests sign in through this fake profile. Clearing it here means the next test
        // starts signed out. The server is stopped last, after the screens that might still call
        // it are closed.
        UMShareAPI.setSignedInProfile(null)
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Each call starts from the launcher through ManClothesSteps.main() and then taps the tab
     * whose navigation master id is masterId.
     */
    private fun <T : androidx.fragment.app.Fragment> tab(masterId: Int, cls: Class<T>): T =
        ManClothesSteps.openTab(ManClothesSteps.main(), masterId, cls)

    /**
     * A substring match over every logged request since the server started, so earlier requests on
     * the same path in the test are counted too.
     */
    private fun requests(path: String) = server.requests().count { it.contains(path) }

    /** The first goods of the mall home's list, opened. */
    private fun detail(): ClothesGoodsDetailActivity {
        // Waits for the store tab's recycler5 to hold at least one row, then taps row 0.
        tapRow(rows(tab(ManClothesSteps.STORE, ClothesStoreFragment::class.java).requireView().findViewById(R.id.recycler5)), 0)
        val d = opened(ClothesGoodsDetailActivity::class.java)
        // The title fills only once the detail answer has arrived. Without this wait, the spec
        // sheet could be opened on a screen with no goods loaded.
        AppDriver.waitFor(8000) { d.findViewById<TextView>(R.id.tv_goods_title).text.isNotEmpty() }
        return d
    }

    private fun picker(d: ClothesGoodsDetailActivity): View {
        // The spec sheet opens in its own window, so it is searched among all root views rather
        // than in the activity.
        d.findViewById<View>(R.id.ll_parameter).performClick()
        AppDriver.settle(500)
        // The last shown root that holds tv_color1 is taken. After a sheet is closed and another
        // opened, this picks the newest one.
        return AppDriver.rootViews().last { it.isShown && it.findViewById<View>(R.id.tv_color1) != null }
    }

    /**
     * Chains detail() and picker(), picks colour 2 and size 1, and confirms. The confirm-order
     * screen's own confirm then leads to payment.
     */
    private fun payment(): ClothesPaymentActivity {
        val sheet = picker(detail())
        sheet.findViewById<View>(R.id.tv_color2).performClick()
        sheet.findViewById<View>(R.id.tv_size1).performClick()
        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        opened(ClothesConfirmOrderActivity::class.java).findViewById<View>(R.id.tv_confirm).performClick()
        return opened(ClothesPaymentActivity::class.java)
    }

    @Test
    fun theSpecPickerWantsAColourAndASizeAndAtLeastOnePiece() {
        val d = detail()
        val sheet = picker(d)
        val confirm = sheet.findViewById<View>(R.id.tv_confirm)
        // With nothing chosen, confirm answers with the spec prompt. Once a colour is chosen, the
        // prompt becomes the size one, so the toast always names the part still missing.
        confirm.performClick()
        assertTrue(toastShown("请选择规格"))
        sheet.findViewById<View>(R.id.tv_color3).performClick()
        confirm.performClick()
        assertTrue(toastShown("请选择尺码"))
        // The chosen-line text is read exactly, including the space after the colour name.
        assertEquals("已选： 灰色 ", sheet.findViewById<TextView>(R.id.tv_parameter).text.toString())

        // Reduce at a count of 1 leaves it at 1, so the piece count never goes below one.
        sheet.findViewById<View>(R.id.iv_reduce).performClick()
        assertEquals("1", sheet.findViewById<TextView>(R.id.tv_sum).text.toString())
        sheet.findViewById<View>(R.id.iv_close).performClick()
        AppDriver.settle(500)
        // After closing, the chosen-colour text must be gone from every shown window, not just
        // hidden in the sheet.
        assertFalse("closing keeps the screen", AppDriver.showsText("已选： 灰色"))

        // A second picker on the same detail screen does not carry over the colour from the closed
        // one. Choosing only a size therefore gets the colour prompt.
        val again = picker(d)
        again.findViewById<View>(R.id.tv_size3).performClick()
        again.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue("a fresh picker starts with no colour", toastShown("请选择颜色"))
    }

    @Test
    fun theAddressIsSavedOnlyWhenAllThreeFieldsAreFilled() {
        // Blanking the stored name is what makes the confirm-order screen treat the address as
        // missing and show its add prompt.
        SPUtils.getInstance().put("key_man_clothes_address_name", "")
        val sheet = picker(detail())
        sheet.findViewById<View>(R.id.tv_color1).performClick()
        sheet.findViewById<View>(R.id.tv_size1).performClick()
        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        val order = opened(ClothesConfirmOrderActivity::class.java)
        assertTrue("without a saved address the add prompt shows", order.findViewById<View>(R.id.ll_add_address).isShown)
        order.findViewById<View>(R.id.ll_add_address).performClick()
        val address = opened(ClothesWriteAddressActivity::class.java)
        val save = address.findViewById<TextView>(R.id.tv_save)
        address.findViewById<EditText>(R.id.et1).setText("李四")
        address.findViewById<EditText>(R.id.et2).setText("13900000000")
        // The save button's clickable state follows the three fields on every change. Two filled
        // fields leave it off, all three turn it on, and emptying any one turns it off again.
        assertFalse("two fields are not enough", save.isClickable)
        address.findViewById<EditText>(R.id.et3).setText("上海市1号")
        assertTrue(save.isClickable)
        address.findViewById<EditText>(R.id.et1).setText("")
        assertFalse("emptying a field disables saving again", save.isClickable)
    }

    @Test
    fun articlePagingEndsOnAnEmptyPageAndAnEmptyChannelShowsNothing() {
        val home = tab(ManClothesSteps.MAIN, ClothesMainFragment::class.java)
        // Category 1's list. rows() waits for page 1's five rows, and the load-more call that
        // follows brings page 2, for seven rows in all.
        val list = articles(home, 1)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        rows(list, 5)
        adapter.loadMoreModule.loadMoreToLoading()
        rows(list, 7)
        // Lets page 2's load finish before asking again; otherwise the next loadMoreToLoading
        // would run while page 2 is still loading.
        AppDriver.settle(500)
        adapter.loadMoreModule.loadMoreToLoading()
        // Page 3 comes back empty, and that puts the load-more module in End. The seven rows stay,
        // and three requests are logged for the three pages.
        assertTrue("page 3 is empty: the end", AppDriver.waitFor(8000) { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End })
        assertEquals(7, adapter.data.size)
        assertEquals("pages 1, 2 and the empty 3", 3, requests("/dress-school"))

        // The pager makes its pages lazily, so moving to item 2 is what creates the category-3
        // list fragment.
        home.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 2
        val empty = articleFragment(home, 3)
        // The fragment's page counter moves to 2 once its first page has been answered. Reaching 2
        // here shows the request was made even though the answer held no rows.
        assertTrue("the empty channel was asked for its page 1", AppDriver.waitFor(8000) { empty.page == 2 })
        assertEquals(0, (empty.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>).data.size)
    }

    private fun articles(home: ClothesMainFragment, kind: Int): RecyclerView =
        articleFragment(home, kind).requireView().findViewById(R.id.mRecyclerView)

    private fun articleFragment(home: ClothesMainFragment, kind: Int): ClothesMainArticleListFragment {
        var f: ClothesMainArticleListFragment? = null
        // Polls the home fragment's children for an article list of the given category whose view
        // exists. If none appears within 8 seconds, the return fails on the null.
        AppDriver.waitFor(8000) {
            f = home.childFragmentManager.fragments.filterIsInstance<ClothesMainArticleListFragment>()
                .firstOrNull { it.view != null && it.categoryId == kind }
            f != null
        }
        return f!!
    }

    @Test
    fun aGoodsListEndsOnAnEmptyPage() {
        // Waits for nine rows in the store tab's recycler2 and taps the ninth (position 8), which
        // opens the group list.
        tapRow(rows(tab(ManClothesSteps.STORE, ClothesStoreFragment::class.java).requireView().findViewById(R.id.recycler2), 9), 8)
        val group = opened(ClothesGroupListActivity::class.java)
        val list = rows(group.findViewById(R.id.recycler), 2)
        group.adapter.loadMoreModule.loadMoreToLoading()
        // The first load-more answer holds the second goods; a further empty page then ends paging
        // with two names in all.
        assertTrue(AppDriver.waitFor(8000) { group.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End })
        assertEquals(listOf("直筒修身牛仔裤", "宽松阔腿牛仔裤"), group.adapter.data.map { it.name })
        // The count covers every request to this path since the server started, not only the group
        // list's pages.
        assertEquals("pages 1 and 2 were asked for", 3, requests("/mall/api/item/list"))
        // Row 1 must be laid out and show the second goods' name as its first text.
        assertEquals("宽松阔腿牛仔裤", rowTexts(list, 1)[0])
    }

    @Test
    fun aFailedMallHomeLeavesItsSectionsEmptyButTheGoodsListIsStillShown() {
        // Makes the mall-home path throw on the server. The goods list in recycler5 comes from
        // another request, so it still gets its four rows.
        server.route("/mall/api/main/index", LocalServer.RAW) { throw IllegalStateException("down") }
        val v = tab(ManClothesSteps.STORE, ClothesStoreFragment::class.java).requireView()
        rows(v.findViewById(R.id.recycler5), 4)
        // Any toast counts here; the test only needs the failure to be reported.
        assertTrue("the failure is told", AppDriver.waitFor { ShadowToast.shownToastCount() > 0 })
        // The four section lists fed by the failed home answer stay at zero rows.
        for (id in listOf(R.id.recycler1, R.id.recycler2, R.id.recycler3, R.id.recycler4))
            assertEquals(0, ManClothesSteps.count(v.findViewById(id)))
    }

    @Test
    fun noCategoriesShowNoTitlesAndNoList() {
        // Answers the category request with an empty data list instead of the stock categories.
        server.route("/mall/api/item/categories", LocalServer.RAW) { mapOf("data" to emptyList<Any>()) }
        val classify = tab(ManClothesSteps.CLASSIFY, ClothesClassifyFragment::class.java)
        assertTrue(AppDriver.waitFor(8000) { requests("/mall/api/item/categories") == 1 })
        // After the one request is answered, it waits a further second so that any late UI update
        // has run before the empty title list and the missing child fragments are checked.
        AppDriver.settle(1000)
        assertEquals(0, ManClothesSteps.count(classify.requireView().findViewById(R.id.rvTitle)))
        assertTrue(classify.childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun paymentNeedsWeChatSignInAndAPaidOrderGoesToWeChat() {
        // no WeChat sign-in: nothing is sent
        payment().findViewById<View>(R.id.tv_confirm).performClick()
        // Gives a request time to be sent; none must reach the pay path while signed out.
        AppDriver.settle(1500)
        assertEquals(0, requests("/order/pay"))

        // signed in and the server takes the payment: WeChat is asked to pay, and it is not installed here
        UMShareAPI.setSignedInProfile(mapOf("openid" to "wx-openid-2"))
        // From here on the server reports orders as paid.
        server.setPaymentsPaid(true)
        // The payment screen opened above is still the top activity, so it is used again rather
        // than walking the buy path twice.
        val pay = com.zaltavia.frame.common.activity.ActivityStack.getInstance().topActivity as ClothesPaymentActivity
        pay.findViewById<View>(R.id.tv_confirm).performClick()
        // Only checks that a pay request was logged. The not-installed toast then shows that the
        // app went on to ask WeChat to pay.
        assertTrue(ManClothesSteps.answered(server, "/order/pay"))
        assertTrue(toastShown("请先安装微信客户端"))
    }

    @Test
    fun weChatLoginOnTheMinePageShowsTheProfileName() {
        val mine = tab(ManClothesSteps.MINE, ClothesMineFragment::class.java)
        // No profile is set yet, so the fake sign-in ends as cancelled and the name keeps its
        // guest prefix.
        mine.requireView().findViewById<View>(R.id.tv_login).performClick()
        AppDriver.settle(500)
        assertTrue("cancelled: still a guest", mine.requireView().findViewById<TextView>(R.id.tv_name).text.startsWith("游客:"))

        // With a profile that carries a name, the same login tap fills the name field and hides
        // the login button.
        UMShareAPI.setSignedInProfile(mapOf("openid" to "wx-3", "name" to "型男小王", "profile_image_url" to "https://img.example/h.png"))
        mine.requireView().findViewById<View>(R.id.tv_login).performClick()
        assertTrue(AppDriver.waitFor(3000) { mine.requireView().findViewById<TextView>(R.id.tv_name).text == "型男小王" })
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.tv_login).visibility)
    }

    @Test
    fun theUpdateCheckSaysLatestAndLogoutClearsTheLogin() {
        val mine = tab(ManClothesSteps.MINE, ClothesMineFragment::class.java)
        mine.requireView().findViewById<View>(R.id.iv_setting).performClick()
        val settings = opened(ClothesSettingActivity::class.java)
        // The update check answers with the already-latest toast.
        settings.findViewById<View>(R.id.ll_update).performClick()
        assertTrue(toastShown("已是最新版本"))

        // A token is stored in the login file first, so that logout has something to clear.
        SPUtils.getInstance("login_data_file").put("key_token", "t-1")
        settings.findViewById<View>(R.id.ll_logout).performClick()
        // Reads with an empty default, so this passes whether logout blanks the key or removes it.
        assertEquals("", SPUtils.getInstance("login_data_file").get("key_token", ""))
        assertTrue(settings.isFinishing)
        assertTrue("the login screen opens", AppDriver.waitFor(5000) {
            // Each try pops the next started intent, waiting up to 100 ms. Over 5 seconds, the
            // intents are drained until one whose component class name contains LoginActivity1
            // turns up.
            ManClothesSteps.nextIntent(100)?.component?.className?.contains("LoginActivity1") == true
        })
    }
}
