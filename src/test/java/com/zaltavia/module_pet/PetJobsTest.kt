/*
 * Robolectric tests for each job of the pet module, reached through the pet tabs: news home,
 * classroom, breed handbook, shop, buying, wallpapers, news detail, mine page and launcher screen.
 * Before each test PetOrder.goods is cleared and a LocalServer is started with the pet tabs; after
 * it, AppDriver.closeAll runs and the server stops. PetSteps opens tabs, waits for rows and
 * follows taps into new activities. PetBuy chains the steps shop row, goods detail, pay sheet and
 * confirm page, and fills in the add-address page before handing its result back to the confirm
 * page.
 */
package com.zaltavia.module_pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.AppDriver
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_pet.adapter.Pet_IllustratedHandbookAdapter
import com.zaltavia.module_pet.adapter.Pet_OrderAdapter
import com.zaltavia.module_pet.adapter.Pet_StoreAdapter
import com.zaltavia.module_pet.adapter.Pet_WallpaperAdapter
import com.zaltavia.module_pet.fragment.PetClassroomFragment
import com.zaltavia.module_pet.fragment.PetClassroomKnowledgeListFragment
import com.zaltavia.module_pet.fragment.PetClassroomQuestionListFragment
import com.zaltavia.module_pet.fragment.Pet_HomeFragment
import com.zaltavia.module_pet.fragment.Pet_MineFragment
import com.zaltavia.module_pet.fragment.Pet_StoreListFragment
import com.zaltavia.module_pet.fragment.Pet_WallpaperFragment
import com.zaltavia.module_pet.payment.PetOrder
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One test per job of module_pet, each reached from the launcher through the pet tabs. */
@RunWith(RobolectricTestRunner::class)
class PetJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // PetOrder.goods is a static field and outlives a test, so it is cleared to keep one
        // test's goods out of the next.
        PetOrder.goods = null
        server = LocalServer.start()
        PetSteps.withPetTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the pet home tab lists the pet news and leads to the handbook, classroom and shop. */
    @Test
    fun homeTabListsTheNewsAndItsEntries() {
        // The first element of the pair is not needed here.
        val (_, home) = PetSteps.openTab(PetSteps.HOME, Pet_HomeFragment::class.java)
        PetSteps.rows(home.requireView().findViewById(R.id.mRecycleView))
        assertEquals(listOf("春季宠物换毛护理指南", "带狗狗出门的五个注意"), home.adapter.data.map { it.title })
        val classroom = PetSteps.tapOpens(home.requireView().findViewById(R.id.btn_classroom))
        assertTrue(classroom is Pet_ClassroomActivity)
    }

    /** Job 2: the classroom tab shows the knowledge categories with their articles, then the questions. */
    @Test
    fun classroomShowsKnowledgeAndQuestionsByCategory() {
        val (_, classroom) = PetSteps.openTab(PetSteps.CLASSROOM, PetClassroomFragment::class.java)
        // waitFor returns whether the condition came true; the result is asserted below so a
        // timeout gives a clear message.
        val tabs = AppDriver.waitFor(8000) {
            classroom.view?.findViewById<SlidingScaleTabLayout>(R.id.tabs_k)?.tabCount == 2
        }
        assertTrue("two knowledge categories", tabs)
        val k = classroom.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs_k)
        assertEquals("喂养", k.getTitleView(0).text.toString())
        assertEquals("健康", k.getTitleView(1).text.toString())
        // Assigned inside the wait lambda so the fragment found is still available after the wait.
        var list: PetClassroomKnowledgeListFragment? = null
        AppDriver.waitFor(8000) {
            list = PetSteps.find(classroom.childFragmentManager, PetClassroomKnowledgeListFragment::class.java)
            (list?.listAdapter?.data?.size ?: 0) > 0
        }
        // the first page of "喂养" (three a page)
        assertEquals(listOf("幼猫一天喂几次", "狗狗能吃水果吗", "换粮要循序渐进"), list!!.listAdapter.data.map { it.title })

        // btn_title_2 switches the classroom from knowledge to questions.
        classroom.requireView().findViewById<View>(R.id.btn_title_2).performClick()
        var q: PetClassroomQuestionListFragment? = null
        AppDriver.waitFor(8000) {
            q = PetSteps.find(classroom.childFragmentManager, PetClassroomQuestionListFragment::class.java)
            (q?.listAdapter?.data?.size ?: 0) > 0
        }
        assertEquals(listOf("猫咪为什么总是舔毛", "猫咪呕吐毛球怎么办"), q!!.listAdapter.data.map { it.title })
        PetSteps.tapRow(q!!.requireView().findViewById(R.id.mRecycleView), 1)
        val web = AppDriver.nextActivity(8000)!!
        assertTrue(web is BaseWebActivity)
        // The second question row opens the web page for its own id, 2002.
        assertTrue(web.intent.getStringExtra("url")!!.endsWith("id=2002"))
    }

    /** Job 3: the breed handbook, opened from the home on the dog tab, lists dogs; the cat tab lists cats. */
    @Test
    fun handbookListsDogsAndCats() {
        val (_, home) = PetSteps.openTab(PetSteps.HOME, Pet_HomeFragment::class.java)
        val book = PetSteps.tapOpens(home.requireView().findViewById(R.id.btn_dog_handbook)) as Pet_IllustratedHandbookActivity
        val list = PetSteps.rows(book.findViewById(R.id.mRecycleView), 3)
        // The breed name is the third element of each row's path; the lambda re-reads the data
        // after the tab switch.
        val names = { (list.adapter as Pet_IllustratedHandbookAdapter).data.map { it.path[2] } }
        assertEquals(listOf("边境牧羊犬", "柯基犬", "金毛寻回犬"), names())
        book.findViewById<View>(R.id.btn_cat).performClick()
        // Waits until the cat list, with its two rows, has replaced the three dog rows.
        AppDriver.waitFor(8000) { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("英国短毛猫", "布偶猫"), names())
        PetSteps.tapRow(list, 1)
        val web = AppDriver.nextActivity(8000)!!
        // The url and title both come from the tapped second cat row.
        assertEquals("http://webapp.petdict.com/embed/blog/102", web.intent.getStringExtra("url"))
        assertEquals("布偶猫", web.intent.getStringExtra("title"))
    }

    /** Job 4: the shop tab lists the goods two a row. */
    @Test
    fun shopTabListsTheGoods() {
        val (_, shop) = PetSteps.openTab(PetSteps.SHOP, Pet_StoreListFragment::class.java)
        val list = PetSteps.rows(shop.requireView().findViewById(R.id.mRecycleView), 3)
        assertEquals(listOf("全价幼猫粮 2kg", "宠物自动饮水机", "狗狗磨牙玩具"), (list.adapter as Pet_StoreAdapter).data.map { it.title })
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(0) != null }
        val cell = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The cell shows the price with a yuan sign and one decimal, "¥89.0", while the order
        // later stores two decimals, "89.00".
        assertEquals("¥89.0", cell.findViewById<TextView>(R.id.tv_price).text.toString())
    }

    /** Job 5: goods detail, the pay sheet, the confirm page with an address, and paying (payment made by the test). */
    @Test
    fun buyingGoodsPlacesAPaidOrder() {
        // The server reports payments as paid, so the pay step reaches the success page.
        server.setPaymentsPaid(true)
        val confirm = PetBuy.toConfirmPage()
        PetBuy.addAddress(confirm, "张三", "13800000000", "幸福路1号")
        assertEquals("张三", confirm.findViewById<TextView>(R.id.tv_name).text.toString())
        val result = PetSteps.tapOpens(confirm.findViewById(R.id.btn_pay))
        assertTrue(result is Pet_PaySuccessActivity)
        // The success text appears only after the payment check, so the test polls for it.
        assertTrue(AppDriver.waitFor(8000) { PetSteps.texts(result).contains("支付成功") })

        val orders = PetSteps.tapOpens(result.findViewById(R.id.btn_my_order))
        val list = PetSteps.rows(orders.findViewById(R.id.mRecycleView))
        // single() fails unless exactly one order is listed.
        val order = (list.adapter as Pet_OrderAdapter).data.single()
        assertEquals("全价幼猫粮 2kg", order.title)
        assertEquals("89.00", order.price)
        assertTrue(order.isPaid)
    }

    /** Job 6: the wallpaper tab shows the first page of wallpapers; a tap opens module_wallpaper's detail page. */
    @Test
    fun wallpaperTabShowsWallpapers() {
        val (_, wall) = PetSteps.openTab(PetSteps.WALLPAPER, Pet_WallpaperFragment::class.java)
        val list = PetSteps.rows(wall.requireView().findViewById(R.id.mRecycleView), 4)
        assertEquals((1..4).map { "http://img.pet-api.example/wallpaper/w$it.jpg" },
            (list.adapter as Pet_WallpaperAdapter).data.map { it.img_1280_1024 })
        PetSteps.tapRow(list, 0)
        assertTrue(AppDriver.nextActivity(5000) is WallpaperDetailActivity)
    }

    /** Job 7: a news row opens its article: picture and text. */
    @Test
    fun newsRowOpensTheArticle() {
        val (_, home) = PetSteps.openTab(PetSteps.HOME, Pet_HomeFragment::class.java)
        val list = PetSteps.rows(home.requireView().findViewById(R.id.mRecycleView), 2)
        PetSteps.tapRow(list, 0)
        val details = AppDriver.nextActivity(8000)!!
        assertTrue(details is Pet_DetailsActivity)
        assertEquals("春季宠物换毛护理指南", (details as Pet_DetailsActivity).data.title)
        assertTrue(details.findViewById<TextView>(R.id.tv_content).text.contains("每天梳毛可以减少掉毛"))
        assertEquals(View.VISIBLE, details.findViewById<ImageView>(R.id.img_title).visibility)
    }

    /** Job 8: the mine tab: add a pet, which the page then shows; settings open the about page and the privacy page. */
    @Test
    fun mineAddsAPetAndOpensSettings() {
        val (_, mine) = PetSteps.openTab(PetSteps.MINE, Pet_MineFragment::class.java)
        val pets = mine.requireView().findViewById<TextView>(R.id.tv_my_pets)
        // This text shows that no pet is stored yet.
        assertTrue(AppDriver.waitFor(8000) { pets.text.toString() == "还没有添加宠物" })
        val add = PetSteps.tapOpens(mine.requireView().findViewById(R.id.btn_add_pet))
        add.findViewById<EditText>(R.id.et_pet_name).setText("豆豆")
        add.findViewById<EditText>(R.id.et_pet_breed).setText("柯基犬")
        add.findViewById<View>(R.id.btn_save).performClick()
        // Saving closes the add page.
        assertTrue(AppDriver.waitFor(8000) { add.isFinishing })
        // onResume is called by hand so the fragment reads the stored pet again.
        mine.onResume()
        assertTrue(AppDriver.waitFor(8000) { pets.text.toString() == "我的宠物：豆豆（柯基犬）" })

        val set = PetSteps.tapOpens(mine.requireView().findViewById(R.id.btn_settings))
        assertTrue(set is Pet_SetActivity)
        val about = PetSteps.tapOpens(set.findViewById(R.id.btn_about_us))
        assertTrue(about is Pet_AboutUsActivity)
        val privacy = PetSteps.tapOpens(set.findViewById(R.id.btn_ysxieyi))
        // The privacy page is opened with the url from Constants.PRIVACY_PROTOCAL.
        assertEquals(Constants.PRIVACY_PROTOCAL, privacy.intent.getStringExtra("url"))
    }

    /** Job 9: the module's launcher screen (mine, "全部功能") opens each part, e.g. the home and the shop. */
    @Test
    fun launcherScreenOpensTheHomeAndTheShop() {
        val (_, mine) = PetSteps.openTab(PetSteps.MINE, Pet_MineFragment::class.java)
        val all = PetSteps.tapOpens(mine.requireView().findViewById(R.id.btn_all))
        assertTrue(all is Pet_MainAllActivity)
        val home = PetSteps.tapOpens(all.findViewById(R.id.btn1)) as Pet_HomeMainActivity
        // This wait's result is not asserted; the assertEquals below reports the row count
        // instead.
        AppDriver.waitFor(8000) {
            (PetSteps.find(home.supportFragmentManager, Pet_HomeFragment::class.java)?.adapter?.data?.size ?: 0) == 2
        }
        assertEquals(2, PetSteps.find(home.supportFragmentManager, Pet_HomeFragment::class.java)?.adapter?.data?.size)
        // The launcher screen is still open, so its btn4 can be tapped after the home page has
        // opened.
        val shop = PetSteps.tapOpens(all.findViewById(R.id.btn4))
        assertTrue(shop is Pet_StoreActivity)
        var list: RecyclerView? = null
        AppDriver.waitFor(8000) {
            list = PetSteps.find((shop as Pet_StoreActivity).supportFragmentManager, Pet_StoreListFragment::class.java)
                ?.view?.findViewById(R.id.mRecycleView)
            (list?.adapter as? Pet_StoreAdapter)?.data?.size == 3
        }
        assertEquals(3, (list?.adapter as? Pet_StoreAdapter)?.data?.size)
    }
}

/** The buying steps: shop tab, goods, pay sheet, confirm page, address. */
object PetBuy {
    /**
     * position 0 selects the first of the three goods.
     */
    fun toConfirmPage(position: Int = 0): Pet_ConfirmOrderActivity {
        val (_, shop) = PetSteps.openTab(PetSteps.SHOP, Pet_StoreListFragment::class.java)
        val list = PetSteps.rows(shop.requireView().findViewById(R.id.mRecycleView), 3)
        PetSteps.tapRow(list, position)
        val detail = AppDriver.nextActivity(8000) as Pet_StoreDetailsActivity
        // Waits until the detail page has filled in its title, so the pay sheet gets loaded goods.
        AppDriver.waitFor(8000) { detail.findViewById<TextView>(R.id.item_title).text.isNotEmpty() }
        detail.findViewById<View>(R.id.btn_pay).performClick()
        // A condition that is never true makes waitFor run its full 2 seconds: a fixed pause while
        // the sheet appears.
        AppDriver.waitFor(2000) { false }
        val content = detail.findViewById<ViewGroup>(android.R.id.content)
        // The pay sheet is taken to be the last child added to the content view.
        val sheet = content.getChildAt(content.childCount - 1)
        return PetSteps.tapOpens(sheet.findViewById(R.id.btn_pay)) as Pet_ConfirmOrderActivity
    }

    /** Add-address page from the confirm page, filled and saved; its answer handed back as the app would. */
    fun addAddress(confirm: Activity, name: String, phone: String, address: String): Activity {
        confirm.findViewById<View>(R.id.btn_add_addess).performClick()
        // Robolectric records the started intent but does not launch it, so the add-address page
        // is built by hand from that intent.
        val request = shadowOf(confirm).nextStartedActivityForResult
        val page = org.robolectric.Robolectric.buildActivity(Pet_AddAddressActivity::class.java, request.intent).setup().get()
        page.findViewById<EditText>(R.id.et_name).setText(name)
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        page.findViewById<EditText>(R.id.et_address).setText(address)
        page.findViewById<View>(R.id.btn_save).performClick()
        // The result is handed back only when saving closed the page; if the form stayed open, the
        // confirm page receives nothing.
        if (page.isFinishing) shadowOf(confirm).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        // The page is returned so that callers can check it.
        return page
    }
}
