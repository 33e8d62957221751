/*
 * Maps the Agree entity to table AGREE for greenDAO's AbstractDao: two text columns, with the
 * String id as primary key. MigrationHelper also calls createTable and dropTable. bindValues
 * writes an entity into a statement and readEntity fills one from a cursor, both by the ordinals
 * in Properties.
 */
package com.xm_4399.baoxiaoyike.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// Written by hand in the form greenDAO 2's generator gives a DAO.
/**
 * DAO for table "AGREE".
 */
public class AgreeDao extends AbstractDao<Agree, String> {

    /**
     * DaoConfig reads this constant by reflection to learn the table name.
     */
    public static final String TABLENAME = "AGREE";

    /**
     * Properties of entity Agree.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset and, plus one, the bind index; true marks this property
         * as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Agree_count = new Property(1, String.class, "agree_count", false, "AGREE_COUNT");
    }

    public AgreeDao(DaoConfig config) {
        super(config);
    }

    public AgreeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AGREE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"AGREE_COUNT\" TEXT);"); // 1: agree_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AGREE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Agree entity) {
        // The statement is reused and null fields are skipped below, so clearing keeps a value
        // from the previous entity from staying bound. Unbound parameters are written as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String agree_count = entity.getAgree_count();
        if (agree_count != null) {
            stmt.bindString(2, agree_count);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Agree readEntity(Cursor cursor, int offset) {
        Agree entity = new Agree();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Agree entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAgree_count(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(Agree entity, long rowId) {
        // The key is the id the caller set, so the SQLite rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(Agree entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
