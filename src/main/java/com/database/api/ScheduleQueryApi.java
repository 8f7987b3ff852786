/*
 * Offers one shared data-access object for ScheduleInfo entities through BaseDao, created lazily
 * from the application context. Each override forwards its arguments to the superclass method of
 * the same name and returns that method's result without change, so all database behavior is
 * defined in BaseDao.
 */
package com.database.api;

import android.content.Context;

import com.database.BaseDao;
import com.database.entity.ScheduleInfo;
import com.lanrivio.activity.DMBApplication;

import java.util.List;

public class ScheduleQueryApi extends BaseDao<ScheduleInfo> {


    /**
     * Volatile, so that the double-checked creation in getInstance publishes a fully built object
     * to every thread.
     */
    private static volatile ScheduleQueryApi instance;
    private Context mContext;

    /**
     * First call builds the instance under the class lock; later calls only read the field.
     */
    public static ScheduleQueryApi getInstance() {
        if (instance == null) {
            synchronized (ScheduleQueryApi.class) {
                if (instance == null) {
                    instance = new ScheduleQueryApi(DMBApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The context must be non-null, because getApplicationContext is called on it. mContext holds
     * the application context instead of the argument itself.
     */
    public ScheduleQueryApi(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
    }

    @Override
    public boolean insertObject(ScheduleInfo parentEntity) {
        return super.insertObject(parentEntity);
    }

    @Override
    public boolean insertMultObject(List<ScheduleInfo> entityCollection) {
        return super.insertMultObject(entityCollection);
    }

    @Override
    public void updateObject(ScheduleInfo scheduleInfo) {
        super.updateObject(scheduleInfo);
    }

    @Override
    public void updateMultObject(List<ScheduleInfo> entityCollection, Class cl) {
        super.updateMultObject(entityCollection, cl);
    }

    @Override
    public boolean deleteAll(Class cl) {
        return super.deleteAll(cl);
    }

    @Override
    public void deleteObject(ScheduleInfo parentEntity) {
        super.deleteObject(parentEntity);
    }

    @Override
    public boolean deleteMultObject(List<ScheduleInfo> entityCollection, Class cl) {
        return super.deleteMultObject(entityCollection, cl);
    }

    @Override
    public String getTablename(Class cl) {
        return super.getTablename(cl);
    }

    /**
     * id and cl are forwarded as given; the result when no record has that id is decided by
     * BaseDao.
     */
    @Override
    public ScheduleInfo queryById(long id, Class cl) {
        return super.queryById(id, cl);
    }

    @Override
    public List<ScheduleInfo> queryObject(Class cl, String where, String... whereArgs) {
        return super.queryObject(cl, where, whereArgs);
    }

    @Override
    public List<ScheduleInfo> queryAll(Class cl) {
        return super.queryAll(cl);
    }

    @Override
    public void closeDataBase() {
        super.closeDataBase();
    }
}
