/*
 * Gives one unit of work its own DAO for each of the seven tables. The constructor copies each
 * shared DaoConfig from DaoMaster, attaches an identity scope of the requested type to the copy,
 * builds the DAO on it, and registers the DAO under its entity class. Generic session calls then
 * find an entity's DAO through that registration, and the getters hand out the same instances.
 * Since configs are cloned per session, one session's cache is not shared with another, and clear
 * resets only this session's caches.
 */
package com.database.dao;

import com.database.entity.MaterialInfo;
import com.database.entity.ScheduleInfo;
import com.database.entity.StorageInfo;
import com.database.entity.playduration.MaterialPlayDuration;
import com.database.entity.playduration.ProgramPlayDuration;
import com.database.entity.playduration.WindowPlayDuration;
import com.galneno.bean.EhomePostSchedule;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies. Each holds the identity scope its DAO uses, and clear() empties them.
     */
    private final DaoConfig materialInfoDaoConfig;
    private final DaoConfig materialPlayDurationDaoConfig;
    private final DaoConfig programPlayDurationDaoConfig;
    private final DaoConfig windowPlayDurationDaoConfig;
    private final DaoConfig scheduleInfoDaoConfig;
    private final DaoConfig storageInfoDaoConfig;
    private final DaoConfig ehomePostScheduleDaoConfig;

    /**
     * Built once in the constructor and kept for the session's lifetime, all over this session's
     * database.
     */
    private final MaterialInfoDao materialInfoDao;
    private final MaterialPlayDurationDao materialPlayDurationDao;
    private final ProgramPlayDurationDao programPlayDurationDao;
    private final WindowPlayDurationDao windowPlayDurationDao;
    private final ScheduleInfoDao scheduleInfoDao;
    private final StorageInfoDao storageInfoDao;
    private final EhomePostScheduleDao ehomePostScheduleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A DAO class missing from DaoMaster's registrations makes get return null, and this line
        // then throws NullPointerException. Cloning leaves the shared config untouched, so the
        // scope set up next belongs to this session alone.
        materialInfoDaoConfig = daoConfigMap.get(MaterialInfoDao.class).clone();
        // With IdentityScopeType.Session this adds a key-to-entity cache. With None, no cache is
        // kept and each load builds a fresh object.
        materialInfoDaoConfig.initIdentityScope(type);

        materialPlayDurationDaoConfig = daoConfigMap.get(MaterialPlayDurationDao.class).clone();
        materialPlayDurationDaoConfig.initIdentityScope(type);

        programPlayDurationDaoConfig = daoConfigMap.get(ProgramPlayDurationDao.class).clone();
        programPlayDurationDaoConfig.initIdentityScope(type);

        windowPlayDurationDaoConfig = daoConfigMap.get(WindowPlayDurationDao.class).clone();
        windowPlayDurationDaoConfig.initIdentityScope(type);

        scheduleInfoDaoConfig = daoConfigMap.get(ScheduleInfoDao.class).clone();
        scheduleInfoDaoConfig.initIdentityScope(type);
        storageInfoDaoConfig = daoConfigMap.get(StorageInfoDao.class).clone();
        storageInfoDaoConfig.initIdentityScope(type);
        ehomePostScheduleDaoConfig = daoConfigMap.get(EhomePostScheduleDao.class).clone();
        ehomePostScheduleDaoConfig.initIdentityScope(type);


        // Each DAO picks up its config's identity scope when constructed, so initIdentityScope
        // above must run before the matching constructor.
        materialInfoDao = new MaterialInfoDao(materialInfoDaoConfig, this);
        materialPlayDurationDao = new MaterialPlayDurationDao(materialPlayDurationDaoConfig, this);
        programPlayDurationDao = new ProgramPlayDurationDao(programPlayDurationDaoConfig, this);
        windowPlayDurationDao = new WindowPlayDurationDao(windowPlayDurationDaoConfig, this);
        scheduleInfoDao = new ScheduleInfoDao(scheduleInfoDaoConfig, this);
        storageInfoDao = new StorageInfoDao(storageInfoDaoConfig, this);
        ehomePostScheduleDao = new EhomePostScheduleDao(ehomePostScheduleDaoConfig, this);


        // Keyed by entity class, so a call such as insert(entity) finds the DAO from the object's
        // class. An entity class not registered here cannot use those generic calls.
        registerDao(MaterialInfo.class, materialInfoDao);
        registerDao(MaterialPlayDuration.class, materialPlayDurationDao);
        registerDao(ProgramPlayDuration.class, programPlayDurationDao);
        registerDao(WindowPlayDuration.class, windowPlayDurationDao);
        registerDao(ScheduleInfo.class, scheduleInfoDao);
        registerDao(StorageInfo.class, storageInfoDao);
        registerDao(EhomePostSchedule.class, ehomePostScheduleDao);

    }
    
    /**
     * Later loads read rows into new objects again. Rows in the database and objects already
     * handed out are not changed.
     */
    public void clear() {
        materialInfoDaoConfig.clearIdentityScope();
        materialPlayDurationDaoConfig.clearIdentityScope();
        programPlayDurationDaoConfig.clearIdentityScope();
        windowPlayDurationDaoConfig.clearIdentityScope();
        scheduleInfoDaoConfig.clearIdentityScope();
        storageInfoDaoConfig.clearIdentityScope();
        ehomePostScheduleDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, so repeated calls share one DAO and one
     * cache.
     */
    public MaterialInfoDao getMaterialInfoDao() {
        return materialInfoDao;
    }

    public MaterialPlayDurationDao getMaterialPlayDurationDao() {
        return materialPlayDurationDao;
    }

    public ProgramPlayDurationDao getProgramPlayDurationDao() {
        return programPlayDurationDao;
    }

    public WindowPlayDurationDao getWindowPlayDurationDao() {
        return windowPlayDurationDao;
    }

    public ScheduleInfoDao getScheduleInfoDao() {
        return scheduleInfoDao;
    }

    public StorageInfoDao getStorageInfoDao() {
        return storageInfoDao;
    }

    public EhomePostScheduleDao getEhomePostScheduleDao() {
        return ehomePostScheduleDao;
    }
}
