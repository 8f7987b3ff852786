/*
 * Provides one process-wide data-access object for EhomePostSchedule entities, built on BaseDao.
 * Each overridden method passes its arguments unchanged to the BaseDao version and returns its
 * result, so storage rules, return values and failure handling all come from there. Callers
 * normally reach it through getInstance, which builds the object once from the application-level
 * context.
 */
package com.database.api;

import android.content.Context;

import com.database.BaseDao;
import com.lanrivio.activity.DMBApplication;
import com.galneno.bean.EhomePostSchedule;

import java.util.List;

public class EhomePostScheduleApi extends BaseDao<EhomePostSchedule> {

    /**
     * Volatile, so a thread that reads a non-null value also sees the fully constructed object
     * written by the thread that created it.
     */
    private static volatile EhomePostScheduleApi instance;
    private Context mContext;

    public static EhomePostScheduleApi getInstance() {
        if (instance == null) {
            synchronized (EhomePostScheduleApi.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the outer check and taking the lock. Without this check, two
                // objects could be built.
                if (instance == null) {
                    instance = new EhomePostScheduleApi(DMBApplication.getContext());
                }
            }
        }
        return instance;
    }

    public EhomePostScheduleApi(Context context) {
        super(context);
        // Stores the application context rather than the one passed in, so an Activity handed to
        // the constructor is not held through this field.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public boolean insertObject(EhomePostSchedule parentEntity) {
        return super.insertObject(parentEntity);
    }

    @Override
    public boolean insertMultObject(List<EhomePostSchedule> entityCollection) {
        return super.insertMultObject(entityCollection);
    }

    @Override
    public void updateObject(EhomePostSchedule ehomePostSchedule) {
        super.updateObject(ehomePostSchedule);
    }

    @Override
    public void updateMultObject(List<EhomePostSchedule> entityCollection, Class cl) {
        super.updateMultObject(entityCollection, cl);
    }

    @Override
    public boolean deleteAll(Class cl) {
        return super.deleteAll(cl);
    }

    @Override
    public void deleteObject(EhomePostSchedule parentEntity) {
        super.deleteObject(parentEntity);
    }

    @Override
    public boolean deleteMultObject(List<EhomePostSchedule> entityCollection, Class cl) {
        return super.deleteMultObject(entityCollection, cl);
    }

    @Override
    public String getTablename(Class cl) {
        return super.getTablename(cl);
    }

    @Override
    public EhomePostSchedule queryById(long id, Class cl) {
        return super.queryById(id, cl);
    }

    @Override
    public List<EhomePostSchedule> queryObject(Class cl, String where, String... whereArgs) {
        return super.queryObject(cl, where, whereArgs);
    }

    @Override
    public List<EhomePostSchedule> queryAll(Class cl) {
        return super.queryAll(cl);
    }

    @Override
    public void closeDataBase() {
        super.closeDataBase();
    }
}
