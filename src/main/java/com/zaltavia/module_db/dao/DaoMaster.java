/*
 * Ties together the DAOs' static table builders. Constructing a DaoMaster makes sure every table
 * exists on the given database, and newSession wraps that same database in a DaoSession. The open
 * helpers call the same builders on creation and on upgrade; only DevOpenHelper discards data when
 * the version changes.
 */
package com.zaltavia.module_db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Entry to the module's SQLite databases (in the form of GreenDAO's DaoMaster): creates the
 * tables of every entity and opens sessions. A database copied from assets (bible.db,
 * taojianzhi_data.db) keeps its tables; missing ones are created empty.
 */
public class DaoMaster {
    /**
     * This is passed to SQLiteOpenHelper; raising it makes the next open call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    private final SQLiteDatabase db;

    public DaoMaster(SQLiteDatabase db) {
        this.db = db;
        // This runs on every construction, so a database that was not created through OpenHelper
        // still gets any missing table before a session uses it.
        createAllTables(db, true);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public DaoSession newSession() {
        return new DaoSession(db);
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        BibleDao.createTable(db, ifNotExists);
        BibleIDDao.createTable(db, ifNotExists);
        TaoJianZhiDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        BibleDao.dropTable(db, ifExists);
        BibleIDDao.dropTable(db, ifExists);
        TaoJianZhiDao.dropTable(db, ifExists);
    }

    /** Opens (creating when needed) the named database with every table. */
    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The base upgrade keeps data and only adds tables that do not exist yet.
            createAllTables(db, true);
        }
    }

    /** For development: an upgrade drops all tables and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The tables are dropped before onCreate recreates them, so every row of all four
            // tables is lost on upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
