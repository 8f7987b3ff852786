/*
 * Keeps a single, lazily built data-access object for ProgramPlayDuration records, on top of
 * BaseDao. Every override, insertOrReplaceObject included, calls the matching superclass method
 * with the same arguments and returns its result, so inserts, updates, deletes and queries behave
 * exactly as BaseDao defines them. The shared object is created from the application context on
 * the first getInstance call.
 */
package com.database.api;

import android.content.Context;

import com.database.BaseDao;
import com.database.entity.playduration.ProgramPlayDuration;
import com.lanrivio.activity.DMBApplication;

import java.util.List;

public class ProgramDurationApi extends BaseDao<ProgramPlayDuration> {
    /**
     * Volatile, so other threads never see a partly built instance through this field.
     */
    private static volatile ProgramDurationApi instance;
    private Context mContext;

    public static ProgramDurationApi getInstance() {
        // Lets every call after the first return without taking the lock.
        if (instance == null) {
            synchronized (ProgramDurationApi.class) {
                // Rechecked while holding the lock, because a competing thread may already have
                // assigned the instance.
                if (instance == null) {
                    instance = new ProgramDurationApi(DMBApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Public, so separate instances may also be built with other contexts. Only the application
     * context is kept in mContext.
     */
    public ProgramDurationApi(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
    }

    @Override
    public boolean insertObject(ProgramPlayDuration parentEntity) {
        return super.insertObject(parentEntity);
    }

    @Override
    public boolean insertMultObject(List<ProgramPlayDuration> entityCollection) {
        return super.insertMultObject(entityCollection);
    }

    /**
     * Forwarded as given; any conflict with an existing record is resolved by BaseDao.
     */
    @Override
    public boolean insertOrReplaceObject(ProgramPlayDuration parentEntity) {
        return super.insertOrReplaceObject(parentEntity);
    }

    @Override
    public void updateObject(ProgramPlayDuration programPlayDuration) {
        super.updateObject(programPlayDuration);
    }

    @Override
    public void updateMultObject(List<ProgramPlayDuration> entityCollection, Class cl) {
        super.updateMultObject(entityCollection, cl);
    }

    @Override
    public boolean deleteAll(Class cl) {
        return super.deleteAll(cl);
    }

    @Override
    public void deleteObject(ProgramPlayDuration parentEntity) {
        super.deleteObject(parentEntity);
    }

    @Override
    public boolean deleteMultObject(List<ProgramPlayDuration> entityCollection, Class cl) {
        return super.deleteMultObject(entityCollection, cl);
    }

    @Override
    public String getTablename(Class cl) {
        return super.getTablename(cl);
    }

    @Override
    public ProgramPlayDuration queryById(long id, Class cl) {
        return super.queryById(id, cl);
    }

    @Override
    public List<ProgramPlayDuration> queryObject(Class cl, String where, String... whereArgs) {
        return super.queryObject(cl, where, whereArgs);
    }

    @Override
    public List<ProgramPlayDuration> queryAll(Class cl) {
        return super.queryAll(cl);
    }

    /**
     * Delegates to BaseDao. The shared instance stays cached in the static field afterwards, so
     * later getInstance calls return this same object.
     */
    @Override
    public void closeDataBase() {
        super.closeDataBase();
    }
}
