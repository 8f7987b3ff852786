/*
 * Opens dmb.db lazily on the first getDaoMaster or getDaoSession call and caches the helper, the
 * master and the session. closeConnection clears all three, so the next call opens the database
 * again. The helper is built with a new GreenDaoContext, not with the context passed to init.
 */
package com.database;

import android.content.Context;

import com.database.dao.DaoMaster;
import com.database.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds the one open database of the player: the helper, the DaoMaster over its writable
 * database and the session the Api classes work through.
 */
public class DaoManager {
    private static final String DB_NAME = "dmb.db";

    /**
     * Volatile so that the double-checked getInstance never sees a partly built object.
     */
    private static volatile DaoManager instance;

    private Context mContext;
    private DBSQLiteOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public synchronized DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            mHelper = new DBSQLiteOpenHelper(new GreenDaoContext(), DB_NAME, null);
            mDaoMaster = new DaoMaster(mHelper.getWritableDb());
        }
        return mDaoMaster;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // All callers share one session, and with it the session's entity cache.
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    public void setDebug(boolean debug) {
        QueryBuilder.LOG_SQL = debug;
        QueryBuilder.LOG_VALUES = debug;
    }

    /** Closes the database; the next getDaoSession opens it again. */
    public synchronized void closeConnection() {
        if (mDaoSession != null) {
            // The session cache is cleared before the helper closes, so no cached entity outlives
            // the connection it came from.
            mDaoSession.clear();
            mDaoSession = null;
        }
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        mDaoMaster = null;
    }
}
