/*
 * Stores the app's greenDAO database and, on a schema version change, hands each of seven entity
 * DAO classes to the shared MigrationHelper instance. The constructor passes its arguments
 * straight to the generated DaoMaster.OpenHelper, and onUpgrade is the only upgrade hook
 * overridden here. How each table's rows are carried over is left to MigrationHelper.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.database.dao.DaoMaster;
import com.database.dao.EhomePostScheduleDao;
import com.database.dao.MaterialInfoDao;
import com.database.dao.MaterialPlayDurationDao;
import com.database.dao.ProgramPlayDurationDao;
import com.database.dao.ScheduleInfoDao;
import com.database.dao.StorageInfoDao;
import com.database.dao.WindowPlayDurationDao;
import com.melrovo.log.Logger;

import org.greenrobot.greendao.database.Database;

public class DBSQLiteOpenHelper extends DaoMaster.OpenHelper {

    private  static  final Logger LOGGER = Logger.getLogger(DBSQLiteOpenHelper.class.getSimpleName(),"DB");
    public DBSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        LOGGER.i("Upgrading schema from version " + oldVersion + " to "
                + newVersion + " by migrating all tables data");
        // Migration runs only when the old version is not above the new one; a downgrade such as 5
        // to 3 is logged but leaves every table untouched.
        if(oldVersion <= newVersion){
            migrateTables(database);
        }
    }

    /**
     * Each DAO class goes through the same helper in a fixed sequence, one table per call, so
     * adding an entity means adding its DAO here too.
     */
    private void migrateTables(Database database){
        MigrationHelper.getInstance().migrate(database, MaterialInfoDao.class);
        MigrationHelper.getInstance().migrate(database, EhomePostScheduleDao.class);
        MigrationHelper.getInstance().migrate(database, ScheduleInfoDao.class);

        MigrationHelper.getInstance().migrate(database, StorageInfoDao.class);

        MigrationHelper.getInstance().migrate(database, MaterialPlayDurationDao.class);
        MigrationHelper.getInstance().migrate(database, ProgramPlayDurationDao.class);
        MigrationHelper.getInstance().migrate(database, WindowPlayDurationDao.class);
    }


}
