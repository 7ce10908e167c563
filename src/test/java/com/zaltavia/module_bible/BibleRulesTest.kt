/*
 * Checks the bible module inside a Robolectric app. It covers the copier that installs the bundled
 * bible.db, the DAO queries by testament, chapter and verse, the daily-verse cache held in three
 * SPUtils keys, the bounds of the details screen, and the ARouter routes to the bible home. Every
 * test first clears the module singletons through BibleSteps.reset, so the DAO opens this test's
 * database. Every activity a test builds is added to opened so that close() can tear them down.
 * The daily-verse tests seed the three preference keys before home() builds the activity, because
 * the assertions compare the shown views against those seeded values.
 */
package com.zaltavia.module_bible

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.AppDriver
import com.zaltavia.frame.common.provider.BibleService
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_bible.fragment.HomeFragment
import com.zaltavia.module_bible.utils.DbAssetCopier
import com.zaltavia.module_db.dao.DaoMaster
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import com.zaltavia.module_bible.MainActivity as BibleMainActivity

/** The rules the bible jobs rest on: the bundled database, the daily verse's cache and draws, the reader's bounds, the routes. */
@RunWith(RobolectricTestRunner::class)
class BibleRulesTest {
    /**
     * Controllers the tests built, appended in build order so close() can pause, stop and destroy
     * each in reverse.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, used to backdate the verse stamp and
     * to bound today's stamp.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun reset() {
        // Drops the cached DAO manager and view-model factory, so this test's app and database are
        // used instead of an earlier test's.
        BibleSteps.reset()
    }

    @After
    fun close() {
        // Reversed, so the most recently built screen is destroyed first.
        for (c in opened.reversed()) {
            try {
                // A RuntimeException from one controller is swallowed so the remaining controllers
                // still close and closeAll still runs.
                c.pause().stop().destroy()
            } catch (e: RuntimeException) {
                // already destroyed
            }
        }
        AppDriver.closeAll()
    }

    /**
     * The app's path for bible.db, which is the same file the copier writes and the DAO reads.
     */
    private fun dbFile(): File = AppDriver.app.getDatabasePath("bible.db")

    /** The bible home as the route /moduleBible/BibleMainActivity hosts it, with its verse views. */
    private fun home(): HomeFragment {
        // setup() takes the activity through create, start and resume so that its fragments
        // attach.
        val c = Robolectric.buildActivity(BibleMainActivity::class.java).setup()
        opened += c
        var home: HomeFragment? = null
        // Polls for up to 5000 ms until a HomeFragment with a view exists; the lambda keeps the
        // last match in home for use after the wait.
        AppDriver.waitFor(5000) {
            home = BibleSteps.find(c.get().supportFragmentManager, HomeFragment::class.java)
            home?.view != null
        }
        assertNotNull("the bible home is shown", home)
        // A further second lets the verse views be filled before callers read them.
        AppDriver.settle(1000)
        return home!!
    }

    private fun sentence(home: HomeFragment) = home.requireView().findViewById<TextView>(R.id.tv_daily_sentence).text.toString()
    private fun provenance(home: HomeFragment) = home.requireView().findViewById<TextView>(R.id.tv_provenance).text.toString()

    @Test
    fun theBundledDatabaseIsCopiedOnceWithTheSchemaVersionOfTheOpenHelper() {
        // The test relies on starting with no bible.db at all.
        assertFalse(dbFile().exists())
        DbAssetCopier.copyDatabase("bible.db")
        assertTrue(dbFile().isFile)
        // The copy goes through a .tmp sibling, and that sibling must be gone once the copy
        // returns.
        assertFalse("no half-copied file is left", File(dbFile().path + ".tmp").exists())
        // Opened read-only, so reading the version cannot change the file.
        val db = SQLiteDatabase.openDatabase(dbFile().path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            assertEquals("DevOpenHelper then neither creates nor drops", DaoMaster.SCHEMA_VERSION, db.version)
        } finally {
            db.close()
        }

        // an existing file is kept as it is
        dbFile().writeText("kept")
        // Copying again over a file that only holds plain text leaves the text untouched, so the
        // copier looks only at whether the file exists.
        DbAssetCopier.copyDatabase("bible.db")
        assertEquals("kept", dbFile().readText())
    }

    @Test
    fun aMissingAssetFails() {
        // An asset name with no match throws IOException and leaves no database file of that name
        // behind.
        assertThrows(IOException::class.java) { DbAssetCopier.copyDatabase("no_such.db") }
        assertFalse(AppDriver.app.getDatabasePath("no_such.db").exists())
    }

    @Test
    fun booksAndVersesAreQueriedByTestamentChapterAndVerse() {
        DbAssetCopier.copyDatabase("bible.db")
        val dao = BibleSteps.dao()
        // The testament is a string: "0" gives the old books and "1" the new, in the order of
        // OLD_BOOKS and NEW_BOOKS.
        assertEquals(BibleSteps.OLD_BOOKS, dao.queryBibleIds("0").map { it.fullName })
        assertEquals(BibleSteps.NEW_BOOKS, dao.queryBibleIds("1").map { it.fullName })
        assertTrue("an unknown testament has no books", dao.queryBibleIds("2").isEmpty())
        // The first new-testament book has sn 43, and its chapterNumber comes back as a string.
        val john = dao.queryBibleIds("1")[0]
        assertEquals(43L, john.sn)
        assertEquals("2", john.chapterNumber)
        // Book and chapter are passed as strings; chapter 1 of book 43 yields verses 1 to 5 in
        // order, and the result is non-null even when empty.
        assertEquals(listOf("1", "2", "3", "4", "5"), dao.queryBiblesByChapter("43", "1")!!.map { it.verseSN })
        assertTrue("chapter 0 does not exist", dao.queryBiblesByChapter("43", "0")!!.isEmpty())
        // queryBiblesByVerse narrows the result to one verse, and its first row's lection holds
        // the verse text.
        assertEquals("太初有道，道与神同在，道就是神。", dao.queryBiblesByVerse("43", "1", "1")!![0].lection)
        assertTrue("verse 0 does not exist", dao.queryBiblesByVerse("43", "1", "0")!!.isEmpty())
    }

    @Test
    fun theVerseOfTheDayIsReusedOnTheSameDay() {
        val sp = SPUtils.getInstance()
        // A stamp of the current time counts as today, so the cached sentence and provenance must
        // be shown as seeded and the stamp left unchanged.
        val stamp = System.currentTimeMillis()
        sp.put("key_is_frist_time", stamp)
        sp.put("key_daily_sentence", "缓存的经文")
        sp.put("key_provenance", "诗篇 1:1")
        val home = home()
        assertEquals("缓存的经文", sentence(home))
        assertEquals("诗篇 1:1", provenance(home))
        assertEquals(stamp, sp.get("key_is_frist_time", 0L))
    }

    @Test
    fun aVerseOfAnotherDayIsDrawnAgainFromChapterAndVerseOne() {
        DbAssetCopier.copyDatabase("bible.db") // copied on the first day
        val sp = SPUtils.getInstance()
        // A stamp two days back (now − 172,800,000 ms) falls on another day at any clock hour, so
        // the cache is stale and a verse is drawn from the database.
        sp.put("key_is_frist_time", System.currentTimeMillis() - 2 * day)
        sp.put("key_daily_sentence", "昨天的经文")
        sp.put("key_provenance", "诗篇 1:1")
        val home = home()
        assertNotEquals("昨天的经文", sentence(home))
        assertTrue(sentence(home).isNotEmpty())
        // The provenance must match "book chapter:verse"; for example, "X 1:3" gives chapter 1 and
        // verse 3, and both must be at least 1.
        val m = Regex("(.+) (\\d+):(\\d+)").matchEntire(provenance(home))!!
        assertTrue(m.groupValues[2].toInt() >= 1 && m.groupValues[3].toInt() >= 1)
        // The stamp must now lie within the last day, which proves the draw replaced the
        // two-day-old time.
        assertTrue("today is stamped", System.currentTimeMillis() - sp.get("key_is_frist_time", 0L) < day)
        // The drawn sentence is written back to the cache as well.
        assertEquals(sentence(home), sp.get("key_daily_sentence", ""))
    }

    @Test
    fun anEmptyCacheOfTodayIsDrawnAgain() {
        DbAssetCopier.copyDatabase("bible.db")
        val sp = SPUtils.getInstance()
        sp.put("key_is_frist_time", System.currentTimeMillis())
        // An empty cached sentence forces a draw even when the stamp is today's.
        sp.put("key_daily_sentence", "")
        sp.put("key_provenance", "诗篇 1:1")
        val home = home()
        assertTrue("a verse is drawn", sentence(home).isNotEmpty())
        assertEquals(sentence(home), sp.get("key_daily_sentence", ""))
    }

    @Test
    fun aBibleWithoutBooksShowsNoVerseAndNoBooks() {
        // a bible.db with the tables and no rows is already there: the copier keeps it
        DaoMaster.DevOpenHelper(AppDriver.app, "bible.db", null).writableDatabase.close()
        val home = home()
        assertEquals("", sentence(home))
        assertEquals("", provenance(home))
        // With nothing to draw, the stamp stays at the default 0 instead of being set to today.
        assertEquals("nothing is stamped", 0L, SPUtils.getInstance().get("key_is_frist_time", 0L))
        // The book grid lives in a child fragment, so each child's RecyclerView is collected and
        // the first must be empty.
        val grid = home.childFragmentManager.fragments.mapNotNull { it.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView) }
        assertTrue(grid.isNotEmpty())
        assertEquals(0, grid[0].adapter!!.itemCount)
    }

    @Test
    fun aOneChapterBookStopsAtBothEnds() {
        DbAssetCopier.copyDatabase("bible.db")
        val intent = Intent(AppDriver.app, BibleDetailsActivity::class.java)
            .putExtra("obj", arrayOf<Any?>(19L, "诗篇", "1"))
        val c = Robolectric.buildActivity(BibleDetailsActivity::class.java, intent).setup()
        opened += c
        val screen = c.get()
        assertEquals("诗篇", screen.title.toString())
        val content = screen.findViewById<TextView>(R.id.tv_content)
        // The chapter text splits into exactly three newline-separated parts.
        assertEquals(3, content.text.toString().split("\n").size)
        // Moving next from the only chapter does not move; it only shows the last-chapter toast.
        screen.findViewById<android.view.View>(R.id.btnNextChapter).performClick()
        AppDriver.settle(200)
        assertEquals("已经是最后一章了。", ShadowToast.getTextOfLatestToast())
        // Moving back from chapter 1 also stays put and shows its own toast, and the label and
        // text afterwards still show chapter 1.
        screen.findViewById<android.view.View>(R.id.btnLastChapter).performClick()
        AppDriver.settle(200)
        assertEquals("已经是第一章了。", ShadowToast.getTextOfLatestToast())
        assertEquals("第1章", screen.findViewById<TextView>(R.id.tvChapterSN).text.toString())
        // Content lines take the form "n. text", so the text starts with verse 1.
        assertTrue(content.text.toString().startsWith("1. 不从恶人的计谋"))
    }

    @Test
    fun theRoutesReachTheBibleHome() {
        // The local server backs the app start, and the finally block stops it even when an
        // assertion fails.
        val server = LocalServer.start()
        try {
            val main = AppDriver.startToMain()
            // The service is looked up by its interface type, not by a path, and its fragment must
            // be this module's HomeFragment.
            val provider = ARouter.getInstance().navigation(BibleService::class.java)
            assertNotNull("BibleService is found by type", provider)
            assertTrue(provider.fragment is HomeFragment)
            // The route, opened from the main shell, must reach this module's MainActivity, which
            // is imported as BibleMainActivity to tell it apart from the core one.
            val screen = AppDriver.openRoute(main, "/moduleBible/BibleMainActivity")
            assertTrue("the route opens the bible screen, not $screen", screen is BibleMainActivity)
            AppDriver.waitFor(5000) {
                BibleSteps.find((screen as BibleMainActivity).supportFragmentManager, HomeFragment::class.java)?.view != null
            }
            assertNotNull(BibleSteps.find((screen as BibleMainActivity).supportFragmentManager, HomeFragment::class.java))
        } finally {
            AppDriver.closeAll()
            server.stop()
        }
    }
}
