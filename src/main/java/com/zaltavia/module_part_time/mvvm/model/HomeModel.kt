/*
 * Reads feed rows from a SQLite file in the app's database directory and maps them to TaoJianZhi,
 * FeedQuestion and Ans objects. Every public call opens the file read-only, runs its queries and
 * closes it, so no connection stays open between calls. Paging uses LIMIT and OFFSET in _id order,
 * and questions load their answers with one extra query each.
 */
package com.zaltavia.module_part_time.mvvm.model

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.module_part_time.data.FeedQuestion
import com.zaltavia.module_part_time.data.FeedUser

/**
 * Reads the feed of the copied taojianzhi_data.db (see DatabaseCopier), one page at a time
 * (pages count from 1): articles and ideas of a type from table TaoJianZhi, questions with their
 * answers from tables Question and Answer. Throws SQLiteException when the database is missing.
 */
class HomeModel(private val application: Application) {

    /**
     * Opens the database for a single block and closes it in finally, so it is closed even when
     * the block throws. The block's result is returned unchanged.
     */
    private fun <T> read(block: (SQLiteDatabase) -> T): T {
        val path = application.getDatabasePath(DB_NAME).path
        val db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            return block(db)
        } finally {
            db.close()
        }
    }

    /** Rows of table TaoJianZhi whose type is type, page by page in table order. */
    fun articles(type: String, page: Int, size: Int): List<TaoJianZhi> = read { db ->
        val out = ArrayList<TaoJianZhi>()
        // All arguments, including LIMIT and OFFSET, are bound as text. With page 3 and size 10,
        // this reads the 21st to 30th rows of that type.
        db.rawQuery(
            "SELECT * FROM TaoJianZhi WHERE type = ? ORDER BY _id LIMIT ? OFFSET ?",
            arrayOf(type, size.toString(), offset(page, size))
        ).use { c ->
            while (c.moveToNext()) {
                // text returns null for a NULL column, so these fields can be null. A column
                // missing from the table makes getColumnIndexOrThrow throw.
                out += TaoJianZhi().apply {
                    id = c.getLong(c.getColumnIndexOrThrow("_id"))
                    title = c.text("title")
                    author = c.text("author")
                    content = c.text("content")
                    img = c.text("img")
                    zan = c.text("zan")
                    collect = c.text("collect")
                    comment = c.text("comment")
                    num = c.text("num")
                    time = c.text("time")
                    this.type = c.text("type")
                }
            }
        }
        out
    }

    /** Questions page by page, each with all its answers. */
    fun questions(page: Int, size: Int): List<FeedQuestion> = read { db ->
        val out = ArrayList<FeedQuestion>()
        db.rawQuery(
            "SELECT * FROM Question ORDER BY _id LIMIT ? OFFSET ?",
            arrayOf(size.toString(), offset(page, size))
        ).use { c ->
            while (c.moveToNext()) {
                val qid = c.getLong(c.getColumnIndexOrThrow("_id"))
                // NULL columns fall back to an empty string or "0", and only avatar_url stays
                // null. The answer count starts as "0" until the row is built.
                val question = FeedQuestion.Question(
                    c.text("title") ?: "", FeedUser(c.text("uname") ?: "", c.text("avatar_url")),
                    c.text("is_follow") ?: "0", "0", FeedQuestion.Content(c.text("content") ?: "")
                )
                // answers runs on the same open database while this cursor is still iterating, one
                // query per question, so a page of 10 questions costs 11 queries.
                out += FeedQuestion(question, answers(db, qid)).also {
                    // The count comes from the answers actually loaded, not from a stored column.
                    question.normal_ans_count = it.ans_list.size.toString()
                }
            }
        }
        out
    }

    private fun answers(db: SQLiteDatabase, qid: Long): ArrayList<Ans> {
        val out = ArrayList<Ans>()
        // Reads every answer of the question in _id order, with no limit.
        db.rawQuery("SELECT * FROM Answer WHERE question_id = ? ORDER BY _id", arrayOf(qid.toString())).use { c ->
            while (c.moveToNext()) {
                out += Ans(
                    FeedUser(c.text("uname") ?: "", c.text("avatar_url")), c.text("content") ?: "",
                    c.text("digg_count") ?: "0", c.text("read_count") ?: "0", c.text("comment_count") ?: "0"
                )
            }
        }
        return out
    }

    /**
     * Page 1 or any lower page gives offset "0"; page 3 with size 10 gives "20".
     */
    private fun offset(page: Int, size: Int) = ((page - 1).coerceAtLeast(0) * size).toString()

    /**
     * getString gives null for SQL NULL, and the column must be present in the result.
     */
    private fun Cursor.text(column: String): String? = getString(getColumnIndexOrThrow(column))

    companion object {
        const val DB_NAME = "taojianzhi_data.db"
    }
}
