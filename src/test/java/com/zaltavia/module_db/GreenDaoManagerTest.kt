/*
 * Exercises the local database through GreenDaoManager's instance for the test app: saving and
 * reading User rows with their search and collection lists, and building Bible tables with
 * DaoMaster directly. The user tests rest on rows being found by user_id, so a second save or
 * update of the same user changes the list in its one row instead of adding a row. The Bible test
 * opens its own database file through DevOpenHelper, inserts rows, reads them back with GreenDAO
 * query builders, and closes the helper at the end.
 */
package com.zaltavia.module_db

import com.zaltavia.AppDriver
import com.zaltavia.module_db.dao.BibleDao
import com.zaltavia.module_db.dao.BibleIDDao
import com.zaltavia.module_db.dao.DaoMaster
import com.zaltavia.module_db.entity.Bible
import com.zaltavia.module_db.entity.BibleID
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The local database as its callers use it: search history (caipu/e-commerce/micro-mall search
 * pages), collections (caipu details, video controller), and the Bible tables (module_bible).
 */
@RunWith(RobolectricTestRunner::class)
class GreenDaoManagerTest {
    /**
     * This is a getter, not a stored value, so every use calls getInstance with AppDriver's app.
     */
    private val db get() = GreenDaoManager.getInstance(AppDriver.app)

    @Test
    fun searchHistoryIsKeptPerUser() {
        // the search page: no row yet, so a new User is saved with the first search
        assertTrue(db.queryUser("7").isEmpty())
        val user = User()
        user.user_id = "7"
        user.searchList = arrayListOf(Search("鸡蛋"), Search("番茄"))
        db.saveUser(user)

        // Three query methods are used in these tests, each with a user id. Here they give one row
        // for "7" and none for "8".
        val again = db.queryUserById("7")
        assertEquals(1, again.size)
        assertEquals(listOf("鸡蛋", "番茄"), again[0].searchList.map { it.name })
        assertTrue(db.queryUsers("8").isEmpty())

        // cleared history is saved into the same row
        again[0].searchList = ArrayList()
        // Saving the fetched User again with an empty list must update that row: the count stays 1
        // and the list reads back empty.
        db.saveUser(again[0])
        assertEquals(1, db.queryUser("7").size)
        assertTrue(db.queryUser("7")[0].searchList.isEmpty())
    }

    @Test
    fun collectionsAreAddedAndRemovedThroughUpdateUser() {
        // the video controller: a fresh User (never saved) is updated with the first collection
        val user = User()
        user.user_id = "9"
        val c = Collection()
        c.contentId = 42L
        c.isVideo = true
        c.video = "http://video.example/42.mp4"
        c.isCollection = true
        c.title = "红烧肉"
        c.imgHeight = 600
        user.collectionList = arrayListOf(c)
        db.updateUser(user)

        val stored = db.queryUsers("9")
        assertEquals(1, stored.size)
        @Suppress("UNCHECKED_CAST")
        val list = stored[0].collectionList as ArrayList<Collection>
        assertEquals(42L, list[0].contentId)
        assertTrue(list[0].isVideo)
        assertEquals("http://video.example/42.mp4", list[0].video)
        assertEquals("红烧肉", list[0].title)
        assertEquals(600, list[0].imgHeight)

        // Removes by contentId and writes the shorter list back with updateUser. The row stays,
        // now holding an empty list.
        list.removeAll { it.contentId == 42L }
        stored[0].collectionList = list
        db.updateUser(stored[0])
        assertEquals(1, db.queryUser("9").size)
        assertTrue(db.queryUser("9")[0].collectionList.isEmpty())
    }

    @Test
    fun queryValuesAreParameters() {
        val user = User()
        user.user_id = "5"
        db.saveUser(user)
        // Quote and statement characters in the id are matched as plain text. Both strings find no
        // row, while the plain "5" still finds one.
        assertTrue(db.queryUser("5' OR '1'='1").isEmpty())
        assertTrue(db.queryUser("\"; DROP TABLE USER; --").isEmpty())
        assertEquals(1, db.queryUser("5").size)
        // A User saved without a search list reads back with a null searchList, not an empty one.
        assertNull(db.queryUser("5")[0].searchList)
    }

    @Test
    fun bibleBooksAndVersesAreFoundByTheirNumbers() {
        // Opens a separately named database file with a null cursor factory. The session below
        // gives both Bible DAOs.
        val helper = DaoMaster.DevOpenHelper(AppDriver.app, "bible-test.db", null)
        val session = DaoMaster(helper.writableDatabase).newSession()
        // The first argument is a null id. The asserts below read sn, fullName and NewOrOld, and
        // "1" marks the only book expected from the NewOrOld query.
        session.bibleIdDao.insert(BibleID(null, 1L, "创世记", "50", "0"))
        session.bibleIdDao.insert(BibleID(null, 40L, "马太福音", "28", "1"))
        // Bible rows hold volume, chapter and verse numbers as strings, then the text. Two verses
        // of chapter 1 and one of chapter 2 let the next query show that it filters on both
        // columns.
        session.bibleDao.insert(Bible(null, "1", "1", "1", "起初，神创造天地。"))
        session.bibleDao.insert(Bible(null, "1", "1", "2", "地是空虚混沌。"))
        session.bibleDao.insert(Bible(null, "1", "2", "1", "天地万物都造齐了。"))

        val newBooks = session.bibleIdDao.queryBuilder().where(BibleIDDao.Properties.NewOrOld.eq("1")).list()
        assertEquals(listOf("马太福音"), newBooks.map { it.fullName })
        assertEquals(40L, newBooks[0].sn)

        // The two conditions are combined, so chapter 2's verse is left out. The assert expects
        // verses "1" then "2".
        val chapter = session.bibleDao.queryBuilder()
            .where(BibleDao.Properties.VolumeSN.eq("1"), BibleDao.Properties.ChapterSN.eq("1")).list()
        assertEquals(listOf("1", "2"), chapter.map { it.verseSN })
        val verse = session.bibleDao.queryBuilder().where(
            BibleDao.Properties.VolumeSN.eq("1"), BibleDao.Properties.ChapterSN.eq("1"), BibleDao.Properties.VerseSN.eq("2")
        ).list()
        assertEquals("地是空虚混沌。", verse[0].lection)
        // A volume value with quotes in it is compared as plain text and matches nothing.
        assertTrue(session.bibleDao.queryBuilder().where(BibleDao.Properties.VolumeSN.eq("1' OR '1'='1")).list().isEmpty())
        helper.close()
    }
}
