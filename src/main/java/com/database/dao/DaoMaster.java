/*
 * Ties the seven table DAOs into one schema. The static helpers create or drop every table, and
 * the open helpers run them when Android creates or upgrades the database file. The constructor
 * records one config per DAO class, and each new DaoSession clones those configs. Adding a table
 * means changing the create list, the drop list, the registration list and DaoSession together.
 */
package com.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version. On a device holding a file with a lower
     * version, raising it makes the helper call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the first table that already exists raises an SQL error, and the
        // tables after it in this list are not created.
        MaterialInfoDao.createTable(db, ifNotExists);
        MaterialPlayDurationDao.createTable(db, ifNotExists);
        ProgramPlayDurationDao.createTable(db, ifNotExists);
        WindowPlayDurationDao.createTable(db, ifNotExists);
        ScheduleInfoDao.createTable(db, ifNotExists);
        StorageInfoDao.createTable(db, ifNotExists);
        EhomePostScheduleDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MaterialInfoDao.dropTable(db, ifExists);
        MaterialPlayDurationDao.dropTable(db, ifExists);
        ProgramPlayDurationDao.dropTable(db, ifExists);
        WindowPlayDurationDao.dropTable(db, ifExists);
        ScheduleInfoDao.dropTable(db, ifExists);
        StorageInfoDao.dropTable(db, ifExists);
        EhomePostScheduleDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False fits here because onCreate runs only for a file with no version yet, where no
            // table should exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop pass over any table the existing file lacks instead of
            // failing.
            dropAllTables(db, true);
            // Recreates every table at the current schema, so all of them start empty.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig for that DAO class in daoConfigMap, which
        // newSession passes to DaoSession. A DAO left out here makes DaoSession's map lookup
        // return null.
        registerDaoClass(MaterialInfoDao.class);
        registerDaoClass(MaterialPlayDurationDao.class);
        registerDaoClass(ProgramPlayDurationDao.class);
        registerDaoClass(WindowPlayDurationDao.class);
        registerDaoClass(ScheduleInfoDao.class);
        registerDaoClass(StorageInfoDao.class);
        registerDaoClass(EhomePostScheduleDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities by key, so two loads of one row
        // return the same object until DaoSession.clear.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and master over the named file and opens it writable.
        // Opening may first run onCreate, or the dropping onUpgrade.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
}
