/*
 * Drives the part-time module's screens from the launcher: it opens a 副业 tab through
 * PartTimeSteps, acts on the tab's rows or buttons, and then checks texts, toasts, cached values
 * and which screen opened next. PartTimeSteps.reset runs before each test, ahead of the server and
 * the navigation. A chain of screens is followed with PartTimeSteps.next<T>(), which hands back
 * the screen a tap started, typed as T. Each tap is therefore followed by next before the test
 * goes on. Toasts are read from ShadowToast, which gives the latest toast only.
 */
package com.zaltavia.module_part_time

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.frame.common.base.ACache
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.adapter.Part_Time_HomeHotAdapter
import com.zaltavia.module_part_time.adapter.Part_Time_HomeIdeaAdapter
import com.zaltavia.module_part_time.adapter.Part_Time_HomeQ_A_Adapter
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationFragment
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationPrivateLetterFragment
import com.zaltavia.module_part_time.fragment.Part_Time_MineFragment
import com.zaltavia.module_part_time.fragment.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One test per job of module_part_time, each reached from the launcher through the 副业 tabs. */
@RunWith(RobolectricTestRunner::class)
class PartTimeJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // Order: reset first, then a new server, then the tabs on that server.
        PartTimeSteps.reset()
        server = LocalServer.start()
        PartTimeSteps.withPartTimeTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the feed tab shows 热门 (first page of articles), 想法 and 问答 from the bundled database. */
    @Test
    fun homeFeedShowsArticlesIdeasAndQuestions() {
        val home = PartTimeSteps.openFeed(PartTimeSteps.main())
        val hot = PartTimeSteps.feedList(home, 0)
        // HOT_PAGE_1 lists the first page's titles in order, so a change in page size or order
        // fails here.
        assertEquals(PartTimeSteps.HOT_PAGE_1, (hot.adapter as Part_Time_HomeHotAdapter).data.map { it.title })
        // The adapter holds its data before layout, so the row view is waited for before its texts
        // are read.
        AppDriver.waitFor(3000) { hot.findViewHolderForAdapterPosition(0) != null }
        val row = hot.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("下班后做什么副业最靠谱", row.findViewById<TextView>(R.id.item_title).text.toString())
        // Checking the bound view covers the adapter's formatting of the counts, not only the
        // data.
        assertEquals("120赞同 · 10评论", row.findViewById<TextView>(R.id.item_desc).text.toString())

        val ideas = PartTimeSteps.feedList(home, 1)
        assertEquals(PartTimeSteps.IDEA_AUTHORS, (ideas.adapter as Part_Time_HomeIdeaAdapter).data.map { it.author })
        val questions = PartTimeSteps.feedList(home, 2)
        assertEquals(PartTimeSteps.QUESTIONS, (questions.adapter as Part_Time_HomeQ_A_Adapter).data.map { it.question.title })
    }

    /** Job 2: a feed row opens its article: title, counts, comments; like toggles the count; a comment is sent for review. */
    @Test
    fun articleOpensWithItsContentAndLikeToggles() {
        val home = PartTimeSteps.openFeed(PartTimeSteps.main())
        // Row 1 is the second article of 热门, and it opens as a Part_Time_HomeIdeaDetailsActivity.
        PartTimeSteps.tapRow(PartTimeSteps.feedList(home, 0), 1)
        val page = PartTimeSteps.next<Part_Time_HomeIdeaDetailsActivity>()
        assertEquals("宝妈在家能做的五种兼职", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("127赞 · 21收藏", page.findViewById<TextView>(R.id.tv_desc).text.toString())
        assertEquals("评论 11", page.findViewById<TextView>(R.id.tv_comment_title).text.toString())
        val zan = page.findViewById<TextView>(R.id.tv_zan)
        page.findViewById<View>(R.id.btn_zan).performClick()
        // One tap raises 127 to 128 and a second takes it back, so the button toggles rather than
        // counting up.
        assertEquals("128", zan.text.toString())
        page.findViewById<View>(R.id.btn_zan).performClick()
        assertEquals("127", zan.text.toString())

        val follow = page.findViewById<TextView>(R.id.toolbar_add_attention)
        follow.performClick()
        assertEquals("已关注", follow.text.toString())

        val box = page.findViewById<EditText>(R.id.text_comments)
        box.setText("写得好")
        // Only an Enter ACTION_UP is sent; the comment box submits on it and clears its text.
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        AppDriver.settle(300)
        assertEquals("评论审核中....", ShadowToast.getTextOfLatestToast())
        assertEquals("", box.text.toString())
    }

    /** Job 3: a question opens with its asker and answers; an answer opens with its counts. */
    @Test
    fun questionOpensWithAnswersAndAnAnswerPage() {
        val home = PartTimeSteps.openFeed(PartTimeSteps.main())
        PartTimeSteps.tapRow(PartTimeSteps.feedList(home, 2), 0)
        val q = PartTimeSteps.next<Part_Time_Q_A_DetailsActivity>()
        assertEquals("上班族适合做什么副业？", q.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("副业小白", q.findViewById<TextView>(R.id.header_tv_name).text.toString())
        assertTrue(q.findViewById<TextView>(R.id.header_tv_desc).text.startsWith("2回答·"))
        val answers = q.findViewById<RecyclerView>(R.id.mRecycleView)
        // Answer authors come from each item's user.uname in the activity's adapter.
        assertEquals(listOf("副业研究所", "阿明"), q.adapter.data.map { it.user.uname })

        PartTimeSteps.tapRow(answers, 2) // the header is row 0
        val a = PartTimeSteps.next<Part_Time_Q_A_Details2Activity>()
        assertEquals("12", a.findViewById<TextView>(R.id.tv_zan).text.toString())
        assertEquals("12赞 · 80收藏", a.findViewById<TextView>(R.id.tv_desc).text.toString())
        assertEquals("评论 2", a.findViewById<TextView>(R.id.tv_comment_title).text.toString())
        // The comment list holds 3 items while its title reads 评论 2.
        assertEquals(3, a.findViewById<RecyclerView>(R.id.mCommentRv).adapter!!.itemCount)
    }

    /** Job 4: the 创业 tab lists side jobs; one opens its details, whose consult button opens the join form. */
    @Test
    fun sideJobDetailsAndConsult() {
        val tab = PartTimeSteps.openTab(PartTimeSteps.main(), PartTimeSteps.AVOCATION_TAB, Part_Time_AvocationFragment::class.java)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.mRecycleView)
        // Three side jobs in a fixed order; row 0, 鲸骑19元服装, is the one opened.
        assertEquals(listOf("鲸骑19元服装", "社区团购团长", "兼职防骗指南"), tab.adapter.data.map { it.title })
        PartTimeSteps.tapRow(list, 0)
        val details = PartTimeSteps.next<Part_Time_AvocationDetailsActivity>()
        // The details screen uses the job's title as its activity title.
        assertEquals("鲸骑19元服装", details.title.toString())
        // screenTexts collects the screen's texts; the body only has to start with the job's own
        // opening words.
        assertTrue(AppDriver.screenTexts(details).any { it.startsWith("鲸骑19元服装：平台统一供货") })
        details.findViewById<View>(R.id.btn_consult).performClick()
        // Calling next with nothing after it checks only that the consult button started the join
        // form.
        PartTimeSteps.next<Part_Time_JoinWeActivity>()
    }

    /** Job 5: the join form asks for a name and a contact, then confirms and closes. */
    @Test
    fun joinFormNeedsNameAndContact() {
        val tab = PartTimeSteps.openTab(PartTimeSteps.main(), PartTimeSteps.MINE_TAB, Part_Time_MineFragment::class.java)
        tab.requireView().findViewById<View>(R.id.btn_mine_join).performClick()
        val form = PartTimeSteps.next<Part_Time_JoinWeActivity>()
        form.findViewById<EditText>(R.id.et_name).setText("小张")
        // With a name but no contact, the form refuses with a toast and stays open.
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入您的联系方式!", ShadowToast.getTextOfLatestToast())
        assertTrue(!form.isFinishing)
        form.findViewById<EditText>(R.id.et_contact).setText("13800000000")
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("我们将尽快联系你", ShadowToast.getTextOfLatestToast())
        // With both fields set, the form confirms with a toast and finishes itself.
        assertTrue(form.isFinishing)
    }

    /** Job 6: the private-letters tab opens @我的, 评论 and 赞, each telling that there is no message yet. */
    @Test
    fun privateLettersHubOpensItsLists() {
        val main = PartTimeSteps.main()
        val hub = PartTimeSteps.openTab(main, PartTimeSteps.LETTER_TAB, Part_Time_AvocationPrivateLetterFragment::class.java)
        // The hub fragment stays reachable through hub, so each button is tapped in turn without
        // going back.
        hub.requireView().findViewById<View>(R.id.btn_at_i).performClick()
        val at = PartTimeSteps.next<Part_Time_At_MineActivity>()
        // The @我的 screen shows exactly its title and the empty note, so any extra row would break
        // the list equality.
        assertEquals(listOf("@我的", "暂无消息"), AppDriver.screenTexts(at))
        hub.requireView().findViewById<View>(R.id.btn_comment).performClick()
        assertEquals("评论", PartTimeSteps.next<Part_Time_CommentActivity>().findViewById<TextView>(R.id.tv_title).text.toString())
        hub.requireView().findViewById<View>(R.id.btn_dianzan).performClick()
        assertEquals("赞", PartTimeSteps.next<Part_Time_ZanActivity>().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    /** Job 7: a message to the official assistant is shown with its time and the reply, kept, and only one is taken. */
    @Test
    fun messageToTheOfficialAssistant() {
        val hub = PartTimeSteps.openTab(PartTimeSteps.main(), PartTimeSteps.LETTER_TAB, Part_Time_AvocationPrivateLetterFragment::class.java)
        hub.requireView().findViewById<View>(R.id.btn_assistant).performClick()
        val chat = PartTimeSteps.next<Part_Time_OfficialAssistantActivity>()
        // The reply area starts hidden and appears only after a first message.
        assertEquals(View.GONE, chat.findViewById<View>(R.id.layout_reply).visibility)
        val edit = chat.findViewById<EditText>(R.id.mEdit)
        edit.setText("怎么提现？")
        // IME_ACTION_SEND is the keyboard's send action, which the chat handles in place of a send
        // button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.layout_reply).visibility)
        assertEquals("怎么提现？", chat.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertEquals("内容审核中。", ShadowToast.getTextOfLatestToast())
        // ACache stores the sent text under "msg" and the shown time under "time"; the stored time
        // must equal the one on screen.
        assertEquals("怎么提现？", ACache.get(chat).getAsString("msg"))
        assertEquals(chat.findViewById<TextView>(R.id.tv_time).text.toString(), ACache.get(chat).getAsString("time"))

        edit.setText("还在吗")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // A second message is refused while the first is pending, and the shown message stays the
        // first one.
        assertEquals("您已经发送过了，请耐心等待审核结果。", ShadowToast.getTextOfLatestToast())
        assertEquals("怎么提现？", chat.findViewById<TextView>(R.id.tv_msg).text.toString())
    }

    /** Job 8: the feed's publish button offers the kinds of post; the form's next step says it was submitted. */
    @Test
    fun publishAPost() {
        val home: HomeFragment = PartTimeSteps.openFeed(PartTimeSteps.main())
        home.requireView().findViewById<View>(R.id.btn_publish).performClick()
        AppDriver.settle(300)
        // showsText finds 发文章 in any window, which here is the publish menu dialog.
        assertTrue(AppDriver.showsText("发文章"))
        // The menu is the newest dialog, and its article button starts the blog form.
        val menu = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        menu.findViewById<View>(R.id.btn_public_article).performClick()
        val form = PartTimeSteps.next<Part_Time_Publish_BlogActivity>()
        // Next is tapped with the form left empty, and the success dialog still appears.
        form.findViewById<View>(R.id.toolbar_btn_next).performClick()
        AppDriver.settle(300)
        assertTrue(AppDriver.screenTexts(form).contains("发布成功"))
        // Tapping the dialog's OK closes the form.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(form.isFinishing)
    }

    /** Job 9: 我的 → 设置; its cancel-account entry opens the mine module's logout page. */
    @Test
    fun settingsOpenTheLogoutPage() {
        val mine = PartTimeSteps.openTab(PartTimeSteps.main(), PartTimeSteps.MINE_TAB, Part_Time_MineFragment::class.java)
        mine.requireView().findViewById<View>(R.id.btn_mine_set).performClick()
        val set = PartTimeSteps.next<Part_time_SetActivity>()
        // containsAll lets the settings screen hold other texts besides these three entries.
        assertTrue(AppDriver.screenTexts(set).containsAll(listOf("关于我们", "隐私政策", "注销账号")))
        set.findViewById<View>(R.id.btn_write_off).performClick()
        val next = AppDriver.nextActivity(5000)
        // The next screen is matched by its full class name in module_mine.
        assertEquals("com.zaltavia.module_mine.activity.LogoutActivity", next!!.javaClass.name)
    }

    /** Job 10: the module's launcher screen opens the module's four screens by their routes. */
    @Test
    fun launcherScreenOpensTheModuleScreens() {
        PartTimeSteps.main() // the app started (nothing in it starts this screen, so it is started as its class)
        // The screen is built directly and brought to resumed, and it is finished in finally even
        // when an assertion fails.
        val all = Robolectric.buildActivity(Part_Time_MainAllActivity::class.java).setup().get()
        try {
            all.findViewById<View>(R.id.btn1).performClick()
            val feed = PartTimeSteps.next<Part_Time_HomeMainActivity>()
            // Waiting for HomeFragment to have a view shows the feed screen really holds the feed.
            AppDriver.waitFor(5000) { PartTimeSteps.find(feed.supportFragmentManager, HomeFragment::class.java)?.view != null }
            all.findViewById<View>(R.id.btn2).performClick()
            val jobs = PartTimeSteps.next<Part_Time_AvocationActivity>()
            // Each screen is checked by one text it must show: a side job, the assistant row, the
            // settings entry.
            assertTrue(AppDriver.screenTexts(jobs).contains("鲸骑19元服装"))
            all.findViewById<View>(R.id.btn3).performClick()
            val letters = PartTimeSteps.next<Part_Time_PrivateLetterActivity>()
            assertTrue(AppDriver.screenTexts(letters).contains("官方小助手"))
            all.findViewById<View>(R.id.btn4).performClick()
            val mine = PartTimeSteps.next<Part_Time_MineActivity>()
            assertTrue(AppDriver.screenTexts(mine).contains("设置"))
        } finally {
            all.finish()
        }
    }
}
