/*
 * Maps EhomePostSchedule objects to rows of a nine-column SQLite table. createTable and dropTable
 * manage the table itself. The two bindValues methods write an object's fields into statement
 * parameters, and the two readEntity methods build or refill an object from a cursor row.
 * Properties ordinals, cursor offsets and bind positions follow one column order, with each bind
 * position one above the ordinal. Only SERVER_IP, RES and EFFECTIVE_TIME may hold NULL, and only
 * those three are null-checked when binding and reading.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galneno.bean.EhomePostSchedule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EHOME_POST_SCHEDULE".
*/
public class EhomePostScheduleDao extends AbstractDao<EhomePostSchedule, Long> {

    /**
     * The base class and queries use this as the table name, so it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "EHOME_POST_SCHEDULE";

    /**
     * Properties of entity EhomePostSchedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag true makes _id the key that readKey, getKey and
         * updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ServerIP = new Property(1, String.class, "serverIP", false, "SERVER_IP");
        public final static Property ServerPort = new Property(2, int.class, "serverPort", false, "SERVER_PORT");
        public final static Property ScheduleID = new Property(3, int.class, "scheduleID", false, "SCHEDULE_ID");
        public final static Property ScheduleSeq = new Property(4, long.class, "scheduleSeq", false, "SCHEDULE_SEQ");
        public final static Property IsDefaultSchedual = new Property(5, int.class, "isDefaultSchedual", false, "IS_DEFAULT_SCHEDUAL");
        /**
         * byte[] maps to the BLOB column. Its ordinal 6 gives bind position 7 and cursor column
         * offset + 6.
         */
        public final static Property Res = new Property(6, byte[].class, "res", false, "RES");
        public final static Property TimingSchedualID = new Property(7, int.class, "timingSchedualID", false, "TIMING_SCHEDUAL_ID");
        public final static Property EffectiveTime = new Property(8, String.class, "effectiveTime", false, "EFFECTIVE_TIME");
    }


    public EhomePostScheduleDao(DaoConfig config) {
        super(config);
    }
    
    public EhomePostScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With the empty prefix, CREATE fails on an existing table; with the prefix, it does
        // nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EHOME_POST_SCHEDULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERVER_IP\" TEXT," + // 1: ServerIP
                "\"SERVER_PORT\" INTEGER NOT NULL ," + // 2: serverPort
                "\"SCHEDULE_ID\" INTEGER NOT NULL ," + // 3: scheduleID
                "\"SCHEDULE_SEQ\" INTEGER NOT NULL ," + // 4: scheduleSeq
                "\"IS_DEFAULT_SCHEDUAL\" INTEGER NOT NULL ," + // 5: isDefaultSchedual
                "\"RES\" BLOB," + // 6: res
                "\"TIMING_SCHEDUAL_ID\" INTEGER NOT NULL ," + // 7: timingSchedualID
                "\"EFFECTIVE_TIME\" TEXT" + // 8: effectiveTime
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EHOME_POST_SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EhomePostSchedule entity) {
        // Bindings stay on a statement until cleared. Without this, a null ServerIP, res or
        // effectiveTime would carry over the previous entity's value instead of writing NULL.
        stmt.clearBindings();
 
        // Id is declared long.class and is bound on every call, so a row takes the entity's own id
        // rather than one chosen by SQLite. For example, id 0 is stored as _id 0, and a second
        // insert with the same id hits the primary key.
        stmt.bindLong(1, entity.getId());
 
        String ServerIP = entity.getServerIP();
        if (ServerIP != null) {
            stmt.bindString(2, ServerIP);
        }
        // int values widen to long for binding. A serverPort of 8080 is stored as INTEGER 8080 and
        // read back with getInt.
        stmt.bindLong(3, entity.getServerPort());
        stmt.bindLong(4, entity.getScheduleID());
        stmt.bindLong(5, entity.getScheduleSeq());
        stmt.bindLong(6, entity.getIsDefaultSchedual());
 
        byte[] res = entity.getRes();
        if (res != null) {
            stmt.bindBlob(7, res);
        }
        stmt.bindLong(8, entity.getTimingSchedualID());
 
        String effectiveTime = entity.getEffectiveTime();
        if (effectiveTime != null) {
            stmt.bindString(9, effectiveTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type. A
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EhomePostSchedule entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String ServerIP = entity.getServerIP();
        if (ServerIP != null) {
            stmt.bindString(2, ServerIP);
        }
        stmt.bindLong(3, entity.getServerPort());
        stmt.bindLong(4, entity.getScheduleID());
        stmt.bindLong(5, entity.getScheduleSeq());
        stmt.bindLong(6, entity.getIsDefaultSchedual());
 
        byte[] res = entity.getRes();
        if (res != null) {
            stmt.bindBlob(7, res);
        }
        stmt.bindLong(8, entity.getTimingSchedualID());
 
        String effectiveTime = entity.getEffectiveTime();
        if (effectiveTime != null) {
            stmt.bindString(9, effectiveTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is nonzero when these columns
        // follow other columns in a joined row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EhomePostSchedule readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly. The three nullable ones check isNull first, so a row
        // with RES NULL gives res == null rather than an empty array.
        EhomePostSchedule entity = new EhomePostSchedule( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ServerIP
            cursor.getInt(offset + 2), // serverPort
            cursor.getInt(offset + 3), // scheduleID
            cursor.getLong(offset + 4), // scheduleSeq
            cursor.getInt(offset + 5), // isDefaultSchedual
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // res
            cursor.getInt(offset + 7), // timingSchedualID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // effectiveTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EhomePostSchedule entity, int offset) {
        // Overwrites all nine fields of an existing object from the row, so an instance the caller
        // already holds is refreshed in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setServerIP(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerPort(cursor.getInt(offset + 2));
        entity.setScheduleID(cursor.getInt(offset + 3));
        entity.setScheduleSeq(cursor.getLong(offset + 4));
        entity.setIsDefaultSchedual(cursor.getInt(offset + 5));
        entity.setRes(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setTimingSchedualID(cursor.getInt(offset + 7));
        entity.setEffectiveTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EhomePostSchedule entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value, so this keeps the
        // object's id equal to its row's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EhomePostSchedule entity) {
        // Null comes back only for a null entity. Otherwise the id is boxed, so id 0 gives key 0,
        // not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(EhomePostSchedule entity) {
        // Throws UnsupportedOperationException for any argument, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
