/*
 * migrate works on one DAO's table. It renames the existing table to the name plus _TEMP, calls
 * the DAO's static createTable through reflection, copies the rows back and then drops the temp
 * table. A table that did not exist is only created. If createTable fails, the method returns
 * early and the old rows remain only in the temp table.
 */
package com.database;

import android.database.Cursor;

import com.melrovo.log.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves one table to a new schema keeping its rows: the rows go to a temporary table, the table is
 * built again by its DAO, and the columns both versions have are copied back.
 */
public class MigrationHelper {
    private static final Logger LOGGER = Logger.getLogger("MigrationHelper", "DB");
    private static final String TEMP_SUFFIX = "_TEMP";

    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    public void migrate(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String temp = table + TEMP_SUFFIX;
        boolean had = tableExists(db, table);
        if (had) {
            // Any leftover temp table is dropped first so that the rename cannot clash with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
        }
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            LOGGER.e("create table " + table + " error:" + e);
            return;
        }
        if (!had) {
            return;
        }
        List<String> old = columns(db, temp);
        List<String> common = new ArrayList<>();
        List<String> target = new ArrayList<>();
        List<String> source = new ArrayList<>();
        // Each column of the new schema is matched by name against the old table's columns; new
        // columns of object type are left out of the insert and come out NULL.
        for (int i = 0; i < config.allColumns.length; i++) {
            String col = "\"" + config.allColumns[i] + "\"";
            if (old.contains(config.allColumns[i])) {
                common.add(col);
                target.add(col);
                source.add(col);
            } else if (config.properties[i].type.isPrimitive()) {
                // new primitive columns are NOT NULL: fill them with the Java default
                target.add(col);
                source.add("0");
            }
        }
        // Nothing is copied when the two versions share no column. Example: the old table has _id
        // and NAME, and the new one adds an int COUNT; the statement becomes INSERT INTO "T"
        // ("_id","NAME","COUNT") SELECT "_id","NAME",0 FROM "T_TEMP".
        if (!common.isEmpty()) {
            String cols = android.text.TextUtils.join(",", target);
            String vals = android.text.TextUtils.join(",", source);
            db.execSQL("INSERT INTO \"" + table + "\" (" + cols + ") SELECT " + vals + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    private static boolean tableExists(Database db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> list = new ArrayList<>();
        // LIMIT 0 returns no rows, but the cursor still reports the table's column names.
        Cursor c = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            for (String name : c.getColumnNames()) {
                list.add(name);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
