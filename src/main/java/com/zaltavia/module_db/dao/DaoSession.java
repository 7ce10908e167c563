/*
 * Builds one instance of each DAO around the database it is given and hands them out. Every DAO
 * reaches the database through this session, so all four share one SQLiteDatabase and its
 * transactions.
 */
package com.zaltavia.module_db.dao;

import android.database.sqlite.SQLiteDatabase;

/** The DAOs of one open database. */
public class DaoSession {
    private final SQLiteDatabase db;
    private final UserDao userDao;
    private final BibleDao bibleDao;
    private final BibleIDDao bibleIdDao;
    private final TaoJianZhiDao taoJianZhiDao;

    public DaoSession(SQLiteDatabase db) {
        this.db = db;
        userDao = new UserDao(this);
        bibleDao = new BibleDao(this);
        bibleIdDao = new BibleIDDao(this);
        taoJianZhiDao = new TaoJianZhiDao(this);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public BibleDao getBibleDao() {
        return bibleDao;
    }

    public BibleIDDao getBibleIdDao() {
        return bibleIdDao;
    }

    public TaoJianZhiDao getTaoJianZhiDao() {
        return taoJianZhiDao;
    }
}
