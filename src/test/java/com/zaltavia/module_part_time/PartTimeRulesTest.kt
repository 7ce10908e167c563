/*
 * Robolectric tests that fix the part-time module's rules: paged reads by type from the copied
 * asset database, the hot list's load-more ending, the failure path when no database exists, like
 * and collect toggles, the join form's blank-name check, the assistant's cached message, and
 * side-job and publish-menu navigation. Each test first clears the model factory through
 * PartTimeSteps.reset. Tests that need the app's tabs call serverWithTabs, which starts a
 * LocalServer serving the four 副业 tabs. After each test, close calls AppDriver.closeAll and then
 * stops the server if one was started. Expected titles and authors are PartTimeSteps constants, so
 * the asset database and those lists must change together.
 */
package com.zaltavia.module_part_time

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zaltavia.AppDriver
import com.zaltavia.frame.common.base.ACache
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.adapter.Part_Time_HomeHotAdapter
import com.zaltavia.module_part_time.adapter.Part_Time_HomeIdeaAdapter
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.module_part_time.data.FeedUser
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationFragment
import com.zaltavia.module_part_time.fragment.Part_Time_HomeList_HotFragment
import com.zaltavia.module_part_time.mvvm.model.HomeModel
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_part_time.utils.DatabaseCopier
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules the part-time jobs rest on: the feed's paging and types, a missing database, the toggles and forms. */
@RunWith(RobolectricTestRunner::class)
class PartTimeRulesTest {
    /**
     * Nullable because only the tests that call serverWithTabs start a server; JUnit builds a new
     * instance per test, so it starts out null each time.
     */
    private var server: LocalServer? = null

    @Before
    fun reset() {
        // HomeModelFactory keeps an instance across tests; clearing it makes the model use this
        // test's application.
        PartTimeSteps.reset()
    }

    @After
    fun close() {
        AppDriver.closeAll()
        // Tests without a server leave the field null, so the safe call skips them.
        server?.stop()
    }

    private fun serverWithTabs() {
        // The navigation is installed before the field is stored and before any test calls main().
        server = LocalServer.start().also { PartTimeSteps.withPartTimeTabs(it) }
    }

    @Test
    fun theFeedIsReadByTypeTenRowsAPage() {
        // Copies the asset database into place; without it every read fails, as the no-database
        // test shows.
        DatabaseCopier.copyDatabase("taojianzhi_data.db")
        val model = HomeModel(AppDriver.app)
        // 10 rows a page: page 1 holds rows 1 to 10, and page 2 holds only rows 11 and 12, because
        // there are twelve 资讯 rows.
        assertEquals(PartTimeSteps.HOT_PAGE_1, model.articles("资讯", 1, 10).map { it.title })
        assertEquals(PartTimeSteps.HOT_PAGE_2, model.articles("资讯", 2, 10).map { it.title })
        // Page 3 would start at row 21, which is past the twelve rows, so it returns an empty list
        // rather than failing.
        assertTrue("past the last page", model.articles("资讯", 3, 10).isEmpty())
        assertEquals(PartTimeSteps.IDEA_AUTHORS, model.articles("微头条", 1, 10).map { it.author })
        assertTrue("an unknown type has no rows", model.articles("视频", 1, 10).isEmpty())
        val questions = model.questions(1, 10)
        assertEquals(PartTimeSteps.QUESTIONS, questions.map { it.question.title })
        // Answer counts are strings, in the same order as the question titles.
        assertEquals(listOf("2", "1", "0"), questions.map { it.question.normal_ans_count })
        // Checks that nested answers are read too: the first question's second answer has a digg
        // count of "12".
        assertEquals("12", questions[0].ans_list[1].digg_count)
    }

    @Test
    fun theHotListLoadsTheNextPageThenEnds() {
        serverWithTabs()
        val home = PartTimeSteps.openFeed(PartTimeSteps.main())
        val list = PartTimeSteps.feedList(home, 0)
        // The `!!` fails the test at once if the hot fragment is not attached to the feed's child
        // fragment manager.
        val hot = PartTimeSteps.find(home.childFragmentManager, Part_Time_HomeList_HotFragment::class.java)!!
        hot.viewModel.loadMoreData()
        // The page loads asynchronously, so the test waits before reading the adapter.
        AppDriver.settle(300)
        assertEquals(PartTimeSteps.HOT_PAGE_1 + PartTimeSteps.HOT_PAGE_2, (list.adapter as Part_Time_HomeHotAdapter).data.map { it.title })
        hot.viewModel.loadMoreData()
        AppDriver.settle(300)
        // The second load finds nothing past page 2, and the list stays at 10 + 2 = 12 rows with
        // nothing appended.
        assertEquals(12, (list.adapter as Part_Time_HomeHotAdapter).data.size)
    }

    @Test
    fun withoutTheDatabaseTheLoadFailsAndShowsNothing() {
        // Precondition: this test never calls DatabaseCopier, so no database file may exist.
        assertFalse(AppDriver.app.getDatabasePath("taojianzhi_data.db").exists())
        val vm = HomeViewModel(AppDriver.app, HomeModel(AppDriver.app))
        vm.setType("资讯")
        var failed = false
        // observeForever needs no lifecycle owner; any emission on the fail event counts as the
        // failure.
        vm.refreshEvents.loadMoreFailEvent.observeForever(Observer { failed = true })
        vm.loadData()
        AppDriver.settle(200)
        assertTrue(failed)
        // After a failed load the list LiveData was never set: it is null, not an empty list.
        assertNull(vm.getTaoJianZhiList().value)
    }

    @Test
    fun ideaLikesToggleOnTheRowAndBlankCountsAreFilledOnce() {
        serverWithTabs()
        val home = PartTimeSteps.openFeed(PartTimeSteps.main())
        val hot = PartTimeSteps.feedList(home, 0)
        // The count is filled when the row binds, so row 2 must be laid out before its data is
        // read.
        hot.scrollToPosition(2)
        assertTrue("row 2 is laid out", AppDriver.waitFor(3000) { hot.findViewHolderForAdapterPosition(2) != null })
        val filled = (hot.adapter as Part_Time_HomeHotAdapter).data[2].zan
        // toInt throws on a non-number, which also fails the test; the range 100..1000 is
        // inclusive.
        assertTrue("a blank count gets 100..1000, not '$filled'", filled.toInt() in 100..1000)
        // Rebinding every row must keep the same number, which shows the filled value was written
        // into the data once and not redrawn on each bind.
        hot.adapter!!.notifyDataSetChanged()
        AppDriver.settle(200)
        assertEquals(filled, (hot.adapter as Part_Time_HomeHotAdapter).data[2].zan)

        val ideas = PartTimeSteps.feedList(home, 1)
        AppDriver.waitFor(3000) { ideas.findViewHolderForAdapterPosition(0) != null }
        // A lambda re-fetches the view holder after each click, because a rebind may give the row
        // a new view.
        val row = { ideas.findViewHolderForAdapterPosition(0)!!.itemView }
        // The first click raises 256 to 257 and marks the item selected; the second click brings
        // it back to 256.
        row().findViewById<View>(R.id.ll_dianzan).performClick()
        AppDriver.settle(200)
        assertEquals("257", row().findViewById<TextView>(R.id.item_dianzan).text.toString())
        assertTrue((ideas.adapter as Part_Time_HomeIdeaAdapter).data[0].select)
        row().findViewById<View>(R.id.ll_dianzan).performClick()
        AppDriver.settle(200)
        assertEquals("256", row().findViewById<TextView>(R.id.item_dianzan).text.toString())
    }

    @Test
    fun answerLikeAndCollectGoBackToTheLoadedCounts() {
        // The answer is loaded with a like count of 12 and a collect count of 80.
        val ans = Ans(FeedUser("阿明"), "<p>可以试试线上家教，按课时计费。</p>", "12", "80", "2")
        val intent = Intent(AppDriver.app, Part_Time_Q_A_Details2Activity::class.java).putExtra("obj", ans)
        val page = Robolectric.buildActivity(Part_Time_Q_A_Details2Activity::class.java, intent).setup().get()
        val zan = page.findViewById<TextView>(R.id.tv_zan)
        val collect = page.findViewById<TextView>(R.id.tv_collect)
        page.findViewById<View>(R.id.btn_zan).performClick()
        page.findViewById<View>(R.id.btn_collect).performClick()
        // One click each adds one: 12 becomes 13 and 80 becomes 81.
        assertEquals("13" to "81", zan.text.toString() to collect.text.toString())
        page.findViewById<View>(R.id.btn_zan).performClick()
        page.findViewById<View>(R.id.btn_collect).performClick()
        // A second click toggles each count back to its loaded value, to 12 and 80 and not on to
        // 14 and 82.
        assertEquals("12" to "80", zan.text.toString() to collect.text.toString())
        page.finish()
    }

    @Test
    fun joinFormRefusesABlankName() {
        val form = Robolectric.buildActivity(Part_Time_JoinWeActivity::class.java).setup().get()
        // A name of only spaces counts as blank; the contact is filled, so only the name check can
        // raise the toast.
        form.findViewById<EditText>(R.id.et_name).setText("   ")
        form.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入您的称呼!", ShadowToast.getTextOfLatestToast())
        // The refusal keeps the form open.
        assertFalse(form.isFinishing)
        form.finish()
    }

    @Test
    fun theAssistantShowsAKeptMessageOnlyWithItsTime() {
        val cache = ACache.get(AppDriver.app)
        // ACache keeps the message between launches; at first no time is stored with it.
        cache.put("msg", "在吗")
        var chat = Robolectric.buildActivity(Part_Time_OfficialAssistantActivity::class.java).setup().get()
        // Without a stored time, the kept message is not shown at all.
        assertEquals("no time kept: nothing shown", View.GONE, chat.findViewById<View>(R.id.layout_reply).visibility)
        chat.finish()
        // With both a message and a time stored, a new launch shows the reply row with both.
        cache.put("time", "09:30")
        chat = Robolectric.buildActivity(Part_Time_OfficialAssistantActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.layout_reply).visibility)
        assertEquals("在吗", chat.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertEquals("09:30", chat.findViewById<TextView>(R.id.tv_time).text.toString())
        chat.finish()
    }

    @Test
    fun sideJobsOpenTheGeneralDetailsOrTheirWebPage() {
        serverWithTabs()
        val main = PartTimeSteps.main()
        val tab = PartTimeSteps.openTab(main, PartTimeSteps.AVOCATION_TAB, Part_Time_AvocationFragment::class.java)
        val list = tab.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecycleView)
        // Row 1 opens the general details page, whose title and text are checked.
        PartTimeSteps.tapRow(list, 1)
        val details = PartTimeSteps.next<Part_Time_AvocationDetailsActivity>()
        assertEquals("社区团购团长", details.title.toString())
        assertTrue(AppDriver.screenTexts(details).any { it.startsWith("零门槛副业项目") })
        PartTimeSteps.tapRow(list, 2)
        val web = PartTimeSteps.next<Part_Time_WebActivity>()
        assertEquals("兼职防骗指南", web.title.toString())
        // The url extra of this row holds HTML starting with "<h3>", not an address.
        assertTrue(web.intent.getStringExtra("url")!!.startsWith("<h3>"))
    }

    @Test
    fun thePublishMenuCancelOpensNothing() {
        serverWithTabs()
        val home = PartTimeSteps.openFeed(PartTimeSteps.main())
        // The publish button opens a dialog menu, read back through ShadowDialog.
        home.requireView().findViewById<View>(R.id.btn_publish).performClick()
        AppDriver.settle(300)
        val menu = ShadowDialog.getLatestDialog()
        menu.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(menu.isShowing)
        // After cancel the menu is dismissed, and no activity starts within 500 ms.
        assertNull(AppDriver.nextActivity(500))
    }
}
