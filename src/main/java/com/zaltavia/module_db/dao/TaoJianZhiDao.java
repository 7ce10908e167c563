/*
 * Maps TaoJianZhi entities to rows of the TaoJianZhi table and back for the DAO base class.
 * createTable and dropTable manage the schema, readEntity turns a cursor row into an entity,
 * bindValues does the reverse into ContentValues, and getKey and updateKey read and set the _id
 * key. Every data column is TEXT, the counts included.
 */
package com.zaltavia.module_db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.module_db.entity.TaoJianZhi;

/** DAO of table "TaoJianZhi" (part-time feed articles) of the bundled taojianzhi_data.db. */
public class TaoJianZhiDao extends AbstractDao<TaoJianZhi, Long> {
    public static final String TABLENAME = "TaoJianZhi";

    /**
     * Names and order used by createTable; _id is left out because createTable declares it first
     * as the key.
     */
    private static final String[] COLUMNS = {"title", "author", "content", "img", "zan", "collect",
            "comment", "num", "time", "type"};

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "title");
        public static final Property Author = new Property(2, String.class, "author", false, "author");
        public static final Property Content = new Property(3, String.class, "content", false, "content");
        public static final Property Img = new Property(4, String.class, "img", false, "img");
        /**
         * Counts such as Zan and Num are stored as text, so ordering by them compares strings: "9"
         * sorts after "10".
         */
        public static final Property Zan = new Property(5, String.class, "zan", false, "zan");
        public static final Property Collect = new Property(6, String.class, "collect", false, "collect");
        public static final Property Comment = new Property(7, String.class, "comment", false, "comment");
        public static final Property Num = new Property(8, String.class, "num", false, "num");
        public static final Property Time = new Property(9, String.class, "time", false, "time");
        public static final Property Type = new Property(10, String.class, "type", false, "type");
    }

    public TaoJianZhiDao(DaoSession session) {
        super(session);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this builds CREATE TABLE IF NOT EXISTS "TaoJianZhi" ("_id" INTEGER
        // PRIMARY KEY AUTOINCREMENT,"title" TEXT, … ,"type" TEXT); without it, execSQL fails when
        // the table already exists.
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append("\"TaoJianZhi\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String c : COLUMNS) sql.append(",\"").append(c).append("\" TEXT");
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TaoJianZhi\"");
    }

    @Override
    public String getTablename() {
        return TABLENAME;
    }

    @Override
    protected TaoJianZhi readEntity(Cursor c) {
        // The select flag is not read from the row, so every loaded entity starts unselected.
        TaoJianZhi t = new TaoJianZhi();
        t.setId(getLong(c, "_id"));
        t.setTitle(getString(c, "title"));
        t.setAuthor(getString(c, "author"));
        t.setContent(getString(c, "content"));
        t.setImg(getString(c, "img"));
        t.setZan(getString(c, "zan"));
        t.setCollect(getString(c, "collect"));
        t.setComment(getString(c, "comment"));
        t.setNum(getString(c, "num"));
        t.setTime(getString(c, "time"));
        t.setType(getString(c, "type"));
        return t;
    }

    @Override
    protected void bindValues(ContentValues cv, TaoJianZhi t) {
        // A null id leaves _id out, so SQLite assigns the next AUTOINCREMENT value; updateKey is
        // where that row id goes back into the entity.
        if (t.getId() != null) cv.put("_id", t.getId());
        cv.put("title", t.getTitle());
        cv.put("author", t.getAuthor());
        cv.put("content", t.getContent());
        cv.put("img", t.getImg());
        cv.put("zan", t.getZan());
        cv.put("collect", t.getCollect());
        cv.put("comment", t.getComment());
        cv.put("num", t.getNum());
        cv.put("time", t.getTime());
        cv.put("type", t.getType());
    }

    @Override
    protected Long getKey(TaoJianZhi t) {
        return t.getId();
    }

    @Override
    protected void updateKey(TaoJianZhi t, long rowId) {
        t.setId(rowId);
    }
}
