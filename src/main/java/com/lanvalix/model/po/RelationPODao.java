/*
 * Maps RelationPO objects to the RELATION_PO table through greenDAO's AbstractDao, keyed by the
 * Long UID column, which aliases the SQLite row id. createTable and dropTable manage the schema,
 * bindValues writes an entity into a statement, and readEntity and readKey read it back from a
 * cursor at a given column offset.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RELATION_PO".
 */
public class RelationPODao extends AbstractDao<RelationPO, Long> {

    public static final String TABLENAME = "RELATION_PO";

    public static class Properties {
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
    };

    public RelationPODao(DaoConfig config) {
        super(config);
    }

    public RelationPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE is NOT NULL, matching the primitive int field, which always has a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"RELATION_PO\" (" + //
                "\"UID\" INTEGER PRIMARY KEY ," + //
                "\"TYPE\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RelationPO entity) {
        // Clearing first makes a null uid go in as NULL instead of the previous entity's bound
        // value, so SQLite assigns the key.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        // Bound without a null check since a primitive int cannot be null; an unset type is stored
        // as 0.
        stmt.bindLong(2, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RelationPO readEntity(Cursor cursor, int offset) {
        // type is read with getInt and no isNull check, relying on the NOT NULL column.
        RelationPO entity = new RelationPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.getInt(offset + 1) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RelationPO entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(RelationPO entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RelationPO entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
