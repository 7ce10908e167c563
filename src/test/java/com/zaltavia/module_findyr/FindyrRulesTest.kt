/*
 * Robolectric tests that check the error paths and small rules of the findyr screens. Each test
 * runs against a fresh local server started in the @Before step, and every activity is closed and
 * the server stopped afterwards. Tests reach screens through the launcher (startToMain) or build
 * activities and fragments directly. They then drive clicks, steer the server by changing its
 * expected key or adding a blocking route, and assert on views, the latest toast and the server's
 * request log. Some tests also set static app state, such as Home4Fragment.videoUrl, while they
 * run.
 */
package com.zaltavia.module_findyr

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_findyr.FindyrTestSupport.clickRow
import com.zaltavia.module_findyr.FindyrTestSupport.makeMoneyTab
import com.zaltavia.module_findyr.FindyrTestSupport.nextStart
import com.zaltavia.module_findyr.FindyrTestSupport.startToMain
import com.zaltavia.module_findyr.FindyrTestSupport.visible
import com.zaltavia.module_findyr.adapter.CrowdsourcingAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.Modules
import com.zaltavia.module_findyr.fragment.Home4Fragment
import com.zaltavia.module_findyr.fragment.HomeTaskFragment
import com.zaltavia.module_findyr.fragment.SearchTaskFragment
import com.zaltavia.module_findyr.fragment.SearchTaskFragment2
import com.zaltavia.module_findyr.wechat.TaskRules
import com.zaltavia.module_findyr.widget.AllChannelDialog
import com.zaltavia.utils.coder.MD5Coder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The rules and error paths under the module_findyr jobs: the task hall's sign, a failed and a
 * retried load, an empty list, an empty tutorial, an empty keyword, a step done twice, money in
 * cents, the bundled task types and the newbie step rules.
 */
@RunWith(RobolectricTestRunner::class)
class FindyrRulesTest {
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
     * Polls for up to 3000 ms until the newest toast's text equals text exactly, and returns
     * whether it did so that callers can pass the result straight to assertTrue.
     */
    private fun toast(text: String) = AppDriver.waitFor(3000) { ShadowToast.getTextOfLatestToast()?.toString() == text }

    @Test
    fun aSearchWithAWrongSignIsRefusedAndRetryLoadsTheList() {
        val main = startToMain()
        // The server now expects another key for this sale id, so the app's signed search is
        // refused, and the log records the answer as code=4003.
        server.setZqlKey(ConfigManager.zql_saleId, "not-the-app-key")
        val page = AppDriver.openRoute(main, "/moduleCoreFindyr/ZqlTaskActivity") as ZqlTaskActivity
        assertTrue("refused search offers retry", AppDriver.waitFor { visible(page.findViewById<TextView>(R.id.btn_retry)) })
        // Request log entries are matched by path substring, and the refusal is recognised by the
        // entry ending in the answer code.
        assertTrue(server.requests().any { it.contains("/task/api/search") && it.endsWith("code=4003") })
        assertFalse(visible(page.findViewById<RecyclerView>(R.id.mRecylerview)))
        assertTrue(page.adapter.data.isEmpty())
        // with the app's key the retry loads the hall
        server.setZqlKey(ConfigManager.zql_saleId, ConfigManager.zql_key)
        // With the server back on the app's key, the same retry button re-sends the search, which
        // now succeeds.
        page.findViewById<TextView>(R.id.btn_retry)!!.performClick()
        assertTrue(AppDriver.waitFor { page.adapter.data.isNotEmpty() })
        assertTrue(visible(page.findViewById<RecyclerView>(R.id.mRecylerview)))
        assertFalse(visible(page.findViewById<TextView>(R.id.btn_retry)))
    }

    @Test
    fun aSearchTaskListAnsweredAfterThePageIsLeftIsDropped() {
        startToMain()
        // The same leave-before-answer sequence is run for both search fragment classes, each
        // built with the argument "3".
        for (page in listOf<Fragment>(SearchTaskFragment2.newInstance("3"), SearchTaskFragment.newInstance("3"))) {
            val asked = CountDownLatch(1)
            val left = CountDownLatch(1)
            // The handler blocks until the page has been destroyed and then fails, so the failed
            // answer can only arrive after the views are gone. The asked latch tells the test that
            // the request reached the server.
            server.route("/mcsdk/api/aso/getlist", LocalServer.RAW) {
                asked.countDown()
                // The 10 s cap keeps the server thread from hanging forever if the test fails
                // before releasing left.
                left.await(10, TimeUnit.SECONDS)
                throw IllegalStateException("down")
            }
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            // the list loads when the page shows again
            host.pause().resume()
            assertTrue("the ASO list is asked for: ${server.requests()}", AppDriver.waitFor { asked.count == 0L })
            // The host is destroyed before left is released; reversing the two would let the
            // failure arrive while the page is still alive.
            host.pause().stop().destroy()
            left.countDown()
            // the failed answer reaches the left page, whose views are gone
            AppDriver.settle(1000)
            // A null view confirms that the fragment was torn down. The test passes only if
            // handling the late failure did not crash.
            assertNull(page.view)
        }
    }

    @Test
    fun noTutorialVideoGivesAToastAndNoPlayer() {
        val main = startToMain()
        makeMoneyTab(main)
        // Waiting for the config first keeps its own video url from landing after the blank set
        // below.
        assertTrue("the make-money config is in", AppDriver.waitFor { Home4Fragment.videoUrl.isNotEmpty() })
        val page = AppDriver.openRoute(main, "/moduleCoreFindyr/ZqlTaskActivity") as ZqlTaskActivity
        assertTrue("the hall's tasks are shown", AppDriver.waitFor { page.adapter.data.isNotEmpty() })
        Home4Fragment.videoUrl = ""
        // Empties the recorded starts so that nextStart sees only what the jump click launches.
        FindyrTestSupport.clearStarts()
        page.findViewById<LinearLayout>(R.id.btn_jump)!!.performClick()
        assertTrue(toast("暂无视频！"))
        // No activity starts within 1000 ms, which means no player was opened.
        assertNull(nextStart(1000))
    }

    @Test
    fun aKeywordMatchingNothingShowsTheEmptyList() {
        startToMain()
        val hall = Robolectric.buildActivity(CrowdsourcingTaskActivity::class.java).setup().get()
        assertTrue("the hall's tasks are shown", AppDriver.waitFor { AppDriver.texts(hall.window.decorView).any { it.contains("旅游搜索任务1") } })
        val pages = FindyrTestSupport.hallPages(hall)
        hall.findViewById<TextView>(R.id.tvSearch)!!.performClick()
        // The search page was started for a result. The test answers it directly with RESULT_OK
        // and a "value" extra, as that page would on a valid keyword.
        val ask = shadowOf(hall).nextStartedActivityForResult
        shadowOf(hall).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("value", "没有这种任务"))
        assertTrue(AppDriver.waitFor { pages.all { it.adapter.data.isEmpty() } })
        assertTrue(AppDriver.waitFor {
            pages.first().requireView().findViewById<TextView>(R.id.tv_empty)!!.visibility == View.VISIBLE
        })
        // The cancel control shows once a keyword is applied, even when nothing matches.
        assertEquals(View.VISIBLE, hall.findViewById<TextView>(R.id.btnCancel)!!.visibility)
    }

    @Test
    fun theSearchPageRefusesAnEmptyKeyword() {
        val search = Robolectric.buildActivity(CorowdsourcingSearchActivity::class.java).setup().get()
        // Only spaces, so the keyword counts as empty.
        search.findViewById<EditText>(R.id.et_search)!!.setText("   ")
        search.findViewById<TextView>(R.id.tv_search)!!.performClick()
        assertTrue(toast("请输入搜索内容"))
        assertFalse(search.isFinishing)
        // No result intent is set, so the hall receives no keyword.
        assertNull(shadowOf(search).resultIntent)
    }

    @Test
    fun aStepDoneAlreadyIsRefusedAndTheIndicatorClosedWithBackShowsAgain() {
        startToMain()
        // Builds the same signed call as the app: the signature is the MD5 of the params string
        // followed by its length. For example, params "{}" would be signed as "{}2". blockingFirst
        // waits for the answer on this thread.
        val p = RetrofitManager.getInstance().getParams(null)
        val modules: Modules = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
            .fetchNewUserTaskView(MD5Coder.encode(p + p.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p))
            .blockingFirst().data.busData.modules
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeTaskFragment.create(modules)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val steps = host.findViewById<RecyclerView>(R.id.mRecylerview1)!!
        clickRow(steps, 0)
        // The first click completes step 0. The second click is only meaningful after has_complete
        // is true.
        assertTrue(AppDriver.waitFor { fragment.getAdapter1().data.firstOrNull()?.has_complete == true })
        clickRow(steps, 0)
        assertTrue(toast("步骤已完成"))
        // the refusal leaves the loading indicator up; closed with back, it shows again on the next try
        val loading = fragment.getLoadingDialog()!!
        assertTrue(AppDriver.waitFor { loading.dialog?.isShowing == true })
        // Back closes the indicator's dialog, and 300 ms lets the dismissal settle before the step
        // is tried again.
        loading.dialog!!.onBackPressed()
        AppDriver.settle(300)
        clickRow(steps, 0)
        // The same loading object is reused, so its dialog must be able to show again after being
        // closed with back.
        assertTrue("the indicator shows again", AppDriver.waitFor { loading.dialog?.isShowing == true })
    }

    @Test
    fun rewardsInCentsAreShownInYuan() {
        // Cents become yuan with two decimals: 1250 gives 12.50 and 15 gives 0.15. Both an empty
        // string and null give 0.00.
        assertEquals("12.50", CrowdsourcingAdapter.yuan("1250"))
        assertEquals("0.15", CrowdsourcingAdapter.yuan("15"))
        assertEquals("0.00", CrowdsourcingAdapter.yuan(""))
        assertEquals("0.00", CrowdsourcingAdapter.yuan(null))
    }

    @Test
    fun theChannelListIsTheBundledTaskTypes() {
        // A fresh dialog is built for each call. The list starts with "全部", has more entries after
        // it, and has none preselected.
        val names = AllChannelDialog().getList().map { it.name }
        assertEquals("全部", names.first())
        assertTrue(names.size > 1)
        assertTrue(AllChannelDialog().getList().none { it.select })
    }

    @Test
    fun aNewbieStepDoneOnTheDeviceIsRemembered() {
        // On fresh device storage step 2 is not done. markDone(2) marks only that step, so step 3
        // stays undone.
        assertFalse(TaskRules.isStep2Done())
        TaskRules.markDone(2)
        assertTrue(TaskRules.isStep2Done())
        assertFalse(TaskRules.isStep3Done())
    }
}
