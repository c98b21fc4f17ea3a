/*
 * Maps StickerData objects to the STICKER_DATA table through greenDAO's AbstractDao, keyed by the
 * caller-supplied String STICKER_ID column. createTable and dropTable manage the schema;
 * bindValues fills statement indexes 1 to 4 from the entity, and readKey and the two readEntity
 * methods read cursor columns offset to offset + 3 in the same order. The Properties ordinals, the
 * CREATE TABLE column list, the bind indexes and the cursor offsets must all stay in step.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STICKER_DATA".
 */
public class StickerDataDao extends AbstractDao<StickerData, String> {

    public static final String TABLENAME = "STICKER_DATA";

    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind index n + 1, e.g. Extend (3) is cursor
         * column offset + 3 and bind index 4.
         */
        public final static Property StickerId = new Property(0, String.class, "stickerId", true, "STICKER_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Ctime = new Property(2, Long.class, "ctime", false, "CTIME");
        public final static Property Extend = new Property(3, String.class, "extend", false, "EXTEND");
    };

    public StickerDataDao(DaoConfig config) {
        super(config);
    }

    public StickerDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_DATA\" (" + //
                "\"STICKER_ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"CONTENT\" TEXT ," + //
                "\"CTIME\" INTEGER ," + //
                "\"EXTEND\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StickerData entity) {
        // The statement is reused, so clearing first keeps a null content, ctime or extend from
        // picking up the previous sticker's value.
        stmt.clearBindings();

        stmt.bindString(1, entity.getStickerId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(3, ctime);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(4, extend);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public StickerData readEntity(Cursor cursor, int offset) {
        // Only the key column skips the isNull test; each other column maps NULL to a null field.
        StickerData entity = new StickerData( //
            cursor.getString(offset + 0), // stickerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ctime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // extend
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StickerData entity, int offset) {
        // Refills an existing object in place, overwriting all four fields, including setting a
        // field to null when its column is NULL.
        entity.setStickerId(cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCtime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setExtend(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(StickerData entity, long rowId) {
        // The row id plays no part in this table's key; the sticker id supplied before insert is
        // returned as the key.
        return entity.getStickerId();
    }

    @Override
    public String getKey(StickerData entity) {
        if (entity != null) {
            return entity.getStickerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
