/*
 * Keeps one open database session per application context. getInstance lazily opens zaltavia.db
 * with the development helper, and every query and write goes through that session's UserDao. The
 * singleton is rebuilt when a different application context asks for it, and the old helper is
 * closed first.
 */
package com.zaltavia.module_db;

import android.app.Application;
import android.content.Context;

import com.zaltavia.module_db.dao.DaoMaster;
import com.zaltavia.module_db.dao.DaoSession;
import com.zaltavia.module_db.dao.UserDao;
import com.zaltavia.module_db.entity.User;

import java.util.List;

/**
 * The app's local database ("zaltavia.db"): one User row per user id, holding that user's search
 * history and collections. queryUser, queryUsers and queryUserById are the same query (the rows
 * of a user id; empty when there is none). saveUser writes the user (a new row the first time);
 * updateUser rewrites its row, or writes it first when it has none yet.
 */
public class GreenDaoManager {
    public static final String DB_NAME = "zaltavia.db";

    private static volatile GreenDaoManager instance;

    private final Context context;
    private final DaoMaster.DevOpenHelper helper;
    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        this.context = context;
        helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /** Opens the database at the app's start. */
    public static void init(Application application) {
        getInstance(application);
    }

    public static GreenDaoManager getInstance(Context context) {
        // Keying on the application context means an activity and the Application share one
        // instance. The fallback covers a context whose getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GreenDaoManager m = instance;
        // This is double-checked locking. The volatile read avoids locking on the common path, and
        // the check repeats inside the lock so that two threads cannot both open the database.
        if (m == null || m.context != app) {
            synchronized (GreenDaoManager.class) {
                if (instance == null || instance.context != app) {
                    if (instance != null) instance.helper.close();
                    instance = new GreenDaoManager(app);
                }
                m = instance;
            }
        }
        return m;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The stored rows of this user id (at most one as the app writes them). */
    public List<User> queryUser(String userId) {
        return daoSession.getUserDao().queryBuilder().where(UserDao.Properties.User_id.eq(userId)).list();
    }

    public List<User> queryUsers(String userId) {
        return queryUser(userId);
    }

    public List<User> queryUserById(String userId) {
        return queryUser(userId);
    }

    public void saveUser(User user) {
        // insertOrReplace writes the assigned key back into the user.
        daoSession.getUserDao().insertOrReplace(user);
    }

    public void updateUser(User user) {
        // A user that was never saved has no key, and update throws on such a user, so it is
        // inserted instead.
        if (user.getId() == null) {
            saveUser(user);
        } else {
            daoSession.getUserDao().update(user);
        }
    }
}
