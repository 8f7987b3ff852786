/*
 * Maps ScheduleInfo objects to the SCHEDULE_INFO table for greenDAO through the create and drop
 * statements, two bindValues overloads, two readEntity forms and the key methods. The eleven
 * columns mix longs and ints, two booleans stored as 0 or 1, and two nullable text columns. A
 * change to any column has to be made in Properties, createTable, both bindValues and both
 * readEntity. Property n is bound at index n + 1 and read at offset + n; for example, SEVER_IP is
 * property 8, bind index 9, offset + 8.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.database.entity.ScheduleInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCHEDULE_INFO".
*/
public class ScheduleInfoDao extends AbstractDao<ScheduleInfo, Long> {

    public static final String TABLENAME = "SCHEDULE_INFO";

    /**
     * Properties of entity ScheduleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Schedule_id = new Property(1, int.class, "schedule_id", false, "SCHEDULE_ID");
        public final static Property Schedule_name = new Property(2, String.class, "schedule_name", false, "SCHEDULE_NAME");
        /**
         * Sequence and total length are the only long columns besides _id and are read with
         * getLong; the other numeric columns are int.
         */
        public final static Property Schedule_seq = new Property(3, long.class, "schedule_seq", false, "SCHEDULE_SEQ");
        public final static Property TotalLen = new Property(4, long.class, "totalLen", false, "TOTAL_LEN");
        public final static Property TimingId = new Property(5, int.class, "timingId", false, "TIMING_ID");
        /**
         * Booleans are stored as INTEGER: true is written as 1 and false as 0, and on read any
         * non-zero value becomes true.
         */
        public final static Property IsDownLoadCompleted = new Property(6, boolean.class, "isDownLoadCompleted", false, "IS_DOWN_LOAD_COMPLETED");
        public final static Property CancelPublish = new Property(7, boolean.class, "cancelPublish", false, "CANCEL_PUBLISH");
        public final static Property SeverIp = new Property(8, String.class, "severIp", false, "SEVER_IP");
        public final static Property SeverPort = new Property(9, int.class, "severPort", false, "SEVER_PORT");
        public final static Property UpdateType = new Property(10, int.class, "updateType", false, "UPDATE_TYPE");
    }


    public ScheduleInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two TEXT columns are the only ones without NOT NULL, and bindValues always binds
        // every other column from a primitive, so only those two can be left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SCHEDULE_ID\" INTEGER NOT NULL ," + // 1: schedule_id
                "\"SCHEDULE_NAME\" TEXT ," + // 2: schedule_name
                "\"SCHEDULE_SEQ\" INTEGER NOT NULL ," + // 3: schedule_seq
                "\"TOTAL_LEN\" INTEGER NOT NULL ," + // 4: totalLen
                "\"TIMING_ID\" INTEGER NOT NULL ," + // 5: timingId
                "\"IS_DOWN_LOAD_COMPLETED\" INTEGER NOT NULL ," + // 6: isDownLoadCompleted
                "\"CANCEL_PUBLISH\" INTEGER NOT NULL ," + // 7: cancelPublish
                "\"SEVER_IP\" TEXT ," + // 8: severIp
                "\"SEVER_PORT\" INTEGER NOT NULL ," + // 9: severPort
                "\"UPDATE_TYPE\" INTEGER NOT NULL" + // 10: updateType
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleInfo entity) {
        stmt.clearBindings();
        // The entity's own id is bound on every insert, so _id gets the caller's value rather than
        // one SQLite chooses.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSchedule_id());

        String schedule_name = entity.getSchedule_name();
        // A null name is left unbound; after clearBindings that parameter is NULL, which the
        // nullable TEXT column accepts.
        if (schedule_name != null) {
            stmt.bindString(3, schedule_name);
        }
        stmt.bindLong(4, entity.getSchedule_seq());
        stmt.bindLong(5, entity.getTotalLen());
        stmt.bindLong(6, entity.getTimingId());
        stmt.bindLong(7, entity.getIsDownLoadCompleted() ? 1L: 0L);
        stmt.bindLong(8, entity.getCancelPublish() ? 1L: 0L);

        String severIp = entity.getSeverIp();
        // Same null handling as the name: a null server IP is stored as NULL.
        if (severIp != null) {
            stmt.bindString(9, severIp);
        }
        stmt.bindLong(10, entity.getSeverPort());
        stmt.bindLong(11, entity.getUpdateType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleInfo entity) {
        // Binds the same values as the DatabaseStatement overload above; the two must change
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSchedule_id());

        String schedule_name = entity.getSchedule_name();
        if (schedule_name != null) {
            stmt.bindString(3, schedule_name);
        }
        stmt.bindLong(4, entity.getSchedule_seq());
        stmt.bindLong(5, entity.getTotalLen());
        stmt.bindLong(6, entity.getTimingId());
        stmt.bindLong(7, entity.getIsDownLoadCompleted() ? 1L: 0L);
        stmt.bindLong(8, entity.getCancelPublish() ? 1L: 0L);

        String severIp = entity.getSeverIp();
        if (severIp != null) {
            stmt.bindString(9, severIp);
        }
        stmt.bindLong(10, entity.getSeverPort());
        stmt.bindLong(11, entity.getUpdateType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleInfo readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull before getString, while the numeric columns are NOT
        // NULL and read directly. The booleans come back through getShort != 0, so a stored 1
        // gives true.
        ScheduleInfo entity = new ScheduleInfo( //
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getLong(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getShort(offset + 6) != 0,
            cursor.getShort(offset + 7) != 0,
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleInfo entity, int offset) {
        // Fills an existing object instead of making a new one; the offsets match the constructor
        // form above, column n at offset + n.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSchedule_id(cursor.getInt(offset + 1));
        entity.setSchedule_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchedule_seq(cursor.getLong(offset + 3));
        entity.setTotalLen(cursor.getLong(offset + 4));
        entity.setTimingId(cursor.getInt(offset + 5));
        entity.setIsDownLoadCompleted(cursor.getShort(offset + 6) != 0);
        entity.setCancelPublish(cursor.getShort(offset + 7) != 0);
        entity.setSeverIp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSeverPort(cursor.getInt(offset + 9));
        entity.setUpdateType(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleInfo entity, long rowId) {
        // Copies the new row's id into the object so that it carries its key after insert; _id is
        // the INTEGER PRIMARY KEY, so the two values are equal.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleInfo entity) {
        // Returns null only for a null entity; every real entity returns its id, even when that id
        // is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleInfo entity) {
        // A primitive id has no absent state, so this throws rather than answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
