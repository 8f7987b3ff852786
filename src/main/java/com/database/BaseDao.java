/*
 * Wraps greenDAO calls so that most storage calls catch their own exception, log it, and return
 * false, null or nothing instead of throwing. Single-object calls go through the DaoSession, which
 * picks the DAO from the entity's class. Batch, delete-all, table-name and query calls resolve a
 * DAO through dao(). The session is fetched from DaoManager on every call, so any call after
 * closeDataBase opens the database again.
 */
package com.database;

import android.content.Context;

import com.database.dao.DaoSession;
import com.melrovo.log.Logger;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Common storage calls of the Api classes. Each call works on the table of the class it is given
 * (an entity class, or a DAO class), so one Api can act on another entity's table.
 */
public class BaseDao<T> {
    private static final Logger LOGGER = Logger.getLogger("BaseDao", "DB");

    protected Context mContext;

    public BaseDao(Context context) {
        this.mContext = context;
    }

    protected DaoSession getSession() {
        return DaoManager.getInstance().getDaoSession();
    }

    @SuppressWarnings("unchecked")
    private AbstractDao<Object, Object> dao(Class cl) {
        DaoSession session = getSession();
        if (AbstractDao.class.isAssignableFrom(cl)) {
            for (AbstractDao<?, ?> d : session.getAllDaos()) {
                if (d.getClass() == cl) {
                    return (AbstractDao<Object, Object>) d;
                }
            }
            throw new IllegalArgumentException("no dao " + cl);
        }
        return (AbstractDao<Object, Object>) session.getDao(cl);
    }

    public boolean insertObject(T object) {
        try {
            getSession().insert(object);
            return true;
        } catch (Exception e) {
            LOGGER.e("insert error:" + e);
            return false;
        }
    }

    public boolean insertOrReplaceObject(T object) {
        try {
            getSession().insertOrReplace(object);
            return true;
        } catch (Exception e) {
            LOGGER.e("insertOrReplace error:" + e);
            return false;
        }
    }

    public boolean insertMultObject(final List<T> objects) {
        // A null or empty list returns false, the same result as a failed insert.
        if (objects == null || objects.isEmpty()) {
            return false;
        }
        try {
            // All rows go in one transaction through the DAO of the first element's class.
            dao(objects.get(0).getClass()).insertInTx((Iterable<Object>) objects);
            return true;
        } catch (Exception e) {
            LOGGER.e("insertMult error:" + e);
            return false;
        }
    }

    public void updateObject(T object) {
        if (object == null) {
            return;
        }
        try {
            getSession().update(object);
        } catch (Exception e) {
            LOGGER.e("update error:" + e);
        }
    }

    public void updateMultObject(final List<T> objects, Class cl) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        try {
            dao(cl).updateInTx((Iterable<Object>) objects);
        } catch (Exception e) {
            LOGGER.e("updateMult error:" + e);
        }
    }

    public boolean deleteAll(Class cl) {
        try {
            dao(cl).deleteAll();
            return true;
        } catch (Exception e) {
            LOGGER.e("deleteAll error:" + e);
            return false;
        }
    }

    public void deleteObject(T object) {
        try {
            getSession().delete(object);
        } catch (Exception e) {
            LOGGER.e("delete error:" + e);
        }
    }

    public boolean deleteMultObject(final List<T> objects, Class cl) {
        if (objects == null || objects.isEmpty()) {
            return false;
        }
        try {
            dao(cl).deleteInTx((Iterable<Object>) objects);
            return true;
        } catch (Exception e) {
            LOGGER.e("deleteMult error:" + e);
            return false;
        }
    }

    public String getTablename(Class cl) {
        // Not wrapped in try, so an unknown DAO class throws to the caller.
        return dao(cl).getTablename();
    }

    @SuppressWarnings("unchecked")
    public T queryById(long id, Class cl) {
        try {
            // Returns null both when no row has this key and when the load fails.
            return (T) dao(cl).load(id);
        } catch (Exception e) {
            LOGGER.e("queryById error:" + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> queryObject(Class cl, String where, String... whereArgs) {
        try {
            // where is appended to the table's select statement, so it starts with WHERE or is
            // empty, and whereArgs fill its ? placeholders in order.
            return (List<T>) dao(cl).queryRaw(where, whereArgs);
        } catch (Exception e) {
            LOGGER.e("queryObject error:" + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> queryAll(Class cl) {
        try {
            return (List<T>) dao(cl).loadAll();
        } catch (Exception e) {
            LOGGER.e("queryAll error:" + e);
            return null;
        }
    }

    public void closeDataBase() {
        DaoManager.getInstance().closeConnection();
    }
}
