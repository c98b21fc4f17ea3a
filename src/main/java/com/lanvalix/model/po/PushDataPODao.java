/*
 * Maps PushDataPO objects to the PUSH_DATA_PO SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id column, which aliases the SQLite row id. The static createTable and dropTable
 * methods manage the schema, bindValues writes an entity's fields into a prepared statement, and
 * the readEntity and readKey methods rebuild objects from a cursor. Column order is shared by
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets, so all four must
 * change together.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_DATA_PO".
 */
public class PushDataPODao extends AbstractDao<PushDataPO, Long> {

    public static final String TABLENAME = "PUSH_DATA_PO";

    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order of the table; SQLiteStatement bind indexes are
         * one-based, so ordinal n binds at n + 1, e.g. Content (2) binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Ctime = new Property(3, Long.class, "ctime", false, "CTIME");
    };

    public PushDataPODao(DaoConfig config) {
        super(config);
    }

    public PushDataPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_DATA_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + //
                "\"TYPE\" INTEGER ," + //
                "\"CONTENT\" TEXT ," + //
                "\"CTIME\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_DATA_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushDataPO entity) {
        // The statement is reused, so clearing first makes any field skipped below as null go in
        // as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(4, ctime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushDataPO readEntity(Cursor cursor, int offset) {
        PushDataPO entity = new PushDataPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // ctime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushDataPO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(PushDataPO entity, long rowId) {
        // After an insert with a null id, SQLite picks the row id for the INTEGER PRIMARY KEY
        // column; storing it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushDataPO entity) {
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
