/*
 * Maps the Bible entity to its table for AbstractDao. createTable declares the columns, bindValues
 * and readEntity convert by those same column names, and Properties lists them for building
 * queries. The names must agree in all three places, because reads look columns up by name.
 */
package com.zaltavia.module_db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.module_db.entity.Bible;

/** DAO of table "Bible" (verses) of the bundled bible.db. */
public class BibleDao extends AbstractDao<Bible, Long> {
    public static final String TABLENAME = "Bible";

    public static class Properties {
        /**
         * Ordinals follow the column order in createTable, and only _id is marked as the key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property VolumeSN = new Property(1, String.class, "volumeSN", false, "VolumeSN");
        public static final Property ChapterSN = new Property(2, String.class, "chapterSN", false, "ChapterSN");
        public static final Property VerseSN = new Property(3, String.class, "verseSN", false, "VerseSN");
        public static final Property Lection = new Property(4, String.class, "lection", false, "Lection");
    }

    public BibleDao(DaoSession session) {
        super(session);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster calls this with IF NOT EXISTS, so a bundled database that already has this
        // table keeps its rows. All verse fields are stored as TEXT.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"Bible\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"VolumeSN\" TEXT,"
                + "\"ChapterSN\" TEXT,"
                + "\"VerseSN\" TEXT,"
                + "\"Lection\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Bible\"");
    }

    @Override
    public String getTablename() {
        return TABLENAME;
    }

    @Override
    protected Bible readEntity(Cursor c) {
        return new Bible(getLong(c, "_id"), getString(c, "VolumeSN"), getString(c, "ChapterSN"),
                getString(c, "VerseSN"), getString(c, "Lection"));
    }

    @Override
    protected void bindValues(ContentValues cv, Bible b) {
        // A null id is left out so that SQLite assigns one; AbstractDao.insert removes _id in any
        // case.
        if (b.getId() != null) cv.put("_id", b.getId());
        cv.put("VolumeSN", b.getVolumeSN());
        cv.put("ChapterSN", b.getChapterSN());
        cv.put("VerseSN", b.getVerseSN());
        cv.put("Lection", b.getLection());
    }

    @Override
    protected Long getKey(Bible b) {
        return b.getId();
    }

    @Override
    protected void updateKey(Bible b, long rowId) {
        // Gives a newly inserted verse the rowid that SQLite assigned.
        b.setId(rowId);
    }
}
