/*
 * Tests for the men's clothes module: each one starts a LocalServer, has ManClothesSteps set up
 * the clothes tabs against it, then opens a tab of the home shell and follows the screens a user
 * would take. The helpers chain together: store() opens the mall tab, goodsDetail() taps the first
 * goods card of that tab, and confirmOrder() buys from the detail with a fixed spec to reach the
 * confirm-order screen. Because of that chain, every order test walks the whole path from the
 * launcher again. Results come from view texts, the clipboard, the next intent, stored preferences
 * and the server's record of answered requests. Teardown clears any WeChat profile a test set,
 * closes all screens and stops the server.
 */
package com.zaltavia.module_man_clothes

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.tabs.TabLayout
import com.umeng.socialize.UMShareAPI
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_man_clothes.activity.ClothesArticleDetailActivity
import com.zaltavia.module_man_clothes.activity.ClothesConfirmOrderActivity
import com.zaltavia.module_man_clothes.activity.ClothesGoodsDetailActivity
import com.zaltavia.module_man_clothes.activity.ClothesGroupListActivity
import com.zaltavia.module_man_clothes.activity.ClothesMyOrderActivity
import com.zaltavia.module_man_clothes.activity.ClothesPaymentActivity
import com.zaltavia.module_man_clothes.activity.ClothesSettingActivity
import com.zaltavia.module_man_clothes.activity.ClothesWriteAddressActivity
import com.zaltavia.module_man_clothes.fragment.ClothesClassifyFragment
import com.zaltavia.module_man_clothes.fragment.ClothesCounselorFragment
import com.zaltavia.module_man_clothes.fragment.ClothesMainArticleListFragment
import com.zaltavia.module_man_clothes.fragment.ClothesMainFragment
import com.zaltavia.module_man_clothes.fragment.ClothesMineFragment
import com.zaltavia.module_man_clothes.fragment.ClothesStoreFragment
import com.zaltavia.module_man_clothes.fragment.ClothesClassfyListFragment
import com.zaltavia.module_man_clothes.ManClothesSteps.opened
import com.zaltavia.module_man_clothes.ManClothesSteps.rowTexts
import com.zaltavia.module_man_clothes.ManClothesSteps.rows
import com.zaltavia.module_man_clothes.ManClothesSteps.tapRow
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One test per job of module_man_clothes, each reached from the launcher through its tabs. */
@RunWith(RobolectricTestRunner::class)
class ManClothesJobsTest {
    /**
     * Started anew for every test, before the tabs are set up from it.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Must run after the server starts, because the tab setup is given that server.
        ManClothesSteps.withClothesTabs(server)
    }

    @After
    fun stop() {
        // Resets the signed-in WeChat profile that the payment test sets, so it cannot carry over
        // to the next test.
        UMShareAPI.setSignedInProfile(null)
        AppDriver.closeAll()
        server.stop()
    }

    private fun store(): ClothesStoreFragment =
        ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.STORE, ClothesStoreFragment::class.java)

    /** From the mall home's goods list to the detail of its first goods (纯棉圆领短袖T恤). */
    private fun goodsDetail(): ClothesGoodsDetailActivity {
        // recycler5 is the list of recommended goods; row 0 is the first goods card.
        val list = rows(store().requireView().findViewById(R.id.recycler5))
        tapRow(list, 0)
        val detail = opened(ClothesGoodsDetailActivity::class.java)
        // The detail fills its title after it loads, so reading it before this wait could see an
        // empty view.
        AppDriver.waitFor(8000) { detail.findViewById<TextView>(R.id.tv_goods_title).text.isNotEmpty() }
        return detail
    }

    /** Detail -> buy -> black, L, quantity 2 -> confirm: the confirm-order screen. */
    private fun confirmOrder(): ClothesConfirmOrderActivity {
        goodsDetail().findViewById<TextView>(R.id.tv_buy).performClick()
        AppDriver.settle(500)
        // The spec picker is found as a shown root view that holds tv_color1; when several match,
        // the last one is used.
        val roots = AppDriver.rootViews().filter { it.isShown && it.findViewById<TextView>(R.id.tv_color1) != null }
        assertTrue("the spec picker is shown", roots.isNotEmpty())
        val sheet = roots.last()
        // Choosing colour 1 and size 2 selects 黑色 and L, and one tap on iv_add raises the quantity
        // to 2, as the label check and the later X2 show.
        sheet.findViewById<TextView>(R.id.tv_color1).performClick()
        sheet.findViewById<TextView>(R.id.tv_size2).performClick()
        sheet.findViewById<View>(R.id.iv_add).performClick()
        assertEquals("已选： 黑色 L", sheet.findViewById<TextView>(R.id.tv_parameter).text.toString())
        sheet.findViewById<TextView>(R.id.tv_confirm).performClick()
        return opened(ClothesConfirmOrderActivity::class.java)
    }

    /** Job 1: the 穿搭 tab shows the channels as tabs, each an article list paged as the user scrolls. */
    @Test
    fun articlesAreReadByChannel() {
        val home = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.MAIN, ClothesMainFragment::class.java)
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // The channel tabs come from the server, so the test waits until all three are in place.
        AppDriver.waitFor(8000) { tabs.tabCount == 3 }
        assertEquals(listOf("穿搭", "潮流", "护理"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })

        // Channel 1 is 穿搭; its first page holds five rows.
        val list = rows(articleList(home, 1).requireView().findViewById(R.id.mRecyclerView), 5)
        assertEquals(5, ManClothesSteps.count(list))
        assertTrue(rowTexts(list, 0).containsAll(listOf("夏季白T的五种穿法", "型男编辑2", "123阅读")))
        (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()
        rows(list, 7)

        // Moving the pager to page 1 brings up channel 2's list, which articleList then finds by
        // its categoryId.
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val trends = rows(articleList(home, 2).requireView().findViewById(R.id.mRecyclerView), 2)
        assertEquals("今年流行的工装风", rowTexts(trends, 0)[0])
    }

    private fun articleList(home: ClothesMainFragment, kind: Int): ClothesMainArticleListFragment {
        var f: ClothesMainArticleListFragment? = null
        AppDriver.waitFor(8000) {
            // Only lists whose view exists are taken, so a channel page that was never created is
            // skipped.
            f = home.childFragmentManager.fragments.filterIsInstance<ClothesMainArticleListFragment>()
                .firstOrNull { it.view != null && it.categoryId == kind }
            f != null
        }
        assertNotNull("channel $kind's list is shown", f)
        return f!!
    }

    /** Job 2: tapping an article opens it in the web screen at its link. */
    @Test
    fun oneArticleIsRead() {
        val home = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.MAIN, ClothesMainFragment::class.java)
        tapRow(rows(articleList(home, 1).requireView().findViewById(R.id.mRecyclerView)), 1)
        val article = opened(ClothesArticleDetailActivity::class.java)
        // The article's link comes in the intent extra "obj", and the web view loads that same
        // URL.
        assertEquals("https://wx.nanyibang.com/dress-school/detail?id=2", article.intent.getStringExtra("obj"))
        assertEquals("https://wx.nanyibang.com/dress-school/detail?id=2",
            article.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).url)
    }

    /** Job 3: the 顾问 tab copies the stylist's WeChat number and opens WeChat. */
    @Test
    fun theStylistIsContacted() {
        val counselor = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.COUNSELOR, ClothesCounselorFragment::class.java)
        counselor.requireView().findViewById<TextView>(R.id.tv_copy).performClick()
        val clip = AppDriver.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copying puts the stylist's number on the primary clipboard as its first item.
        assertEquals("10000000000", clip.primaryClip!!.getItemAt(0).text.toString())
        // The next intent started targets the WeChat package.
        assertEquals("com.tencent.mm", ManClothesSteps.nextIntent()?.component?.packageName)
    }

    /** Job 4: the 商城 tab shows the four home sections and the recommended goods; a card opens its category. */
    @Test
    fun theMallHomeShowsItsSections() {
        val v = store().requireView()
        // recycler1 through recycler4 are the four home sections, with 4, 9, 6 and 4 cards.
        assertEquals(4, ManClothesSteps.count(rows(v.findViewById(R.id.recycler1), 4)))
        assertEquals("短袖T恤", rowTexts(v.findViewById(R.id.recycler1), 0)[0])
        assertEquals(9, ManClothesSteps.count(rows(v.findViewById(R.id.recycler2), 9)))
        assertEquals(6, ManClothesSteps.count(rows(v.findViewById(R.id.recycler3), 6)))
        assertEquals(4, ManClothesSteps.count(rows(v.findViewById(R.id.recycler4), 4)))
        val goods = rows(v.findViewById(R.id.recycler5), 4)
        // A goods row shows its title, then its price and its original price, both with the ￥
        // sign.
        assertEquals(listOf("纯棉圆领短袖T恤 男", "￥59.50", "￥99.00"), rowTexts(goods, 0))

        // Card index 8, the ninth card of the second section, opens the 牛仔裤 group.
        tapRow(v.findViewById(R.id.recycler2), 8)
        val group = opened(ClothesGroupListActivity::class.java)
        assertEquals("牛仔裤", group.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    /** Job 4: a style card of the mall home (热门风格, 日系 first) opens that style's goods. */
    @Test
    fun aStyleCardListsItsGoods() {
        // Card 0 of the style section is 日系; its group lists three goods.
        tapRow(rows(store().requireView().findViewById(R.id.recycler3), 6), 0)
        val group = opened(ClothesGroupListActivity::class.java)
        val list = rows(group.findViewById<RecyclerView>(R.id.recycler), 3)
        assertEquals(3, ManClothesSteps.count(list))
        assertEquals("纯棉圆领短袖T恤 男", rowTexts(list, 0)[0])
    }

    /** Job 5: the 分类 tab lists the categories; choosing one shows its subcategory grid. */
    @Test
    fun categoriesAreBrowsed() {
        val classify = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.CLASSIFY, ClothesClassifyFragment::class.java)
        val titles = rows(classify.requireView().findViewById(R.id.rvTitle), 3)
        assertEquals(listOf("上装", "下装", "鞋包配饰"), (0 until 3).map { rowTexts(titles, it)[0] })
        // Before any tap, the first category's subcategories are already shown.
        assertEquals(listOf("短袖T恤", "大码T恤", "长袖衬衫", "短袖衬衫"), shownSubcategories(classify))

        // Tapping the second title, 下装, swaps the grid to that category's subcategories.
        tapRow(titles, 1)
        AppDriver.settle(500)
        assertEquals(listOf("束脚裤", "短裤", "休闲裤", "牛仔裤"), shownSubcategories(classify))
    }

    private fun shownSubcategories(classify: ClothesClassifyFragment): List<String> {
        var names = emptyList<String>()
        AppDriver.waitFor(5000) {
            // Only the child list that is visible and not hidden counts; its names stay empty
            // until its adapter has data, and that keeps the wait going.
            val f = classify.childFragmentManager.fragments.filterIsInstance<ClothesClassfyListFragment>()
                .firstOrNull { it.isVisible && !it.isHidden }
            names = f?.adapter?.data?.map { it.name } ?: emptyList()
            names.isNotEmpty()
        }
        return names
    }

    /** Job 6: a subcategory opens its goods list, titled with its name and paged as the user scrolls. */
    @Test
    fun aSubcategoryListsItsGoods() {
        val classify = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.CLASSIFY, ClothesClassifyFragment::class.java)
        shownSubcategories(classify)
        // The wait above ensures a visible grid exists, so first() finds one.
        val grid = classify.childFragmentManager.fragments.filterIsInstance<ClothesClassfyListFragment>().first { it.isVisible }
        tapRow(grid.requireView().findViewById(R.id.mRecyclerView), 0)
        val group = opened(ClothesGroupListActivity::class.java)
        assertEquals("短袖T恤", group.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = rows(group.findViewById<RecyclerView>(R.id.recycler), 4)
        assertEquals(4, ManClothesSteps.count(list))
        // Loading more adds one row, 4 to 5, and the new fifth row is 条纹海魂短袖T恤.
        group.adapter.loadMoreModule.loadMoreToLoading()
        rows(list, 5)
        assertEquals("条纹海魂短袖T恤", rowTexts(list, 4)[0])
    }

    /** Job 7: a goods card opens its detail; buying asks for a colour and size before going on. */
    @Test
    fun goodsDetailChoosesASpec() {
        val detail = goodsDetail()
        assertEquals("纯棉圆领短袖T恤 男", detail.findViewById<TextView>(R.id.tv_goods_title).text.toString())
        // The detail shows its prices without the ￥ sign, while the list rows include it.
        assertEquals("59.50", detail.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("99.00", detail.findViewById<TextView>(R.id.tv_origin_price).text.toString())
        assertEquals("收藏1280", detail.findViewById<TextView>(R.id.tv_collect_number).text.toString())
        assertEquals(2, ManClothesSteps.count(detail.findViewById(R.id.recycler)))
        // ll2 opens the service-notes sheet; it is closed with tv_confirm on the last shown root
        // that holds one.
        detail.findViewById<View>(R.id.ll2).performClick()
        assertTrue("the service notes sheet", AppDriver.waitFor(3000) { AppDriver.showsText("七天无理由：签收后7天内可申请退换") })
        AppDriver.rootViews().last { it.isShown && it.findViewById<View>(R.id.tv_confirm) != null }
            .findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppDriver.waitFor(3000) { !AppDriver.showsText("七天无理由：签收后7天内可申请退换") })

        val order = confirmOrder()
        // The chosen spec and a quantity of 2 carry over from the picker to the order.
        assertEquals("颜色：黑色 尺码：L", order.findViewById<TextView>(R.id.tv_parameter).text.toString())
        assertEquals("X2", order.findViewById<TextView>(R.id.tv_sum).text.toString())
    }

    /** Job 8: the order shows its total; the address written once is kept and shown. */
    @Test
    fun anOrderIsConfirmedWithAnAddress() {
        val order = confirmOrder()
        // The total is the price times the quantity: 59.50 × 2 = 119.0.
        assertEquals("￥119.0", order.findViewById<TextView>(R.id.tv_price2).text.toString())
        // With no address saved yet, the add-address row is shown.
        assertTrue(order.findViewById<View>(R.id.ll_add_address).isShown)

        order.findViewById<View>(R.id.ll_add_address).performClick()
        val address = opened(ClothesWriteAddressActivity::class.java)
        address.findViewById<EditText>(R.id.et1).setText("张三")
        address.findViewById<EditText>(R.id.et2).setText("13800000000")
        address.findViewById<EditText>(R.id.et3).setText("北京市海淀区1号")
        address.findViewById<TextView>(R.id.tv_save).performClick()
        assertTrue(address.isFinishing)
        // Saving closes the screen and stores the address under key_man_clothes_address; only the
        // third field is read back here.
        assertEquals("北京市海淀区1号", SPUtils.getInstance().get("key_man_clothes_address", ""))

        // After closing everything, the whole path is walked again; the address row now shows the
        // saved name and phone.
        AppDriver.closeAll()
        val again = confirmOrder()
        assertTrue(again.findViewById<View>(R.id.ll_address).isShown)
        assertEquals("张三", again.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("13800000000", again.findViewById<TextView>(R.id.tv_phone_number).text.toString())
    }

    /** Job 9: paying signs in with WeChat and posts the order; the server answers it unpaid. */
    @Test
    fun payingByWeChatIsAnsweredUnpaid() {
        // Gives the WeChat sign-in a profile for the payment to use; stop() clears it again.
        UMShareAPI.setSignedInProfile(mapOf("openid" to "wx-openid-1", "name" to "买家"))
        confirmOrder().findViewById<TextView>(R.id.tv_confirm).performClick()
        val pay = opened(ClothesPaymentActivity::class.java)
        assertEquals("￥119.0", pay.findViewById<TextView>(R.id.tv_price).text.toString())
        pay.findViewById<TextView>(R.id.tv_confirm).performClick()
        // The server must have answered /order/pay, and the app then shows 支付未完成.
        assertTrue(ManClothesSteps.answered(server, "/order/pay"))
        assertTrue("the refusal is shown", ManClothesSteps.toastShown("支付未完成"))
    }

    /** Job 10: the 我的 tab shows a guest name; its order entries open the order list at their tab. */
    @Test
    fun theMinePageOpensTheOrders() {
        val mine = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.MINE, ClothesMineFragment::class.java)
        val name = mine.requireView().findViewById<TextView>(R.id.tv_name).text.toString()
        // The guest name is 游客: followed by 1000001 through 1000020; for example 游客:1000007
        // matches, since 10000 is followed by 07.
        assertTrue(name, Regex("游客:10000(0[1-9]|1[0-9]|20)").matches(name))
        // ll_dfh opens the order list on tab index 1.
        mine.requireView().findViewById<View>(R.id.ll_dfh).performClick()
        val orders = opened(ClothesMyOrderActivity::class.java)
        assertEquals(1, orders.findViewById<TabLayout>(R.id.tab).selectedTabPosition)
        assertEquals("我的订单", orders.title.toString())
    }

    /** Job 11: settings show the version; the update check offers a newer version the server names. */
    @Test
    fun settingsCheckForAnUpdate() {
        val mine = ManClothesSteps.openTab(ManClothesSteps.main(), ManClothesSteps.MINE, ClothesMineFragment::class.java)
        mine.requireView().findViewById<View>(R.id.iv_setting).performClick()
        val settings = opened(ClothesSettingActivity::class.java)
        assertEquals("当前版本4.0.0.3", settings.findViewById<TextView>(R.id.tv_current_version).text.toString())

        // The server is set to name a newer version before the check is tapped, so the update
        // dialog has something to offer.
        server.setLatestVersion(5000, "5.0.0", false)
        settings.findViewById<View>(R.id.ll_update).performClick()
        assertTrue(ManClothesSteps.answered(server, "/appUpdate"))
        assertTrue("the update dialog is shown", AppDriver.waitFor(5000) { AppDriver.showsText("发现新版本") })
    }
}
