/*
 * Stores each User as one USER row by turning its two lists into JSON text with a shared Gson
 * instance and parsing them back on read. readEntity and bindValues mirror each other: a null list
 * becomes a NULL column and a NULL column a null list, while an empty list round-trips as "[]".
 * Column names here are upper case, unlike the entity's property names.
 */
package com.zaltavia.module_db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.Search;
import com.zaltavia.module_db.entity.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** DAO of table "USER": a user id with its search and collection lists as JSON text. */
public class UserDao extends AbstractDao<User, Long> {
    public static final String TABLENAME = "USER";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public static final Property SearchList = new Property(2, String.class, "searchList", false, "SEARCH_LIST");
        public static final Property CollectionList = new Property(3, String.class, "collectionList", false, "COLLECTION_LIST");
    }

    private static final Gson GSON = new Gson();
    /**
     * The type tokens carry the element types, so Gson builds Search and Collection objects
     * instead of generic maps.
     */
    private static final Type SEARCH_LIST = new TypeToken<ArrayList<Search>>() {}.getType();
    private static final Type COLLECTION_LIST = new TypeToken<ArrayList<Collection>>() {}.getType();

    public UserDao(DaoSession session) {
        super(session);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"USER_ID\" TEXT,"
                + "\"SEARCH_LIST\" TEXT,"
                + "\"COLLECTION_LIST\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    public String getTablename() {
        return TABLENAME;
    }

    @Override
    protected User readEntity(Cursor c) {
        String search = getString(c, "SEARCH_LIST");
        String collection = getString(c, "COLLECTION_LIST");
        // Gson fills Search and Collection by field name, so renaming one of their fields leaves
        // that value unset in lists saved before.
        List<Search> searchList = search == null ? null : GSON.fromJson(search, SEARCH_LIST);
        List<Collection> collectionList = collection == null ? null : GSON.fromJson(collection, COLLECTION_LIST);
        return new User(getLong(c, "_id"), getString(c, "USER_ID"), searchList, collectionList);
    }

    @Override
    protected void bindValues(ContentValues cv, User u) {
        // Without an id the column is omitted and SQLite assigns one, which updateKey copies back
        // into the User.
        if (u.getId() != null) cv.put("_id", u.getId());
        cv.put("USER_ID", u.getUser_id());
        // A list holding one Search named abc is stored as [{"name":"abc"}].
        cv.put("SEARCH_LIST", u.getSearchList() == null ? null : GSON.toJson(u.getSearchList()));
        cv.put("COLLECTION_LIST", u.getCollectionList() == null ? null : GSON.toJson(u.getCollectionList()));
    }

    @Override
    protected Long getKey(User u) {
        return u.getId();
    }

    @Override
    protected void updateKey(User u, long rowId) {
        u.setId(rowId);
    }
}
