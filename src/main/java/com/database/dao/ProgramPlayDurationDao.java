/*
 * Maps ProgramPlayDuration objects to the PROGRAM_PLAY_DURATION table for greenDAO. createTable
 * and dropTable hold the schema, bindValues writes an entity into a statement, readEntity and
 * readKey read a row back, and the key methods tie the _id column to the entity's id. The column
 * order in Properties, the create statement, the bind indexes and the cursor offsets must all
 * agree: property n is bound at index n + 1 and read at offset + n.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.database.entity.playduration.ProgramPlayDuration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROGRAM_PLAY_DURATION".
*/
public class ProgramPlayDurationDao extends AbstractDao<ProgramPlayDuration, Long> {

    public static final String TABLENAME = "PROGRAM_PLAY_DURATION";

    /**
     * Properties of entity ProgramPlayDuration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a primitive long, so every entity has a key value, and there is no null id to
         * mark an object that has not been inserted yet.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ProgramId = new Property(1, int.class, "programId", false, "PROGRAM_ID");
        public final static Property PlayDuration = new Property(2, int.class, "playDuration", false, "PLAY_DURATION");
        public final static Property PlayCount = new Property(3, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property StartTime = new Property(4, int.class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(5, int.class, "stopTime", false, "STOP_TIME");
    }


    public ProgramPlayDurationDao(DaoConfig config) {
        super(config);
    }
    
    public ProgramPlayDurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; MigrationHelper calls
        // this with true after it has renamed the old table away.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_PLAY_DURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PROGRAM_ID\" INTEGER NOT NULL ," + // 1: programId
                "\"PLAY_DURATION\" INTEGER NOT NULL ," + // 2: playDuration
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 3: playCount
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"STOP_TIME\" INTEGER NOT NULL" + // 5: stopTime
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_PLAY_DURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramPlayDuration entity) {
        stmt.clearBindings();
        // The id is always bound, so an insert writes the entity's current id into _id; an id
        // already in the table makes a plain insert fail, while insertOrReplace overwrites that
        // row.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProgramId());
        stmt.bindLong(3, entity.getPlayDuration());
        stmt.bindLong(4, entity.getPlayCount());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getStopTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramPlayDuration entity) {
        stmt.clearBindings();
        // Binds the same values as the DatabaseStatement overload above; the two must change
        // together.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getProgramId());
        stmt.bindLong(3, entity.getPlayDuration());
        stmt.bindLong(4, entity.getPlayCount());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getStopTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which is not zero when
        // the cursor holds other columns before it.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ProgramPlayDuration readEntity(Cursor cursor, int offset) {
        // All six columns are NOT NULL, so they are read without isNull checks.
        ProgramPlayDuration entity = new ProgramPlayDuration( //
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgramPlayDuration entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setProgramId(cursor.getInt(offset + 1));
        entity.setPlayDuration(cursor.getInt(offset + 2));
        entity.setPlayCount(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setStopTime(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProgramPlayDuration entity, long rowId) {
        // Writes the row id SQLite reports back into the entity; because _id is the INTEGER
        // PRIMARY KEY, the row id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProgramPlayDuration entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProgramPlayDuration entity) {
        // A primitive id has no absent state to report, so this throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
