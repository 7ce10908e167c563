/*
 * Starts the app to its main screen against a LocalServer for each test and checks the findyr
 * module's make-money, crowd-sourcing and newbie-task flows through views, started intents and the
 * server's request log. Taps that start activities are read back as intents with nextStart or
 * AppDriver.nextActivity. A few of those activities are then built by hand with Robolectric so
 * their own behaviour can be checked. Some fragments are hosted instead in a plain
 * FragmentActivity, after their input is fetched from the API or the user is bound on the server.
 * After each test every activity is closed and the server is stopped.
 */
package com.zaltavia.module_findyr

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.Modules
import com.zaltavia.module_findyr.fragment.Home3Fragment
import com.zaltavia.module_findyr.fragment.Home4Fragment
import com.zaltavia.module_findyr.fragment.HomeTaskFragment
import com.zaltavia.module_findyr.FindyrTestSupport.clickRow
import com.zaltavia.module_findyr.FindyrTestSupport.makeMoneyTab
import com.zaltavia.module_findyr.FindyrTestSupport.nextStart
import com.zaltavia.module_findyr.FindyrTestSupport.requestedOk
import com.zaltavia.module_findyr.FindyrTestSupport.startToMain
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The jobs of module_findyr that need no task SDK, each from the app's start against the local
 * server: the make-money tab, the crowd-sourcing task list and detail, the crowd-sourcing home
 * with its search, the crowd-sourcing task page with the tutorial video, the newbie steps.
 */
@RunWith(RobolectricTestRunner::class)
class FindyrJobsTest {
    /**
     * Started before and stopped after each test.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Searches every text under the activity's decor view, so it matches text in any fragment or
     * list row on screen.
     */
    private fun shows(a: Activity, text: String) = AppDriver.texts(a.window.decorView).any { it.contains(text) }

    @Test
    fun makeMoneyTabShowsTheConfigEntriesTheTutorialAndTheCrowdTasks() {
        val main = startToMain()
        val home = makeMoneyTab(main)
        // waitFor retries until both entries are shown or it gives up.
        assertTrue("config entries shown", AppDriver.waitFor { AppDriver.showsText("试玩任务") && AppDriver.showsText("众包任务") })
        assertTrue(requestedOk(server, "/config/makeMoney"))
        // videoUrl is a static on Home4Fragment, filled from the make-money config; a later test
        // reads it too.
        assertEquals("http://video.example/findyr/tutorial.mp4", Home4Fragment.videoUrl)
        // the crowd-sourcing list under the entries: the hall's tasks, rewards in yuan
        assertTrue("crowd tasks shown", AppDriver.waitFor { AppDriver.showsText("旅游搜索任务1") })
        assertTrue(AppDriver.showsText("0.15元"))
        // requestedOk confirms the search request got a success status, so the request's sign was
        // accepted.
        assertTrue("the signed search was accepted", requestedOk(server, "/task/api/search"))
        // an entry opens its action: 试玩任务 = jump 34, the try-play route
        val entries = home.requireView().findViewById<RecyclerView>(R.id.rv_entries)!!
        // The entries are Jump items; their names give the row index to tap, so the test does not
        // depend on the entry order.
        val names = home.entries.map { (it as com.zaltavia.module_findyr.data.ShouZhuanData.Jump).name }
        clickRow(entries, names.indexOf("试玩任务"))
        // nextStart returns the next recorded start; null would mean the tap started nothing.
        val started = nextStart()
        assertNotNull("the entry opened a page", started)
        assertEquals("com.zaltavia.module_findyr.DemoTaskActivity", started!!.component!!.className)
    }

    @Test
    fun crowdTaskOpensItsDetailPageAfterTheTips() {
        val main = startToMain()
        val home = makeMoneyTab(main)
        val list = home.requireView().findViewById<RecyclerView>(R.id.mRecylerview)!!
        assertTrue(AppDriver.waitFor { AppDriver.showsText("旅游搜索任务1") })
        // Clears earlier recorded starts so that nextStart returns the start caused by this tap.
        FindyrTestSupport.clearStarts()
        clickRow(list, 0)
        // first time: the crowd-sourcing tips, with "don't show again"
        assertTrue("tips shown", AppDriver.showsText("众包任务须知"))
        // cb_hint is ticked before btnStart, and the tips flag checked below is expected to be
        // stored as a result.
        main.findViewById<CheckBox>(R.id.cb_hint)!!.isChecked = true
        main.findViewById<TextView>(R.id.btnStart)!!.performClick()
        val detail = nextStart()
        assertNotNull(detail)
        assertEquals(ZqlTaskDetailsActivity::class.java.name, detail!!.component!!.className)
        // The detail URL is built from saleId and the user id, with a sign equal to the MD5 of
        // "saleId-pid&key", and ends with the task id.
        val saleId = ConfigManager.zql_saleId
        val pid = TokenManager.getUseID()
        val url = detail.getStringExtra("url")!!
        assertTrue(url, url.startsWith("https://www.yapinweb.xyz/task/api/detail?saleId=$saleId&pid=$pid"))
        assertTrue(url, url.contains("sign=" + MD5Coder.encode("$saleId-$pid&${ConfigManager.zql_key}")))
        // Row 0 is task id 1; row 1 below gives id 2.
        assertTrue(url, url.endsWith("&id=1"))
        // The stored flag is what lets the second tap skip the tips.
        assertTrue(SPUtils.getInstance().get("key_findyr_course_tips_crowdsouring", false))
        // the detail page opens on that url
        val page = Robolectric.buildActivity(ZqlTaskDetailsActivity::class.java, detail).setup().get()
        assertFalse(page.isFinishing)
        page.finish()
        // with the tips ticked off the next tap opens the detail at once
        clickRow(list, 1)
        val second = nextStart()
        assertNotNull(second)
        assertTrue(second!!.getStringExtra("url")!!.endsWith("&id=2"))
    }

    @Test
    fun crowdHomeListsByTabAndSearchesByKeyword() {
        val main = startToMain()
        val home = makeMoneyTab(main)
        FindyrTestSupport.clearStarts()
        // the list's footer opens the whole crowd-sourcing hall
        val list = home.requireView().findViewById<RecyclerView>(R.id.mRecylerview)!!
        // Waits until the adapter reports more than one item before using its footer.
        assertTrue(AppDriver.waitFor { (list.adapter?.itemCount ?: 0) > 1 })
        (list.adapter as BaseQuickAdapter<*, *>).footerLayout!!.getChildAt(0).performClick()
        val hall = AppDriver.nextActivity { it.component!!.className == CrowdsourcingTaskActivity::class.java.name }
        assertNotNull("the hall opened", hall)
        hall as FragmentActivity
        assertTrue(AppDriver.waitFor { shows(hall, "全部任务") && shows(hall, "旅游搜索任务1") })
        // The hall's tab pages are collected before the search so their adapters can be checked
        // afterwards.
        val pages = FindyrTestSupport.hallPages(hall)
        // search: the keyword page hands "数码" back, every tab reloads with it
        hall.findViewById<TextView>(R.id.tvSearch)!!.performClick()
        // The hall starts the search page for a result, which the shadow records.
        val ask = shadowOf(hall).nextStartedActivityForResult
        assertNotNull("the search page was asked for", ask)
        assertEquals(CorowdsourcingSearchActivity::class.java.name, ask.intent.component!!.className)
        val search = Robolectric.buildActivity(CorowdsourcingSearchActivity::class.java, ask.intent).setup().get()
        // The keyword is padded with spaces, and the value handed back below must be the trimmed
        // "数码".
        search.findViewById<EditText>(R.id.et_search)!!.setText(" 数码 ")
        search.findViewById<TextView>(R.id.tv_search)!!.performClick()
        assertTrue(search.isFinishing)
        val result = shadowOf(search).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("数码", result.getStringExtra("value"))
        // Feeds the search result back to the hall as if the search activity had returned.
        shadowOf(hall).receiveResult(ask.intent, Activity.RESULT_OK, result)
        assertTrue("filtered by the keyword", AppDriver.waitFor {
            shows(hall, "数码搜索任务2") && !shows(hall, "旅游搜索任务1")
        })
        assertEquals("数码", hall.findViewById<TextView>(R.id.tvSearch)!!.text.toString())
        // Four tab pages, and every item on each page has to contain the keyword.
        assertEquals(4, pages.size)
        assertTrue(pages.all { p -> p.adapter.data.all { it.title.contains("数码") } })
        // clearing the keyword lists everything again
        hall.findViewById<TextView>(R.id.btnCancel)!!.performClick()
        assertTrue(AppDriver.waitFor { shows(hall, "旅游搜索任务1") })
    }

    @Test
    fun crowdTaskPageShowsTheHallAndPlaysTheTutorial() {
        val main = startToMain()
        makeMoneyTab(main)
        // Waits until videoUrl is filled, because the tutorial bar on the task page plays it.
        assertTrue(AppDriver.waitFor { Home4Fragment.videoUrl.isNotEmpty() })
        val page = AppDriver.openRoute(main, "/moduleCoreFindyr/ZqlTaskActivity")
        assertTrue(page is ZqlTaskActivity)
        page as ZqlTaskActivity
        assertTrue(AppDriver.waitFor { page.adapter.data.isNotEmpty() })
        assertEquals("旅游搜索任务1", page.adapter.data[0].title)
        assertTrue(FindyrTestSupport.visible(page.findViewById(R.id.btn_jump)))
        // the tutorial bar plays the video of the make-money config
        page.findViewById<LinearLayout>(R.id.btn_jump)!!.performClick()
        val video = AppDriver.nextActivity { it.component!!.className == NewsTaskVideo3Activity::class.java.name }
        assertNotNull(video)
        video as NewsTaskVideo3Activity
        // The video URL is passed as the route's KEY_OBJ extra and must also end up in the
        // player's videoUrl.
        assertEquals("http://video.example/findyr/tutorial.mp4", video.intent.getStringExtra(RouterUtils.KEY_OBJ))
        assertEquals(Home4Fragment.videoUrl, video.videoUrl)
        // The tutorial click must report an event, recorded in EventReporter.events.
        assertTrue(com.zaltavia.frame.common.report.EventReporter.events.any { it.contains("点击众包任务教程") })
    }

    @Test
    fun newbieStepIsCompletedAndShownDone() {
        startToMain()
        // the newbie page of the make-money API, as HomeTaskFragment.create takes it
        val p = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        val modules: Modules = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
            .fetchNewUserTaskView(MD5Coder.encode(p + p.length), body).blockingFirst().data.busData.modules
        // A plain host activity runs the fragment without the main screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeTaskFragment.create(modules)
        // commitNow attaches the fragment synchronously, so its views exist before the settle.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AppDriver.settle(500)
        assertEquals("新手任务一", host.findViewById<TextView>(R.id.tv_title_1)!!.text.toString())
        val steps = host.findViewById<RecyclerView>(R.id.mRecylerview1)!!
        // can_complete must hold for step 1 before the tap, or the completion below would prove
        // nothing.
        assertTrue("step 1 can be done", fragment.getAdapter1().data[0].can_complete)
        clickRow(steps, 0)
        assertTrue("step 1 done on the server", AppDriver.waitFor {
            // has_complete is expected to flip once the server has accepted the completeStep
            // request.
            fragment.getAdapter1().data.firstOrNull()?.has_complete == true
        })
        assertTrue(requestedOk(server, "/makeMoneyNewUserTask/completeStep"))
        assertEquals("完成任务，获得0.10元", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(AppDriver.waitFor { AppDriver.texts(steps).contains("已完成") })
    }

    @Test
    fun fixedWithdrawAmountOpensTheWithdrawPageForThatAmount() {
        startToMain()
        // Binds the device id on the server to these ids, so Home3Fragment loads the index of a
        // bound user.
        server.bindWechat(DeviceIdUtils.getDeviceId(), "wx-open-home3", "wx-union-home3")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = Home3Fragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // openId matching the bound id shows that the index answer has arrived.
        assertTrue("the bound user's index is in", AppDriver.waitFor { home.openId == "wx-open-home3" })
        AppDriver.settle(500)
        home.requireView().findViewById<TextView>(R.id.tv_balance)!!.text = "10.00"
        FindyrTestSupport.clearStarts()
        // the 1元 button opens the withdraw page for 1 yuan
        home.requireView().findViewById<View>(R.id.btn_price_2)!!.performClick()
        val withdraw = nextStart()
        assertNotNull(withdraw)
        assertEquals("com.zaltavia.module_withdraw.activity.WithdrawActivity", withdraw!!.component!!.className)
        // The chosen amount arrives in the KEY_OBJ extra as "1", matching the 1元 button.
        assertEquals("1", withdraw.extras!!.get(RouterUtils.KEY_OBJ)?.toString())
    }
}
