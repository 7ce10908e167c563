/*
 * Exercises the module_findyr pages that list tasks from the task SDKs; each test starts from
 * startToMain and opens a page by route against a fresh LocalServer. DemoTaskActivity's adapter
 * mixes DemoTaskData offers with CpaTaskInfo entries, so the test finds rows by type and offsets
 * their position by the adapter's header count. SearchTaskActivity is checked for either end
 * state, since whether tasks arrive depends on its sources. The audit test opens the order view,
 * waits until both order endpoints have answered with code 200, and then switches tabs.
 */
package com.zaltavia.module_findyr

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import com.zaltavia.AppDriver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_findyr.FindyrTestSupport.clickRow
import com.zaltavia.module_findyr.FindyrTestSupport.requestedOk
import com.zaltavia.module_findyr.FindyrTestSupport.startToMain
import com.zaltavia.module_findyr.FindyrTestSupport.visible
import com.zaltavia.module_findyr.data.DemoTaskData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The module_findyr jobs that go through the task SDKs (com.yj.mcsdk and the Moku
 * stand-in): search-and-download tasks, try-play tasks, the audit status of submitted tasks.
 * They compile and run once com.yj.mcsdk is in.
 */
@RunWith(RobolectricTestRunner::class)
class FindyrSdkJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // Screens are closed before the server stops.
        AppDriver.closeAll()
        server.stop()
    }

    @Test
    fun tryPlayTasksListTheOffersAndOpenOneAfterTheTips() {
        val main = startToMain()
        val page = AppDriver.openRoute(main, "/moduleCoreFindyr/DemoTaskActivity") as DemoTaskActivity
        // Offers must be listed, and the server must have received the CPA advert list request.
        assertTrue("offers listed", AppDriver.waitFor { page.adapter.data.any { it is DemoTaskData } })
        assertTrue(server.requests().any { it.contains("/v2/cpa-advert-list/index") })
        // the CPA tasks go in ahead of the offers once these are listed
        assertTrue("CPA tasks listed", AppDriver.waitFor { page.adapter.data.any { it is CpaTaskInfo } })
        // Only offers are kept, so their indexes ignore the CPA rows mixed in with them.
        val offers = page.adapter.data.filterIsInstance<DemoTaskData>()
        assertEquals("消消乐试玩", offers[0].subtitle)
        assertTrue(AppDriver.waitFor { AppDriver.texts(page.window.decorView).contains("消消乐试玩") })
        // The subtitle must reach the screen, and the initial loading view must be gone by then.
        assertFalse(visible(page.findViewById<View>(R.id.view_init_loading)))
        assertTrue(visible(page.findViewById<LinearLayout>(R.id.btn_jump)))
        // a tap shows the try-play tips first; "start" opens the offer and reports it
        val list = page.findViewById<RecyclerView>(R.id.mRecylerview)!!
        // Adding headerLayoutCount to the adapter index gives the RecyclerView position: with one
        // header, the offer at adapter index 3 is row 4.
        clickRow(list, page.adapter.data.indexOf(offers[0]) + page.adapter.headerLayoutCount)
        // There is no wait here: the tips must already be up after clickRow's settle.
        assertTrue("tips shown", AppDriver.texts(page.window.decorView).contains("试玩任务须知"))
        page.findViewById<TextView>(R.id.btnStart)!!.performClick()
        AppDriver.settle(300)
        // The reported event carries the offer's subtitle, which ties the report to the tapped
        // row.
        assertTrue(EventReporter.events.any { it.contains("点击鱼玩任务，标题：消消乐试玩") })
    }

    @Test
    fun searchTasksPageSettlesOnTheTasksOrARetry() {
        val main = startToMain()
        val page = AppDriver.openRoute(main, "/moduleCoreFindyr/SearchTaskActivity") as SearchTaskActivity
        // Only the end of loading is awaited; either outcome below is accepted.
        assertTrue("the loading ends", AppDriver.waitFor {
            !visible(page.findViewById<View>(R.id.view_init_loading))
        })
        if (page.adapter.data.isEmpty()) {
            // no task from either source: retry only, no list
            assertTrue(visible(page.findViewById<TextView>(R.id.btn_retry)))
            assertFalse(visible(page.findViewById<RecyclerView>(R.id.mRecylerview)))
        } else {
            assertTrue(visible(page.findViewById<RecyclerView>(R.id.mRecylerview)))
            assertTrue(visible(page.findViewById<LinearLayout>(R.id.btn_jump)))
        }
    }

    @Test
    fun auditStatusAsksForTheOrdersAndSwitchesTabs() {
        val main = startToMain()
        val page = AppDriver.openRoute(main, "/moduleCoreFindyr/DemoTaskActivity") as DemoTaskActivity
        // A fixed settle lets the first list load before the order view opens.
        AppDriver.settle(1000)
        page.findViewById<TextView>(R.id.tv_my_order)!!.performClick()
        assertTrue(AppDriver.waitFor { AppDriver.texts(page.window.decorView).contains("我的审核订单") })
        // Both order sources must appear in the server log with code 200.
        assertTrue(AppDriver.waitFor { requestedOk(server, "/cpaCpl/Order/mogu") && requestedOk(server, "/cpaCpl/Order/yuwan") })
        assertTrue(visible(page.findViewById<RecyclerView>(R.id.mRecyclerView1)))
        // Tab 2 shows its own list, hides the first and shows its tab marker.
        page.findViewById<LinearLayout>(R.id.btn_tab_2)!!.performClick()
        assertTrue(visible(page.findViewById<RecyclerView>(R.id.mRecyclerView2)))
        assertFalse(visible(page.findViewById<RecyclerView>(R.id.mRecyclerView1)))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.view_tb_2)!!.visibility)
    }
}
