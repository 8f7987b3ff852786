/*
 * Provides one lazily created, shared data-access object for WindowPlayDuration records through
 * BaseDao. Every override, including insertOrReplaceObject, passes its arguments unchanged to the
 * superclass and returns its result, so the database behavior is defined entirely in BaseDao. The
 * first getInstance call builds the object from the application context; later calls reuse it.
 */
package com.database.api;

import android.content.Context;

import com.database.BaseDao;
import com.database.entity.playduration.WindowPlayDuration;
import com.lanrivio.activity.DMBApplication;

import java.util.List;

public class WindowPlayDurationApi extends BaseDao<WindowPlayDuration> {

    /**
     * Volatile, so threads that read the field without locking see either null or a fully
     * constructed object.
     */
    private static volatile WindowPlayDurationApi instance;
    private Context mContext;

    /**
     * Double-checked creation: an unlocked null test first, then a second test under the class
     * lock, so at most one instance is built through this method.
     */
    public static WindowPlayDurationApi getInstance() {
        if (instance == null) {
            synchronized (WindowPlayDurationApi.class) {
                if (instance == null) {
                    instance = new WindowPlayDurationApi(DMBApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers may also build separate instances. A null context fails, because
     * getApplicationContext is called on it.
     */
    public WindowPlayDurationApi(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
    }

    @Override
    public boolean insertObject(WindowPlayDuration parentEntity) {
        return super.insertObject(parentEntity);
    }

    @Override
    public boolean insertMultObject(List<WindowPlayDuration> entityCollection) {
        return super.insertMultObject(entityCollection);
    }

    @Override
    public void updateObject(WindowPlayDuration windowPlayDuration) {
        super.updateObject(windowPlayDuration);
    }

    @Override
    public void updateMultObject(List<WindowPlayDuration> entityCollection, Class cl) {
        super.updateMultObject(entityCollection, cl);
    }

    /**
     * Forwarded unchanged; how an existing matching record is treated is decided by BaseDao.
     */
    @Override
    public boolean insertOrReplaceObject(WindowPlayDuration parentEntity) {
        return super.insertOrReplaceObject(parentEntity);
    }

    @Override
    public boolean deleteAll(Class cl) {
        return super.deleteAll(cl);
    }

    @Override
    public void deleteObject(WindowPlayDuration parentEntity) {
        super.deleteObject(parentEntity);
    }

    @Override
    public boolean deleteMultObject(List<WindowPlayDuration> entityCollection, Class cl) {
        return super.deleteMultObject(entityCollection, cl);
    }

    /**
     * Returns whatever name BaseDao derives from cl; this override adds nothing to that lookup.
     */
    @Override
    public String getTablename(Class cl) {
        return super.getTablename(cl);
    }

    @Override
    public WindowPlayDuration queryById(long id, Class cl) {
        return super.queryById(id, cl);
    }

    @Override
    public List<WindowPlayDuration> queryObject(Class cl, String where, String... whereArgs) {
        return super.queryObject(cl, where, whereArgs);
    }

    @Override
    public List<WindowPlayDuration> queryAll(Class cl) {
        return super.queryAll(cl);
    }

    @Override
    public void closeDataBase() {
        super.closeDataBase();
    }
}
