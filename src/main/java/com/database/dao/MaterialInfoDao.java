/*
 * Maps MaterialInfo objects to the five-column MATERIAL_INFO table. All columns are NOT NULL
 * integers, so binding and reading need no null checks. createTable and dropTable manage the
 * table. bindValues writes fields in column order, and readEntity reads them back from offset +
 * ordinal. Bind positions run one above the Properties ordinals: id binds at 1, length at 5.
 */
package com.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.database.entity.MaterialInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATERIAL_INFO".
*/
public class MaterialInfoDao extends AbstractDao<MaterialInfo, Long> {

    public static final String TABLENAME = "MATERIAL_INFO";

    /**
     * Properties of entity MaterialInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Column names are the field names in upper case, so material_id becomes MATERIAL_ID.
         */
        public final static Property Material_id = new Property(1, int.class, "material_id", false, "MATERIAL_ID");
        /**
         * material_seq and length are long and read with getLong; material_id and type are int and
         * read with getInt.
         */
        public final static Property Material_seq = new Property(2, long.class, "material_seq", false, "MATERIAL_SEQ");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Length = new Property(4, long.class, "length", false, "LENGTH");
    }


    public MaterialInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The empty prefix makes this fail on an existing table. No index is created, so several
        // rows may share one MATERIAL_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MATERIAL_ID\" INTEGER NOT NULL ," + // 1: material_id
                "\"MATERIAL_SEQ\" INTEGER NOT NULL ," + // 2: material_seq
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"LENGTH\" INTEGER NOT NULL );"); // 4: length
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfo entity) {
        // Clears whatever the statement held from its last use before all five parameters are
        // bound again.
        stmt.clearBindings();
 
        // The id is bound on every call, so the row is stored under the entity's own id, and two
        // entities with one id clash on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMaterial_id());
        stmt.bindLong(3, entity.getMaterial_seq());
        // type is an int widened to long for binding. Type 3, for example, is stored as INTEGER 3.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getLength());
    }

    /**
     * Same five bindings as the DatabaseStatement overload, for the raw Android statement type. A
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfo entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMaterial_id());
        stmt.bindLong(3, entity.getMaterial_seq());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getLength());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is nonzero when these columns
        // follow others in a joined row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaterialInfo readEntity(Cursor cursor, int offset) {
        // Each value comes from offset + ordinal. With offset 0, id is column 0 and length is
        // column 4.
        MaterialInfo entity = new MaterialInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // material_id
            cursor.getLong(offset + 2), // material_seq
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4) // length
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialInfo entity, int offset) {
        // Overwrites every field of an object the caller already holds, refreshing it in place
        // instead of creating a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMaterial_id(cursor.getInt(offset + 1));
        entity.setMaterial_seq(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setLength(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MaterialInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, rowId equals the stored _id, so the object's id
        // matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MaterialInfo entity) {
        // Null comes back only for a null entity. An id of 0 is returned as key 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MaterialInfo entity) {
        // Throws UnsupportedOperationException for any argument, so hasKey cannot be used with
        // this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
