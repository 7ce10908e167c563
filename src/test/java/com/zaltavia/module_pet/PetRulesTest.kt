package com.zaltavia.module_pet

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_pet.adapter.Pet_OrderAdapter
import com.zaltavia.module_pet.adapter.Pet_StoreAdapter
import com.zaltavia.module_pet.adapter.Pet_WallpaperAdapter
import com.zaltavia.module_pet.data.Pet_HomeNewData
import com.zaltavia.module_pet.fragment.PetClassroomFragment
import com.zaltavia.module_pet.fragment.PetClassroomKnowledgeListFragment
import com.zaltavia.module_pet.fragment.Pet_MineFragment
import com.zaltavia.module_pet.fragment.Pet_StoreListFragment
import com.zaltavia.module_pet.fragment.Pet_WallpaperFragment
import com.zaltavia.module_pet.payment.PetOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the pet jobs rest on: payment, address and pet checks, paging and its end, refused requests. */
@RunWith(RobolectricTestRunner::class)
class PetRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        PetOrder.goods = null
        server = LocalServer.start()
        PetSteps.withPetTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Unpaid (the payment stand-in's default): no success is shown and the order stays unpaid. */
    @Test
    fun unpaidOrderIsNotShownAsPaid() {
        val confirm = PetBuy.toConfirmPage(1)
        PetBuy.addAddress(confirm, "李四", "13900000000", "和平路2号")
        val result = PetSteps.tapOpens(confirm.findViewById(R.id.btn_pay))
        assertTrue(AppDriver.waitFor(8000) { PetSteps.texts(result).contains("支付未完成：支付未完成") })
        assertFalse(PetSteps.texts(result).contains("支付成功"))
        val orders = PetSteps.tapOpens(result.findViewById(R.id.btn_my_order))
        val list = PetSteps.rows(orders.findViewById(R.id.mRecycleView))
        val order = (list.adapter as Pet_OrderAdapter).data.single()
        assertEquals("宠物自动饮水机", order.title)
        assertFalse(order.isPaid)
    }

    /** Paying with no address sends nothing; a wrong address is refused on the address page. */
    @Test
    fun anOrderNeedsAValidAddress() {
        server.setPaymentsPaid(true)
        val confirm = PetBuy.toConfirmPage()
        for ((fields, message) in listOf(
            listOf("", "13800000000", "幸福路1号") to "请输入收货人",
            listOf("张三", "12345", "幸福路1号") to "请输入正确的手机号码",
            listOf("张三", "13800000000", "") to "请输入详细地址",
            listOf("张-三", "13800000000", "幸福路1号") to "收货信息不能包含“-”"
        )) {
            val page = PetBuy.addAddress(confirm, fields[0], fields[1], fields[2])
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertFalse(page.isFinishing)
        }
        val result = PetSteps.tapOpens(confirm.findViewById(R.id.btn_pay))
        assertTrue(PetSteps.texts(result).contains("请先添加收货地址"))
        AppDriver.settle(1000)
        assertFalse(server.requests().any { it.contains("/pet/order/pay") })
    }

    /** A pet needs a name and a breed; nothing is saved without them. */
    @Test
    fun aPetNeedsANameAndABreed() {
        val (_, mine) = PetSteps.openTab(PetSteps.MINE, Pet_MineFragment::class.java)
        val add = PetSteps.tapOpens(mine.requireView().findViewById(R.id.btn_add_pet))
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请输入宠物名字", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.et_pet_name).setText("豆豆")
        add.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请输入宠物品种", ShadowToast.getTextOfLatestToast())
        AppDriver.settle(500)
        assertFalse(add.isFinishing)
        assertFalse(server.requests().any { it.startsWith("POST") && it.contains("/pet/mine/pets") })
    }

    /** Classroom lists page three at a time until the last page; wallpapers stop at an empty page. */
    @Test
    fun listsPageToTheirEnd() {
        val (_, classroom) = PetSteps.openTab(PetSteps.CLASSROOM, PetClassroomFragment::class.java)
        var list: PetClassroomKnowledgeListFragment? = null
        AppDriver.waitFor(8000) {
            list = PetSteps.find(classroom.childFragmentManager, PetClassroomKnowledgeListFragment::class.java)
            (list?.listAdapter?.data?.size ?: 0) > 0
        }
        val more = list!!.listAdapter.loadMoreModule
        assertEquals(3, list!!.listAdapter.data.size)
        assertEquals(LoadMoreStatus.Complete, more.loadMoreStatus)
        list!!.viewModel.loadMoreData()
        AppDriver.waitFor(8000) { list!!.listAdapter.data.size == 4 }
        assertEquals("宠物饮水的重要性", list!!.listAdapter.data[3].title)
        assertEquals(LoadMoreStatus.End, more.loadMoreStatus)
        AppDriver.closeAll()

        val (_, wall) = PetSteps.openTab(PetSteps.WALLPAPER, Pet_WallpaperFragment::class.java)
        val adapter = PetSteps.rows(wall.requireView().findViewById(R.id.mRecycleView), 4).adapter as Pet_WallpaperAdapter
        wall.viewModel.loadMoreData()
        assertTrue("page 2 brings the last two", AppDriver.waitFor(8000) { adapter.data.size == 6 })
        val asked = server.requests().count { it.contains("/pet/wallpaper -> ") }
        wall.viewModel.loadMoreData()
        // the empty page 3 is dropped (HomeViewModel posts no empty page): nothing is added
        assertTrue("page 3 is answered", AppDriver.waitFor(8000) { server.requests().count { it.contains("/pet/wallpaper -> ") } > asked })
        assertEquals(6, adapter.data.size)
    }

    /** A shop of two pages (its short first page loads the next at once) stops after its second page. */
    @Test
    fun shopPagesToItsEnd() {
        server.route("/pet/store/goods", 0) { mapOf("list" to listOf(mapOf("id" to "g1", "title" to "猫粮", "actualPrice" to 9.0)), "totalNum" to 2) }
        val (_, shop) = PetSteps.openTab(PetSteps.SHOP, Pet_StoreListFragment::class.java)
        val adapter = PetSteps.rows(shop.requireView().findViewById(R.id.mRecycleView)).adapter as Pet_StoreAdapter
        assertTrue("page 2 is the last", AppDriver.waitFor(8000) { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End })
        assertEquals(2, adapter.data.size)
    }

    /** A refused goods id shows the server's message; an article without pictures hides the header picture. */
    @Test
    fun refusedGoodsAndArticleWithoutPicture() {
        val (main, detail) = refusedGoods()
        assertEquals("", detail.findViewById<TextView>(R.id.item_title).text.toString())

        val article = Pet_HomeNewData("3002", "带狗狗出门的五个注意", "", "<p>出门请牵好绳</p>", emptyList())
        ARouter.getInstance().build("/moduleCore_Pet/PetDetailsActivity").withSerializable("obj", article).navigation(main)
        val page = AppDriver.nextActivity(8000)!!
        assertEquals(View.GONE, page.findViewById<ImageView>(R.id.img_title).visibility)
        assertEquals("出门请牵好绳", page.findViewById<TextView>(R.id.tv_content).text.toString().trim())
    }

    /** Buy on a goods page whose details never came (refused goods) opens no pay sheet and does not crash. */
    @Test
    fun buyBeforeTheGoodsDetailsDoesNothing() {
        val detail = refusedGoods().second
        val content = detail.findViewById<android.view.ViewGroup>(android.R.id.content)
        val children = content.childCount
        detail.findViewById<View>(R.id.btn_pay).performClick()
        AppDriver.settle(500)
        assertEquals(children, content.childCount)
        assertFalse(detail.isFinishing)
    }

    /** The goods page of a goods id the server refuses, once its message is shown. */
    private fun refusedGoods(): Pair<android.app.Activity, android.app.Activity> {
        val main = PetSteps.openTab(PetSteps.HOME, com.zaltavia.module_pet.fragment.Pet_HomeFragment::class.java).first
        ARouter.getInstance().build("/moduleCore_Pet/Pet_StoreDetailsActivity").withString("obj", "g404").navigation(main)
        val detail = AppDriver.nextActivity(8000)!!
        assertTrue(AppDriver.waitFor(8000) { ShadowToast.getTextOfLatestToast() == "商品不存在" })
        return main to detail
    }
}
