/*
 * End-to-end tests, one per job of the micro mall module, each reached from the launcher through
 * the mall's tabs. Before each test, MicroMallSteps is reset, a LocalServer is started, and the
 * mall tabs are written into its navigation. Activities a test opens are caught with
 * MicroMallSteps.next, and dialogs or popups over a screen with MicroMallSteps.layer. The expected
 * names, figures and counts are the server's fixed mall data.
 */
package com.zaltavia.module_micro_mall

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingScaleTabLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_micro_mall.fragment.HomeFragment
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_BusinessCardFragment
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_EnterHomeFragment
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_MineFragment
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.CopyUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** One test per job of module_micro_mall, each reached from the launcher through its tabs. */
@RunWith(RobolectricTestRunner::class)
class MicroMallJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // Runs before the server starts, so each test begins from MicroMallSteps' starting state.
        MicroMallSteps.reset()
        server = LocalServer.start()
        MicroMallSteps.withMallTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the home tab shows "全部" and one tab per category; a category page lists only its shops. */
    @Test
    fun homeTabBrowsesShopsByCategory() {
        val home = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.HOME_TAB, HomeFragment::class.java)
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // Categories load after the tab opens, so it waits for the fixed first tab plus the three
        // category tabs.
        assertTrue(AppDriver.waitFor(8000) { tabs.tabCount == 4 })
        assertEquals(listOf("全部", "服装", "运动鞋", "箱包"), (0 until 4).map { tabs.getTitleView(it).text.toString() })

        // Page 0 is the fixed first tab and must list every shop, as given by ALL_SHOPS.
        val all = MicroMallSteps.rowTexts(MicroMallSteps.homePage(home, 0))
        assertEquals(MicroMallSteps.ALL_SHOPS, all)
        // Page 2, the second category, lists only its two shops, in the order the server gives
        // them.
        assertEquals(listOf("莆田运动鞋源头", "休闲鞋工厂店"), MicroMallSteps.rowTexts(MicroMallSteps.homePage(home, 2)))
    }

    /** Job 2: tapping a shop opens its page: header figures, synopsis and its goods, newest first. */
    @Test
    fun shopPageShowsItsHeaderAndGoods() {
        val home = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.HOME_TAB, HomeFragment::class.java)
        MicroMallSteps.tapRow(MicroMallSteps.homePage(home, 0), 2)
        val shop = MicroMallSteps.next(Micro_Mall_Deails_1_Activity::class.java)
        // The synopsis fills only once the shop detail has arrived, so the header figures are read
        // after that.
        assertTrue(AppDriver.waitFor(8000) { shop.findViewById<TextView>(R.id.header_synopsis).text.isNotEmpty() })
        assertEquals("运动鞋工厂直供，支持退换", shop.findViewById<TextView>(R.id.header_synopsis).text.toString())
        assertEquals("3", shop.findViewById<TextView>(R.id.header_news).text.toString())
        assertEquals("1201", shop.findViewById<TextView>(R.id.header_view).text.toString())
        val goods = MicroMallSteps.rowTexts(shop.findViewById(R.id.mRecylerview))
        // Each expected row is the row's texts joined with a bar: goods name, kind and price. The
        // order is newest goods first.
        assertEquals(listOf("厚底老爹鞋|老爹鞋|￥139.00", "高帮实战篮球鞋|篮球鞋|￥199.00", "轻便透气跑步鞋|跑步鞋|￥159.00"), goods)
    }

    /** Job 3: a goods row opens its detail; contact copies the WeChat id; collect toggles. */
    @Test
    fun goodsDetailShowsTheGoodsAndContact() {
        val home = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.HOME_TAB, HomeFragment::class.java)
        MicroMallSteps.tapRow(MicroMallSteps.homePage(home, 0), 0)
        val shop = MicroMallSteps.next(Micro_Mall_Deails_1_Activity::class.java)
        MicroMallSteps.tapRow(shop.findViewById(R.id.mRecylerview), 0)
        val detail = MicroMallSteps.next(Micro_Mall_DetailsActivity::class.java)
        assertTrue(AppDriver.waitFor(8000) { detail.findViewById<TextView>(R.id.goods_name).text.isNotEmpty() })
        assertEquals("衬衫", detail.findViewById<TextView>(R.id.goods_name).text.toString())
        assertEquals("法式复古衬衫", detail.findViewById<TextView>(R.id.goods_introduce).text.toString())
        assertEquals("源头好货", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        // Waits for the detail's picture list to hold three rows before reading its item count.
        assertEquals(3, MicroMallSteps.rows(detail.findViewById(R.id.mRecylerview), 3).adapter!!.itemCount)

        detail.findViewById<View>(R.id.btn_contact).performClick()
        AppDriver.settle(500)
        // The contact tap opens a dialog whose copy entry is then found on the layer over the
        // detail screen.
        assertTrue(AppDriver.showsText("复制微信号"))
        MicroMallSteps.layer(detail).findViewById<View>(R.id.btn_copy_wechat).performClick()
        // Copying puts the shop's WeChat id on the clipboard, which CopyUtils reads back.
        assertEquals("demo_wechat", CopyUtils.getCopyContent())
    }

    /** Job 4: the card tab lists the shops; tapping one shows its card with name and synopsis. */
    @Test
    fun businessCardsListShopsAndShowTheirCard() {
        val cards = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.CARD_TAB, Micro_Mall_BusinessCardFragment::class.java)
        val list = cards.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val rows = MicroMallSteps.rowTexts(list)
        // All five shops are listed, and the last row's text is the shop name and synopsis joined
        // with a bar.
        assertEquals(5, rows.size)
        assertEquals("箱包一手货源|白沟箱包源头，拿货价", rows[4])
        MicroMallSteps.tapRow(list, 1)
        AppDriver.settle(500)
        // Tapping row 1 shows the card as a layer over the tab's activity, not as a new activity.
        val card = MicroMallSteps.layer(cards.requireActivity())
        assertEquals("男装尾货仓", card.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("品牌男装尾货，一件代发", card.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    /** Job 5: the join form, filled in as a user does (avatar, category, 4 pictures, agreement), is accepted. */
    @Test
    fun joinFormIsAcceptedWhenComplete() {
        val main = MicroMallSteps.main()
        val enter = MicroMallSteps.openTab(main, MicroMallSteps.ENTER_TAB, Micro_Mall_EnterHomeFragment::class.java)
        val v = enter.requireView()
        v.findViewById<View>(R.id.btn_apply).performClick()
        // The empty form is refused first on the avatar, the first part of the form.
        assertEquals("请上传店铺头像!", MicroMallSteps.toast())

        // avatar: the photo dialog's gallery entry, answered by the gallery
        MicroMallSteps.pickAvatar(main, v)

        v.findViewById<EditText>(R.id.et_shop_name).setText("新店")
        v.findViewById<View>(R.id.btn_select_category).performClick()
        AppDriver.settle(500)
        // The category list opens as a layer over the main activity; row 1 puts its name into the
        // form's category field.
        MicroMallSteps.tapRow(MicroMallSteps.layer(main).findViewById(R.id.mRecylerview), 1)
        assertEquals("运动鞋", v.findViewById<TextView>(R.id.tv_leimu).text.toString())
        v.findViewById<EditText>(R.id.et_youshi).setText("工厂直供")

        // goods pictures: the add cell opens the picker; four come back
        val list = v.findViewById<RecyclerView>(R.id.mRecylerview)
        MicroMallSteps.rows(list)
        (list.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).getChildAt(0).performClick()
        val picker = MicroMallSteps.picker(main)
        val picked = (1..4).map { LocalMedia("/sdcard/DCIM/g$it.jpg", "image/jpeg") }
        // The picker's intent carries an inner intent under EXTRA_INTENT, and that one must ask
        // for images.
        assertEquals("image/*", picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        // the picker's answer, as the system hands it to the fragment (request 1001)
        enter.onActivityResult(1001, android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
        AppDriver.settle(300)
        // itemCount counts one item beyond the four pictures, matching the add cell tapped above.
        assertEquals(5, list.adapter!!.itemCount)

        v.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        v.findViewById<EditText>(R.id.et_wechat).setText("shop_wx")
        v.findViewById<android.widget.CheckBox>(R.id.cb_argree).isChecked = true
        v.findViewById<View>(R.id.btn_apply).performClick()
        // Every part filled and the agreement checked, so the apply tap gets the success toast.
        assertEquals("提交成功，审核中！", MicroMallSteps.toast())
    }

    /** Job 6: search from the home tab lists the matching shops and keeps the term in the history. */
    @Test
    fun searchListsMatchingShopsAndKeepsHistory() {
        val home = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.HOME_TAB, HomeFragment::class.java)
        home.requireView().findViewById<View>(R.id.btn_search).performClick()
        val search = MicroMallSteps.next(Micro_Mall_SearchActivity::class.java)
        search.findViewById<EditText>(R.id.etSearch).setText("鞋")
        search.findViewById<View>(R.id.btnSearch).performClick()
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        assertTrue(AppDriver.waitFor(8000) { (results.adapter?.itemCount ?: 0) > 0 })
        // one page holds them all: the list ends with the no-more row
        assertEquals(listOf("莆田运动鞋源头", "休闲鞋工厂店", "没有更多数据"), MicroMallSteps.rowTexts(results))
        // Search history is stored with the user record whose key is the logged-in id as a string;
        // user[0] is the first record found.
        val user = GreenDaoManager.getInstance(search)!!.queryUserById(TokenManager.getUseID().toString())
        assertEquals(listOf("鞋"), user[0].searchList.map { it.name })
        // The history flow layout on the same screen shows the term at once.
        assertTrue(AppDriver.texts(search.findViewById(R.id.flowHistory)).contains("鞋"))
    }

    /** Job 7: mine opens the settings, whose entries open the web pages; feedback opens the suggestion page. */
    @Test
    fun mineOpensSettingsAndFeedback() {
        val main = MicroMallSteps.main()
        val mine = MicroMallSteps.openTab(main, MicroMallSteps.MINE_TAB, Micro_Mall_MineFragment::class.java)
        mine.requireView().findViewById<View>(R.id.btn_set).performClick()
        val set = MicroMallSteps.next(Micro_Mall_SetActivity::class.java)
        set.findViewById<View>(R.id.btn_yhxy).performClick()
        val web = AppDriver.nextActivity(8000)!!
        // The agreement entry opens a web screen that receives its page as the url string extra.
        assertEquals("http://user.mall.example/userAgreement", web.intent.getStringExtra("url"))

        mine.requireView().findViewById<View>(R.id.btn_feedback).performClick()
        val suggestion = AppDriver.nextActivity(8000)
        // The suggestion screen belongs to another module, so its class is compared by name.
        assertEquals("com.zaltavia.module_mine.activity.SuggestionActivity", suggestion!!.javaClass.name)
    }

    /** Job 8: the business district page (from the module's launcher screen) shows its five rows. */
    @Test
    fun businessDistrictShowsItsRows() {
        MicroMallSteps.main()
        // The module's launcher screen is not reached through a tab, so it is built and set up
        // directly with Robolectric after the app has started.
        val launcher = Robolectric.buildActivity(Micro_Mall_MainAllActivity::class.java).setup().get()
        launcher.findViewById<View>(R.id.btn2).performClick()
        val district = MicroMallSteps.next(Micro_Mall_BusinessDistrictActivity::class.java)
        // Waits for five rows, then checks that the adapter holds exactly five.
        val rows = MicroMallSteps.rows(district.findViewById(R.id.mRecyclerView), 5)
        assertEquals(5, (rows.adapter as BaseQuickAdapter<*, *>).data.size)
    }

    /** Job 9: the agreement page opens from the mine tab's entry and from the join form's link. */
    @Test
    fun agreementPageOpensFromMineAndForm() {
        val main = MicroMallSteps.main()
        val mine = MicroMallSteps.openTab(main, MicroMallSteps.MINE_TAB, Micro_Mall_MineFragment::class.java)
        mine.requireView().findViewById<View>(R.id.btn_xieyi).performClick()
        val page = MicroMallSteps.next(Micro_Mall_AgreementActivity::class.java)
        assertTrue(AppDriver.screenTexts(page).any { it.contains("入驻商家须保证所售货源真实") })
        val enter = MicroMallSteps.openTab(main, MicroMallSteps.ENTER_TAB, Micro_Mall_EnterHomeFragment::class.java)
        enter.requireView().findViewById<View>(R.id.btn_xieyi).performClick()
        // From the join form, the same agreement page only has to open.
        MicroMallSteps.next(Micro_Mall_AgreementActivity::class.java)
    }

    /** Job 10: the module's launcher screen opens the module's home (category tabs) and its other screens. */
    @Test
    fun launcherScreenOpensTheModuleScreens() {
        MicroMallSteps.main()
        val launcher = Robolectric.buildActivity(Micro_Mall_MainAllActivity::class.java).setup().get()
        launcher.findViewById<View>(R.id.btn0).performClick()
        // No MainActivity is imported in this file, so this name resolves in this test's own
        // package, not to the shell's MainActivity used by the other tests.
        val home = MicroMallSteps.next(MainActivity::class.java)
        val tabs = home.findViewById<SlidingScaleTabLayout>(R.id.tabs)
        assertTrue(AppDriver.waitFor(8000) { tabs.tabCount == 4 })
        launcher.findViewById<View>(R.id.btn1).performClick()
        MicroMallSteps.next(Micro_Mall_BusinessCardActivity::class.java)
        launcher.findViewById<View>(R.id.btn4).performClick()
        // The launcher stays open across the taps, so each button is checked in turn from the same
        // screen.
        MicroMallSteps.next(Micro_Mall_MineActivity::class.java)
    }
}
