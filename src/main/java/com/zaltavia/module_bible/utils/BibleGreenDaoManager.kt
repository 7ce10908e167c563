/*
 * Opens the bible.db database through greenDAO once per process and runs filtered reads on two
 * tables. getInstance caches a single manager built from the application context. The init block
 * opens a writable database, starts one DaoSession and keeps its BibleID and Bible DAOs, which
 * every query method uses. Each query adds equality conditions on string columns and returns the
 * full list of matching rows.
 */
package com.zaltavia.module_bible.utils

import android.content.Context
import com.zaltavia.module_db.dao.BibleDao
import com.zaltavia.module_db.dao.BibleIDDao
import com.zaltavia.module_db.dao.DaoMaster
import com.zaltavia.module_db.entity.Bible
import com.zaltavia.module_db.entity.BibleID

class BibleGreenDaoManager(ctx: Context) {

    companion object {

        private var instance: BibleGreenDaoManager? = null

        fun getInstance(ctx: Context): BibleGreenDaoManager {

            if (instance == null) {
                // The application context is passed on instead of the caller's, so the database
                // helper keeps that context rather than a caller's Activity.
                instance = BibleGreenDaoManager(ctx.applicationContext)
            }
            return instance!!
        }
    }

    private var bibleIDDao: BibleIDDao? = null
    private var bibleDao: BibleDao? = null

    init {

        val helper = DaoMaster.DevOpenHelper(ctx, "bible.db", null)

        // Getting the writable database here runs table creation or upgrade during construction,
        // on the calling thread.
        val database = helper.writableDatabase

        val daoMaster = DaoMaster(database)

        val daoSession = daoMaster.newSession()

        bibleIDDao = daoSession.bibleIdDao

        bibleDao = daoSession.bibleDao
    }

    /**
     * 通过新旧约查询
     */
    fun queryBibleIds(NewOrOld: String): MutableList<BibleID> {

        val queryBuilder = bibleIDDao!!.queryBuilder()

        val whereCondition = BibleIDDao.Properties.NewOrOld.eq(NewOrOld)

        queryBuilder.where(whereCondition /*筛选条件*/)

        return queryBuilder.list()
    }

    /**
     * 通过章节查询
     */
    fun queryBiblesByChapter(VolumeSN: String, ChapterSN: String): MutableList<Bible>? {

        val queryBuilder = bibleDao!!.queryBuilder()

        val whereCondition1 = BibleDao.Properties.VolumeSN.eq(VolumeSN)

        val whereCondition2 = BibleDao.Properties.ChapterSN.eq(ChapterSN)

        // Several conditions passed to where are combined with AND, so volume "1" with chapter "3"
        // returns only rows matching both.
        queryBuilder.where(whereCondition1, whereCondition2 /*筛选条件*/)

        return queryBuilder.list()
    }

    /**
     * 通过节查询
     */
    fun queryBiblesByVerse(
        VolumeSN: String,
        ChapterSN: String,
        VerseSN: String
    ): MutableList<Bible>? {

        val queryBuilder = bibleDao!!.queryBuilder()

        val whereCondition1 = BibleDao.Properties.VolumeSN.eq(VolumeSN)

        val whereCondition2 = BibleDao.Properties.ChapterSN.eq(ChapterSN)

        val whereCondition3 = BibleDao.Properties.VerseSN.eq(VerseSN)

        queryBuilder.where(whereCondition1, whereCondition2, whereCondition3 /*筛选条件*/)

        return queryBuilder.list()
    }

}
