/*
 * Converts BibleID entities to and from rows for AbstractDao. Besides _id, SN is the only numeric
 * column: it is stored as INTEGER and read back with getLong, while FullName, ChapterNumber and
 * NewOrOld are kept as text. createTable, bindValues, readEntity and Properties must all name the
 * same columns, because reads look them up by name.
 */
package com.zaltavia.module_db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.module_db.entity.BibleID;

/** DAO of table "BibleID" (books) of the bundled bible.db. */
public class BibleIDDao extends AbstractDao<BibleID, Long> {
    public static final String TABLENAME = "BibleID";

    public static class Properties {
        /**
         * Ordinals follow column position, and Id is the only key property.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SN = new Property(1, Long.class, "sn", false, "SN");
        public static final Property FullName = new Property(2, String.class, "fullName", false, "FullName");
        public static final Property ChapterNumber = new Property(3, String.class, "chapterNumber", false, "ChapterNumber");
        public static final Property NewOrOld = new Property(4, String.class, "newOrOld", false, "NewOrOld");
    }

    public BibleIDDao(DaoSession session) {
        super(session);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster calls this with IF NOT EXISTS whenever it is constructed, so an existing
        // BibleID table in the bundled file is left as it is.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BibleID\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"SN\" INTEGER,"
                + "\"FullName\" TEXT,"
                + "\"ChapterNumber\" TEXT,"
                + "\"NewOrOld\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BibleID\"");
    }

    @Override
    public String getTablename() {
        return TABLENAME;
    }

    @Override
    protected BibleID readEntity(Cursor c) {
        return new BibleID(getLong(c, "_id"), getLong(c, "SN"), getString(c, "FullName"),
                getString(c, "ChapterNumber"), getString(c, "NewOrOld"));
    }

    @Override
    protected void bindValues(ContentValues cv, BibleID b) {
        // Without an id, SQLite chooses the key when the row is inserted.
        if (b.getId() != null) cv.put("_id", b.getId());
        cv.put("SN", b.getSn());
        cv.put("FullName", b.getFullName());
        cv.put("ChapterNumber", b.getChapterNumber());
        cv.put("NewOrOld", b.getNewOrOld());
    }

    @Override
    protected Long getKey(BibleID b) {
        return b.getId();
    }

    @Override
    protected void updateKey(BibleID b, long rowId) {
        // Stores the assigned rowid so the same object can then be updated or deleted.
        b.setId(rowId);
    }
}
