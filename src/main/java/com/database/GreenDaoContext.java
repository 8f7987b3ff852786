/*
 * Wraps the application context so that Android database files resolve into the directory returned
 * by BasicSetting.getConfigPath() instead of the app's default database folder. getDatabasePath
 * builds the configured path, creating the directory and an empty file if needed, and both
 * openOrCreateDatabase overloads route through it. Whenever the configured path is empty or the
 * file cannot be created, the wrapped context's default path is returned instead.
 */
package com.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lanrivio.activity.DMBApplication;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.io.File;
import java.io.IOException;

public class GreenDaoContext extends ContextWrapper {

    private Context mContext = DMBApplication.getContext();

    public GreenDaoContext() {
        super(DMBApplication.getContext());
    }

    @Override
    public File getDatabasePath(String name) {

        String dbBasePath = getDBPath();
        // With no config path, the wrapped context's default location is used.
        if(TextUtils.isEmpty(dbBasePath)){
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return super.getDatabasePath(name);
        }

        File baseFile = new File(dbBasePath);
        // If mkdirs fails here, createNewFile below throws or returns false, and the method falls
        // back to the default database path.
        if (!baseFile.exists()) {
            Log.e("baseFile：" , baseFile.getName() + "");
            baseFile.mkdirs();
        }

        // With a config path of "/sdcard/cfg" and name "app.db", this yields "/sdcard/cfg/app.db".
        String dbPath = new StringBuffer()
                .append(baseFile.getPath())
                .append(File.separator)
                .append(name)
                .toString();

        File dirFile = new File(dbBasePath);
        if (!dirFile.exists()) {
            Log.e("dirFile：" , dirFile.getName() + "");
            dirFile.mkdirs();
        }

        // Stays false when createNewFile throws IOException or reports failure, which selects the
        // default location at the end.
        boolean isFileCreateSuccess =false;
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            try {
                Log.e("dbFile：" , dbFile.getName() + "");
                isFileCreateSuccess = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            isFileCreateSuccess = true;
        }
        if (isFileCreateSuccess)
            return dbFile;
        else
            return super.getDatabasePath(name);
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode flags are ignored; only the resolved file and cursor factory reach SQLite.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // Behaves like the three-argument overload: both mode and errorHandler are dropped.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
    //获取数据库所在目录
    private String getDBPath() {

        return BasicSetting.getConfigPath();
    }

}
