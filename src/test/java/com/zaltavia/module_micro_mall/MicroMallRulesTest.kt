/*
 * Tests of the rules behind the micro mall jobs: the join form's checks and their order, the
 * search guard and its history, an empty search and a refused shop id. The setup is the same as
 * for the job tests: reset MicroMallSteps, start the server and put the mall tabs into its
 * navigation. Outcomes are read from toasts, adapters and the request log, where each entry shows
 * the path and the status the server answered.
 */
package com.zaltavia.module_micro_mall

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zaltavia.AppDriver
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_micro_mall.fragment.HomeFragment
import com.zaltavia.module_micro_mall.fragment.Micro_Mall_EnterHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the micro mall jobs rest on: the join form's checks, the search rules, refused ids. */
@RunWith(RobolectricTestRunner::class)
class MicroMallRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        MicroMallSteps.reset()
        server = LocalServer.start()
        MicroMallSteps.withMallTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** The join form names the first missing part, in the form's order; 4 goods pictures at least. */
    @Test
    fun joinFormRefusesEachMissingPartInOrder() {
        val main = MicroMallSteps.main()
        val enter = MicroMallSteps.openTab(main, MicroMallSteps.ENTER_TAB, Micro_Mall_EnterHomeFragment::class.java)
        val v = enter.requireView()
        // Taps apply and returns the toast it caused. Each later step fills exactly one more part
        // and expects the next prompt, which shows that the checks run in form order and stop at
        // the first part missing.
        fun apply(): String {
            v.findViewById<View>(R.id.btn_apply).performClick()
            return MicroMallSteps.toast()
        }
        assertEquals("请上传店铺头像!", apply())
        MicroMallSteps.pickAvatar(main, v)
        assertEquals("请输入店铺名称!", apply())
        v.findViewById<EditText>(R.id.et_shop_name).setText("新店")
        assertEquals("请选择主营类目!", apply())
        v.findViewById<View>(R.id.btn_select_category).performClick()
        AppDriver.settle(500)
        MicroMallSteps.tapRow(MicroMallSteps.layer(main).findViewById(R.id.mRecylerview), 0)
        assertEquals("服装", v.findViewById<TextView>(R.id.tv_leimu).text.toString())
        assertEquals("简单描述下自己的货源优势!", apply())
        v.findViewById<EditText>(R.id.et_youshi).setText("工厂直供")
        assertEquals("请上传4-8张白色或者灰色商品图!", apply())
        // Hands n picked images to the fragment as the picker's answer under request 1001. Calls
        // add to the images already held, so 3 and then 1 make 4.
        fun pictures(n: Int) = enter.onActivityResult(1001, Activity.RESULT_OK,
            PictureSelector.putIntentResult((1..n).map { LocalMedia("/sdcard/g$it.jpg", "image/jpeg") }))
        pictures(3)
        // Three pictures are below the minimum of four, so the same prompt comes back.
        assertEquals("请上传4-8张白色或者灰色商品图!", apply())
        // A cancelled answer with no data leaves the three pictures as they were.
        enter.onActivityResult(1001, Activity.RESULT_CANCELED, null)
        assertEquals(3, enter.getImageAdapter().data.size)
        pictures(1)
        // With 3 + 1 = 4 pictures the picture check passes, and the next missing part is the phone
        // number.
        assertEquals("请填写联系人手机号码!", apply())
        v.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        assertEquals("请填写联系人微信!", apply())
        v.findViewById<EditText>(R.id.et_wechat).setText("wx")
        // Everything is filled except the agreement box, so the last prompt asks for the
        // agreement.
        assertEquals("请同意入驻协议!", apply())
    }

    /** Search: an empty term is refused without a request; history keeps new terms first, no repeats, at most 15. */
    @Test
    fun searchRefusesEmptyTermsAndKeepsAShortHistory() {
        val home = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.HOME_TAB, HomeFragment::class.java)
        home.requireView().findViewById<View>(R.id.btn_search).performClick()
        val search = MicroMallSteps.next(Micro_Mall_SearchActivity::class.java)
        val term = search.findViewById<EditText>(R.id.etSearch)
        // Counts search requests already logged, so the check below shows that the empty term sent
        // none of its own.
        val before = server.requests().count { it.contains("getRecommendShopList") }
        search.findViewById<View>(R.id.btnSearch).performClick()
        assertEquals("搜索内容不能为空!", MicroMallSteps.toast())
        AppDriver.settle(500)
        assertEquals(before, server.requests().count { it.contains("getRecommendShopList") })

        // Sixteen different terms, then 词16 again. The history must read 词16 down to 词2: fifteen
        // entries, newest first, the oldest (词1) dropped, and the repeated term kept once at the
        // front.
        for (i in 1..16) {
            term.setText("词$i")
            search.findViewById<View>(R.id.btnSearch).performClick()
        }
        term.setText("词16")
        search.findViewById<View>(R.id.btnSearch).performClick()
        AppDriver.settle(1000)
        // Reads the history from the flow layout's adapter items, not from view texts.
        val history = (search.findViewById<com.zhy.view.flowlayout.TagFlowLayout>(R.id.flowHistory).adapter as com.zhy.view.flowlayout.TagAdapter<*>)
        val names = (0 until history.count).map { (history.getItem(it) as Search).name }
        assertEquals((16 downTo 2).map { "词$it" }, names)
    }

    /** A term no shop matches gives an empty result list. */
    @Test
    fun searchWithoutMatchesShowsNoShops() {
        val home = MicroMallSteps.openTab(MicroMallSteps.main(), MicroMallSteps.HOME_TAB, HomeFragment::class.java)
        home.requireView().findViewById<View>(R.id.btn_search).performClick()
        val search = MicroMallSteps.next(Micro_Mall_SearchActivity::class.java)
        search.findViewById<EditText>(R.id.etSearch).setText("手机")
        search.findViewById<View>(R.id.btnSearch).performClick()
        // The log entry carries the status, so this waits for an answered search rather than one
        // only sent.
        assertTrue(AppDriver.waitFor(8000) { server.requests().any { it.contains("getRecommendShopList -> 200") } })
        AppDriver.settle(500)
        assertEquals(0, (search.findViewById<RecyclerView>(R.id.rv_search).adapter as BaseQuickAdapter<*, *>).data.size)
    }

    /** An unknown shop is refused (404): its page stays empty. */
    @Test
    fun unknownShopIsRefused() {
        MicroMallSteps.main()
        // Opens the shop screen through the router with an id the server answers with 404.
        RouterUtils.navigateToWithObject("/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity", "999")
        val shop = MicroMallSteps.next(Micro_Mall_Deails_1_Activity::class.java)
        assertTrue(AppDriver.waitFor(8000) { server.requests().any { it.contains("getShopDetail -> 404") } })
        AppDriver.settle(1000)
        // After the refusal the synopsis stays empty, and the goods adapter holds no rows.
        assertEquals("", shop.findViewById<TextView>(R.id.header_synopsis).text.toString())
        assertEquals(0, (shop.findViewById<RecyclerView>(R.id.mRecylerview).adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
