/*
 * Exposes a lazily created, shared data-access object for MaterialInfo entities through BaseDao.
 * Each override forwards its arguments directly to the superclass and returns its result
 * unchanged. getInstance creates the object once from the application-level context and hands back
 * that same reference on every later call.
 */
package com.database.api;

import android.content.Context;

import com.database.BaseDao;
import com.database.entity.MaterialInfo;
import com.lanrivio.activity.DMBApplication;

import java.util.List;

public class MaterialQueryApi extends BaseDao<MaterialInfo> {


    /**
     * Volatile, so the reference is published safely to threads that skip the locked block.
     */
    private static volatile MaterialQueryApi instance;
    private Context mContext;

    /**
     * The outer null test avoids locking on every call after the first; the inner test inside the
     * lock stops a second construction.
     */
    public static MaterialQueryApi getInstance() {
        if (instance == null) {
            synchronized (ScheduleQueryApi.class) {
                if (instance == null) {
                    instance = new MaterialQueryApi(DMBApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null context fails here, because getApplicationContext is called on it once the superclass
     * constructor has run.
     */
    public MaterialQueryApi(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
    }

    @Override
    public boolean insertObject(MaterialInfo parentEntity) {
        return super.insertObject(parentEntity);
    }

    @Override
    public boolean insertMultObject(List<MaterialInfo> entityCollection) {
        return super.insertMultObject(entityCollection);
    }

    @Override
    public void updateObject(MaterialInfo materialInfo) {
        super.updateObject(materialInfo);
    }

    @Override
    public void updateMultObject(List<MaterialInfo> entityCollection, Class cl) {
        super.updateMultObject(entityCollection, cl);
    }

    @Override
    public boolean deleteAll(Class cl) {
        return super.deleteAll(cl);
    }

    @Override
    public void deleteObject(MaterialInfo parentEntity) {
        super.deleteObject(parentEntity);
    }

    @Override
    public boolean deleteMultObject(List<MaterialInfo> entityCollection, Class cl) {
        return super.deleteMultObject(entityCollection, cl);
    }

    @Override
    public String getTablename(Class cl) {
        return super.getTablename(cl);
    }

    @Override
    public MaterialInfo queryById(long id, Class cl) {
        return super.queryById(id, cl);
    }

    /**
     * where and whereArgs pass through untouched, so their format is whatever BaseDao expects. A
     * call with no whereArgs sends an empty array, not null.
     */
    @Override
    public List<MaterialInfo> queryObject(Class cl, String where, String... whereArgs) {
        return super.queryObject(cl, where, whereArgs);
    }

    @Override
    public List<MaterialInfo> queryAll(Class cl) {
        return super.queryAll(cl);
    }

    @Override
    public void closeDataBase() {
        super.closeDataBase();
    }
}
