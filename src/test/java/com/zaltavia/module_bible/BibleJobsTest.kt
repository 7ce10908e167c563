/*
 * Checks five user jobs of the bible module under Robolectric: the testament book grids, the daily
 * verse in the home header, chapter turning and tinting in the reader, the John books lists with a
 * catalogue, and a prayer list with its details. Before each test BibleSteps.reset() is called, a
 * new LocalServer starts and withBibleTab gives it a navigation with the bible tab. Screens opened
 * by taps are picked up through AppDriver.nextActivity or found in fragment managers. Titles, row
 * counts and verse texts are compared with fixed values, with BibleSteps' book lists or with the
 * app's DAO.
 */
package com.zaltavia.module_bible

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_bible.fragment.JohnBooksFragment
import com.zaltavia.module_bible.fragment.JohnBooksListFragment
import com.zaltavia.module_bible.fragment.PrayFragment
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** One test per job of module_bible, each reached from the launcher through the bible tab. */
@RunWith(RobolectricTestRunner::class)
class BibleJobsTest {
    /**
     * Assigned in startServer; stop() stops it after the app's screens are closed.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // reset() is called before the server starts, so each test begins from the same stored
        // state.
        BibleSteps.reset()
        server = LocalServer.start()
        BibleSteps.withBibleTab(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the bible tab shows the Old and New Testament tabs, each a grid of its books. */
    @Test
    fun bibleTabListsTheBooksOfEachTestament() {
        val home = BibleSteps.openBibleTab(BibleSteps.main())
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // Exactly two testament tabs, whose titles are compared as plain text.
        assertEquals(2, tabs.tabCount)
        assertEquals("旧约", tabs.getTitleView(0).text.toString())
        assertEquals("新约", tabs.getTitleView(1).text.toString())

        val old = BibleSteps.bookGrid(home, 0)
        // The whole list of names is compared, so both order and count must match OLD_BOOKS.
        assertEquals(BibleSteps.OLD_BOOKS, BibleSteps.bookNames(old))
        // The grid may not be laid out yet; if the first holder is still missing after 3000 ms,
        // the `!!` on the next line fails.
        AppDriver.waitFor(3000) { old.findViewHolderForAdapterPosition(0) != null }
        val cell = old.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_name)
        assertEquals("创世记", cell.text.toString())

        assertEquals(BibleSteps.NEW_BOOKS, BibleSteps.bookNames(BibleSteps.bookGrid(home, 1)))
    }

    /** Job 2: the home header shows a verse of the bible with its "book chapter:verse", kept for the day. */
    @Test
    fun homeShowsADailyVerseAndKeepsItForTheDay() {
        val home = BibleSteps.openBibleTab(BibleSteps.main())
        val sentence = home.requireView().findViewById<TextView>(R.id.tv_daily_sentence)
        val provenance = home.requireView().findViewById<TextView>(R.id.tv_provenance)
        // The verse is filled asynchronously, so the test polls for up to 8000 ms before reading
        // either view.
        assertTrue("a daily verse is shown", AppDriver.waitFor(8000) { sentence.text.isNotEmpty() })

        // matchEntire needs the whole text to fit. For example "创世记 1:3" gives book "创世记", chapter
        // "1" and verse "3"; the greedy (.+) takes everything before the last " digits:digits".
        val m = Regex("(.+) (\\d+):(\\d+)").matchEntire(provenance.text.toString())
        assertNotNull("provenance reads \"book c:v\": ${provenance.text}", m)
        val (bookName, chapter, verse) = m!!.destructured
        val dao = BibleSteps.dao()
        // The book is looked up by full name across both testaments ("0" and "1"); first throws if
        // no book matches.
        val book = (dao.queryBibleIds("0") + dao.queryBibleIds("1")).first { it.fullName == bookName }
        // Chapters are 1-based and bounded by the book's chapterNumber; verses need only be at
        // least 1.
        assertTrue("chapters count from 1", chapter.toInt() in 1..book.chapterNumber.toInt())
        assertTrue("verses count from 1", verse.toInt() >= 1)
        // The DAO is queried with the book's sn and the parsed chapter and verse strings; the
        // first row's lection must equal the shown sentence exactly.
        assertEquals(dao.queryBiblesByVerse(book.sn.toString(), chapter, verse)!![0].lection, sentence.text.toString())

        val sp = SPUtils.getInstance()
        // The shown verse and provenance must also be stored under these SPUtils keys, along with
        // a positive day stamp; the key names are used exactly as the app spells them.
        assertEquals(sentence.text.toString(), sp.get("key_daily_sentence", ""))
        assertEquals(provenance.text.toString(), sp.get("key_provenance", ""))
        assertTrue("the day is stamped", sp.get("key_is_frist_time", 0L) > 0L)
    }

    /** Job 3: tapping a book opens its first chapter; the buttons turn chapters within bounds; the switch tints the page. */
    @Test
    fun tappingABookOpensItsChaptersToRead() {
        val home = BibleSteps.openBibleTab(BibleSteps.main())
        // Taps the first cell of the Old Testament grid, which the previous test shows is 创世记.
        BibleSteps.tapRow(BibleSteps.bookGrid(home, 0), 0)
        val screen = AppDriver.nextActivity(5000)
        assertTrue("the reader opens, not $screen", screen is BibleDetailsActivity)
        screen as BibleDetailsActivity
        assertEquals("创世记", screen.title.toString())
        val chapter = screen.findViewById<TextView>(R.id.tvChapterSN)
        val content = screen.findViewById<TextView>(R.id.tv_content)
        assertEquals("第1章", chapter.text.toString())
        // Chapter 1 has five lines, split on "\n" and numbered from "1. ".
        var lines = content.text.toString().split("\n")
        assertEquals(5, lines.size)
        assertEquals("1. 起初，神创造天地。", lines[0])
        assertTrue(lines[4].startsWith("5. 神称光为"))

        // The chapter buttons update the views during performClick, so no settle is needed; only
        // the toast checks wait 300 ms.
        screen.findViewById<View>(R.id.btnNextChapter).performClick()
        assertEquals("第2章", chapter.text.toString())
        lines = content.text.toString().split("\n")
        assertEquals(listOf("1. 天地万物都造齐了。"), lines.take(1))
        assertEquals(3, lines.size)

        // From chapter 2, next is refused with a toast and the chapter stays, so this book holds
        // two chapters in the data used here.
        screen.findViewById<View>(R.id.btnNextChapter).performClick()
        AppDriver.settle(300)
        assertEquals("已经是最后一章了。", ShadowToast.getTextOfLatestToast())
        assertEquals("第2章", chapter.text.toString())

        // Going back restores chapter 1's first line; a second back at chapter 1 gives the
        // first-chapter toast.
        screen.findViewById<View>(R.id.btnLastChapter).performClick()
        assertEquals("第1章", chapter.text.toString())
        assertEquals("1. 起初，神创造天地。", content.text.toString().split("\n")[0])
        screen.findViewById<View>(R.id.btnLastChapter).performClick()
        AppDriver.settle(300)
        assertEquals("已经是第一章了。", ShadowToast.getTextOfLatestToast())

        // Setting isChecked fires the switch's listener, which tints both the page and the toolbar
        // #FAF8EB; on uncheck, only the page is checked for a return to white.
        screen.findViewById<CompoundButton>(R.id.swt_fy).isChecked = true
        val page = screen.findViewById<View>(R.id.background)
        assertEquals(Color.parseColor("#FAF8EB"), (page.background as ColorDrawable).color)
        assertEquals(Color.parseColor("#FAF8EB"), (screen.findViewById<View>(R.id.toolbar).background as ColorDrawable).color)
        screen.findViewById<CompoundButton>(R.id.swt_fy).isChecked = false
        assertEquals(Color.WHITE, (page.background as ColorDrawable).color)
    }

    /** Job 4: the home title opens the John books (four tabs of lists); a row opens its catalogue. */
    @Test
    fun titleOpensJohnBooksAndARowItsCatalogue() {
        val home = BibleSteps.openBibleTab(BibleSteps.main())
        home.requireView().findViewById<View>(R.id.tv_title).performClick()
        val books = AppDriver.nextActivity(5000)
        assertTrue("John books open, not $books", books is JohnBooksActivity)
        books as JohnBooksActivity
        var rows: RecyclerView? = null
        // Polls until a JohnBooksListFragment has a list with rows; rows keeps the list from the
        // last poll.
        AppDriver.waitFor(5000) {
            val page = BibleSteps.find(books.supportFragmentManager, JohnBooksListFragment::class.java)
            rows = page?.view?.findViewById(R.id.mRecyclerView)
            (rows?.adapter?.itemCount ?: 0) > 0
        }
        val pager = BibleSteps.find(books.supportFragmentManager, JohnBooksFragment::class.java)!!
        assertEquals(4, pager.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs).tabCount)
        assertNotNull("the first page shows its list", rows)
        // The first page must list exactly nine rows.
        assertEquals(9, rows!!.adapter!!.itemCount)

        BibleSteps.tapRow(rows!!, 0)
        val catalogue = AppDriver.nextActivity(5000)
        assertTrue("the catalogue opens, not $catalogue", catalogue is JohnBookCatalogueActivity)
        catalogue as JohnBookCatalogueActivity
        // The catalogue for the first row gets an "obj" extra that is an empty string, not a
        // missing one.
        assertEquals("", catalogue.intent.getStringExtra("obj"))
        // Read without waiting, so the catalogue's three entries must be present as soon as
        // nextActivity returns.
        assertEquals(3, catalogue.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
    }

    /** Job 5: prayers (nothing in the app starts PrayActivity, so it is started as its class): a row opens its details. */
    @Test
    fun prayListOpensPrayerDetails() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        val controller = Robolectric.buildActivity(PrayActivity::class.java).setup()
        try {
            val pray: Activity = controller.get()
            AppDriver.settle(500)
            val fragment = BibleSteps.find((pray as PrayActivity).supportFragmentManager, PrayFragment::class.java)
            assertNotNull("PrayActivity shows PrayFragment", fragment)
            val rows = fragment!!.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            assertEquals(3, rows.adapter!!.itemCount)
            // Tapping the second prayer must open PrayDetailsActivity with three rows.
            BibleSteps.tapRow(rows, 1)
            val details = AppDriver.nextActivity(5000)
            assertTrue("prayer details open, not $details", details is PrayDetailsActivity)
            assertEquals(3, details!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        } finally {
            // The activity was built here rather than by the app, so it is paused, stopped and
            // destroyed here, even when an assertion fails.
            controller.pause().stop().destroy()
        }
    }
}
