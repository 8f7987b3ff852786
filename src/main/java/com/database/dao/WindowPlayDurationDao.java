/*
 * Maps WindowPlayDuration objects to rows of the WINDOW_PLAY_DURATION table for greenDAO's
 * AbstractDao, with the long _id as key and four int columns. Every column is NOT NULL, so binding
 * and reading need no null checks. The Properties ordinals fix the order shared by createTable,
 * bindValues and readEntity: ordinal n is cursor offset n and bind parameter n+1. An insert's row
 * id is written back by updateKeyAfterInsert.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.database.entity.playduration.WindowPlayDuration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINDOW_PLAY_DURATION".
*/
public class WindowPlayDurationDao extends AbstractDao<WindowPlayDuration, Long> {

    public static final String TABLENAME = "WINDOW_PLAY_DURATION";

    /**
     * Properties of entity WindowPlayDuration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, key flag and column name; a change here must be repeated
         * in the CREATE TABLE text, both bindValues forms and both readEntity forms.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property WinId = new Property(1, int.class, "winId", false, "WIN_ID");
        public final static Property WinTime = new Property(2, int.class, "winTime", false, "WIN_TIME");
        public final static Property WinStartTime = new Property(3, int.class, "winStartTime", false, "WIN_START_TIME");
        public final static Property WinStopTime = new Property(4, int.class, "winStopTime", false, "WIN_STOP_TIME");
    }


    public WindowPlayDurationDao(DaoConfig config) {
        super(config);
    }
    
    public WindowPlayDurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call is harmless when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINDOW_PLAY_DURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"WIN_ID\" INTEGER NOT NULL ," + // 1: winId
                "\"WIN_TIME\" INTEGER NOT NULL ," + // 2: winTime
                "\"WIN_START_TIME\" INTEGER NOT NULL ," + // 3: winStartTime
                "\"WIN_STOP_TIME\" INTEGER NOT NULL" + // 4: winStopTime
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINDOW_PLAY_DURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WindowPlayDuration entity) {
        // Clears old bindings before the statement is filled again; here all five parameters are
        // bound every time.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getWinId());
        stmt.bindLong(3, entity.getWinTime());
        stmt.bindLong(4, entity.getWinStartTime());
        stmt.bindLong(5, entity.getWinStopTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WindowPlayDuration entity) {
        // Same five bindings as the DatabaseStatement form, for the platform SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getWinId());
        stmt.bindLong(3, entity.getWinTime());
        stmt.bindLong(4, entity.getWinStartTime());
        stmt.bindLong(5, entity.getWinStopTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset in the cursor row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public WindowPlayDuration readEntity(Cursor cursor, int offset) {
        // Reads offsets 0 to 4 in Properties order into the all-fields constructor.
        WindowPlayDuration entity = new WindowPlayDuration( //
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WindowPlayDuration entity, int offset) {
        // Fills an existing instance from the row, with the same offsets as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setWinId(cursor.getInt(offset + 1));
        entity.setWinTime(cursor.getInt(offset + 2));
        entity.setWinStartTime(cursor.getInt(offset + 3));
        entity.setWinStopTime(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WindowPlayDuration entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the row id from the insert becomes the entity's id
        // and key: rowId 7 sets id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WindowPlayDuration entity) {
        // Null for a null entity; otherwise the primitive id boxed, so every non-null entity has a
        // key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WindowPlayDuration entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
