/*
 * Stores MaterialPlayDuration rows with at most one row per material, because createTable adds a
 * unique index on MATERIAL_ID. For example, inserting two entities with materialId 5 makes the
 * second plain insert fail with a constraint error. An insert-or-replace instead deletes the old
 * row and keeps the new one. All six columns are NOT NULL integers. Bind positions run one above
 * the Properties ordinals, and cursor reads use offset + ordinal.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.database.entity.playduration.MaterialPlayDuration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATERIAL_PLAY_DURATION".
*/
public class MaterialPlayDurationDao extends AbstractDao<MaterialPlayDuration, Long> {

    public static final String TABLENAME = "MATERIAL_PLAY_DURATION";

    /**
     * Properties of entity MaterialPlayDuration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MaterialId = new Property(1, int.class, "materialId", false, "MATERIAL_ID");
        /**
         * playDuration and playCount are int and read with getInt; startTime and stopTime are long
         * and read with getLong.
         */
        public final static Property PlayDuration = new Property(2, int.class, "playDuration", false, "PLAY_DURATION");
        public final static Property PlayCount = new Property(3, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property StopTime = new Property(5, long.class, "stopTime", false, "STOP_TIME");
    }


    public MaterialPlayDurationDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialPlayDurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the index statement. With ifNotExists true, both the table
        // and index statements do nothing when those already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Table and index are created by two statements. With ifNotExists false, an existing table
        // fails here before the index is tried.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_PLAY_DURATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MATERIAL_ID\" INTEGER NOT NULL ," + // 1: materialId
                "\"PLAY_DURATION\" INTEGER NOT NULL ," + // 2: playDuration
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 3: playCount
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"STOP_TIME\" INTEGER NOT NULL );"); // 5: stopTime
        // MATERIAL_ID 唯一索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MATERIAL_PLAY_DURATION_MATERIAL_ID"
                + " ON \"MATERIAL_PLAY_DURATION\" (\"MATERIAL_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so this also removes the MATERIAL_ID index
        // and createTable can rebuild both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_PLAY_DURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialPlayDuration entity) {
        // Resets parameters left from the statement's last use before all six are bound again.
        stmt.clearBindings();
 
        // The id is bound on every call, so the row keeps the entity's own id rather than one
        // assigned by SQLite.
        stmt.bindLong(1, entity.getId());
        // This is the value the unique index checks. Binding materialId 5 when a row with
        // MATERIAL_ID 5 already exists makes a plain insert fail.
        stmt.bindLong(2, entity.getMaterialId());
        stmt.bindLong(3, entity.getPlayDuration());
        stmt.bindLong(4, entity.getPlayCount());
        // startTime and stopTime go in as full 64-bit values.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getStopTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialPlayDuration entity) {
        // Same six bindings as the DatabaseStatement overload, for the raw Android statement type.
        // A column change must be made in both.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMaterialId());
        stmt.bindLong(3, entity.getPlayDuration());
        stmt.bindLong(4, entity.getPlayCount());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getStopTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is nonzero when these columns
        // follow others in a joined row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaterialPlayDuration readEntity(Cursor cursor, int offset) {
        // With offset 0, materialId is column 1 and stopTime is column 5. The getInt and getLong
        // calls match the int and long types in Properties.
        MaterialPlayDuration entity = new MaterialPlayDuration( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // materialId
            cursor.getInt(offset + 2), // playDuration
            cursor.getInt(offset + 3), // playCount
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5) // stopTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialPlayDuration entity, int offset) {
        // Refills an object the caller already holds, so a refresh keeps the same instance.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMaterialId(cursor.getInt(offset + 1));
        entity.setPlayDuration(cursor.getInt(offset + 2));
        entity.setPlayCount(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setStopTime(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MaterialPlayDuration entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, rowId equals the stored _id, so the object's id
        // matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MaterialPlayDuration entity) {
        // Null comes back only for a null entity. Id 0 gives key 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MaterialPlayDuration entity) {
        // Throws UnsupportedOperationException for any argument, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
