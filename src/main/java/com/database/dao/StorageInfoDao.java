/*
 * Maps StorageInfo objects to rows of the STORAGE_INFO SQLite table for greenDAO's AbstractDao,
 * keyed by the long _id column. createTable and dropTable manage the table; bindValues writes an
 * entity into a statement, and readKey and readEntity rebuild it from a cursor row. All of them
 * share one column order: Properties ordinal n is cursor offset n and bind parameter n+1. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.database.entity.StorageInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STORAGE_INFO".
*/
public class StorageInfoDao extends AbstractDao<StorageInfo, Long> {

    public static final String TABLENAME = "STORAGE_INFO";

    /**
     * Properties of entity StorageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, key flag and column name; changing an ordinal or column
         * name here means changing createTable, bindValues and readEntity to match.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property StorageType = new Property(1, int.class, "storageType", false, "STORAGE_TYPE");
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property UpdateType = new Property(3, int.class, "updateType", false, "UPDATE_TYPE");
        public final static Property UpdateTypeName = new Property(4, String.class, "updateTypeName", false, "UPDATE_TYPE_NAME");
    }


    public StorageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public StorageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "STORAGE_INFO" (...),
        // which does nothing on a database that already has the table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FOLDER_NAME and UPDATE_TYPE_NAME are the only nullable columns, matching the two fields
        // bindValues may leave unbound and readEntity may read as null.
        db.execSQL("CREATE TABLE " + constraint + "\"STORAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"STORAGE_TYPE\" INTEGER NOT NULL ," + // 1: storageType
                "\"FOLDER_NAME\" TEXT ," + // 2: folderName
                "\"UPDATE_TYPE\" INTEGER NOT NULL ," + // 3: updateType
                "\"UPDATE_TYPE_NAME\" TEXT" + // 4: updateTypeName
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "STORAGE_INFO", which succeeds when the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StorageInfo entity) {
        // A cleared parameter is NULL; without this call, a null folderName or updateTypeName
        // skipped below would keep the value bound for an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStorageType());

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }
        stmt.bindLong(4, entity.getUpdateType());

        String updateTypeName = entity.getUpdateTypeName();
        if (updateTypeName != null) {
            stmt.bindString(5, updateTypeName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StorageInfo entity) {
        // Same binding as the DatabaseStatement form, for the platform SQLiteStatement; the two
        // must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStorageType());

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }
        stmt.bindLong(4, entity.getUpdateType());

        String updateTypeName = entity.getUpdateTypeName();
        if (updateTypeName != null) {
            stmt.bindString(5, updateTypeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 for a plain query; the key is
        // the first of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public StorageInfo readEntity(Cursor cursor, int offset) {
        // isNull turns SQL NULL in the text columns into a Java null; the integer columns are NOT
        // NULL and are read directly.
        StorageInfo entity = new StorageInfo( //
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StorageInfo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setStorageType(cursor.getInt(offset + 1));
        entity.setFolderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateType(cursor.getInt(offset + 3));
        entity.setUpdateTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StorageInfo entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the insert's row id is the key: rowId 42 sets id 42
        // and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StorageInfo entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StorageInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
