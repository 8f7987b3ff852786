/*
 * Shares one data-access object for MaterialPlayDuration records across the process, layered on
 * BaseDao. Every override, including insertOrReplaceObject, hands its arguments straight to the
 * superclass and returns whatever it returns, so the persistence rules live in BaseDao.
 * getInstance creates the object on first use from the application context and returns that same
 * object afterwards.
 */
package com.database.api;

import android.content.Context;

import com.database.BaseDao;
import com.database.entity.playduration.MaterialPlayDuration;
import com.lanrivio.activity.DMBApplication;

import java.util.List;

public class MaterialDurationApi extends BaseDao<MaterialPlayDuration> {

    private static volatile MaterialDurationApi instance;
    private Context mContext;

    public static MaterialDurationApi getInstance() {
        // Fast path: once the instance exists, callers return it without taking the class lock.
        if (instance == null) {
            synchronized (MaterialDurationApi.class) {
                // Repeated inside the lock so two threads that both passed the outer check cannot
                // each construct an instance.
                if (instance == null) {
                    instance = new MaterialDurationApi(DMBApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Public, so other code may also create separate instances with any context; only getInstance
     * yields the shared one. The context must not be null, because getApplicationContext is called
     * on it.
     */
    public MaterialDurationApi(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
    }

    @Override
    public boolean insertObject(MaterialPlayDuration parentEntity) {
        return super.insertObject(parentEntity);
    }

    @Override
    public boolean insertMultObject(List<MaterialPlayDuration> entityCollection) {
        return super.insertMultObject(entityCollection);
    }

    @Override
    public void updateObject(MaterialPlayDuration materialPlayDuration) {
        super.updateObject(materialPlayDuration);
    }

    @Override
    public void updateMultObject(List<MaterialPlayDuration> entityCollection, Class cl) {
        super.updateMultObject(entityCollection, cl);
    }

    /**
     * Forwarded unchanged to BaseDao, which alone decides how a record that already exists is
     * handled.
     */
    @Override
    public boolean insertOrReplaceObject(MaterialPlayDuration parentEntity) {
        return super.insertOrReplaceObject(parentEntity);
    }

    @Override
    public boolean deleteAll(Class cl) {
        return super.deleteAll(cl);
    }

    @Override
    public void deleteObject(MaterialPlayDuration parentEntity) {
        super.deleteObject(parentEntity);
    }

    @Override
    public boolean deleteMultObject(List<MaterialPlayDuration> entityCollection, Class cl) {
        return super.deleteMultObject(entityCollection, cl);
    }

    @Override
    public String getTablename(Class cl) {
        return super.getTablename(cl);
    }

    @Override
    public MaterialPlayDuration queryById(long id, Class cl) {
        return super.queryById(id, cl);
    }

    @Override
    public List<MaterialPlayDuration> queryObject(Class cl, String where, String... whereArgs) {
        return super.queryObject(cl, where, whereArgs);
    }

    @Override
    public List<MaterialPlayDuration> queryAll(Class cl) {
        return super.queryAll(cl);
    }

    @Override
    public void closeDataBase() {
        super.closeDataBase();
    }
}
