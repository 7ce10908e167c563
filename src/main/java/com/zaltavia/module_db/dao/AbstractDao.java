/*
 * Implements the table operations that every DAO shares, on top of four per-entity hooks.
 * bindValues turns an entity into column values, readEntity turns a cursor row back into an
 * entity, and getKey and updateKey read and set the row key. Inserts write the new rowid back into
 * the entity, so the same object can then be updated or deleted by key.
 */
package com.zaltavia.module_db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the entity DAOs (in place of GreenDAO's generated DAOs): one table, whose first column
 * is the row key "_id". Writes go through ContentValues, reads through {@link QueryBuilder}; every
 * value is bound as a parameter.
 */
public abstract class AbstractDao<T, K> {
    protected final DaoSession session;

    protected AbstractDao(DaoSession session) {
        this.session = session;
    }

    public abstract String getTablename();

    protected abstract T readEntity(Cursor cursor);

    protected abstract void bindValues(ContentValues values, T entity);

    protected abstract Long getKey(T entity);

    protected abstract void updateKey(T entity, long rowId);

    public SQLiteDatabase getDatabase() {
        return session.getDatabase();
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    public List<T> loadAll() {
        return queryBuilder().list();
    }

    /** Inserts a new row; the entity gets its key. */
    public long insert(T entity) {
        ContentValues cv = new ContentValues();
        bindValues(cv, entity);
        // The key is removed so that SQLite assigns a new rowid even when the entity already
        // carried one. A reused object therefore gets a fresh row.
        cv.remove("_id");
        long id = getDatabase().insertOrThrow(getTablename(), null, cv);
        updateKey(entity, id);
        return id;
    }

    /** Inserts, or replaces the row with the entity's key. */
    public long insertOrReplace(T entity) {
        ContentValues cv = new ContentValues();
        bindValues(cv, entity);
        // With a key, the row with that _id is replaced. Without one, removing _id makes this a
        // plain insert with a new rowid.
        if (getKey(entity) == null) cv.remove("_id");
        long id = getDatabase().insertWithOnConflict(getTablename(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        updateKey(entity, id);
        return id;
    }

    public void insertInTx(Iterable<T> entities) {
        SQLiteDatabase db = getDatabase();
        // One transaction makes the batch all-or-nothing. If any insert throws, endTransaction
        // without a success mark rolls every inserted row back.
        db.beginTransaction();
        try {
            for (T e : entities) insert(e);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the row with the entity's key; an entity without a key cannot be updated. */
    public void update(T entity) {
        Long key = getKey(entity);
        if (key == null) throw new IllegalStateException("Entity has no key");
        ContentValues cv = new ContentValues();
        bindValues(cv, entity);
        // _id is stripped so that the update rewrites only the other columns of that row. A key
        // that matches no row changes nothing.
        cv.remove("_id");
        getDatabase().update(getTablename(), cv, "_id = ?", new String[]{String.valueOf(key)});
    }

    public void delete(T entity) {
        Long key = getKey(entity);
        if (key != null) getDatabase().delete(getTablename(), "_id = ?", new String[]{String.valueOf(key)});
    }

    public void deleteAll() {
        getDatabase().delete(getTablename(), null, null);
    }

    public long count() {
        try (Cursor c = getDatabase().rawQuery("SELECT COUNT(*) FROM \"" + getTablename() + "\"", null)) {
            // An empty table still returns one row holding 0; the fallback covers a cursor with no
            // row at all.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    protected static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A column missing from the query and a column holding NULL both give null.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    protected static Long getLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getLong(i);
    }

    static List<String> columns(Property[] properties) {
        List<String> out = new ArrayList<>();
        for (Property p : properties) out.add(p.columnName);
        return out;
    }
}
