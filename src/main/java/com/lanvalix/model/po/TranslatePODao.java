/*
 * Maps TranslatePO entities to the TRANSLATE_PO SQLite table for greenDAO's AbstractDao, keyed by
 * the text column TRANSLATE_INDEX rather than a rowid. The Properties ordinals 0 to 4 line up with
 * statement bind indexes 1 to 5 and with cursor offsets 0 to 4, so those three places must change
 * together. createTable and dropTable build and remove the schema, bindValues writes an entity
 * into a prepared insert or update, and both readEntity forms turn a row back into an entity.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRANSLATE_PO".
 */
public class TranslatePODao extends AbstractDao<TranslatePO, String> {

    public static final String TABLENAME = "TRANSLATE_PO";

    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to a TEXT PRIMARY KEY NOT NULL column,
         * so each row needs a non-null, unique index string.
         */
        public final static Property TranslateIndex = new Property(0, String.class, "translateIndex", true, "TRANSLATE_INDEX");
        public final static Property OriginText = new Property(1, String.class, "originText", false, "ORIGIN_TEXT");
        public final static Property TranslateText = new Property(2, String.class, "translateText", false, "TRANSLATE_TEXT");
        public final static Property Locale = new Property(3, String.class, "locale", false, "LOCALE");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
    };

    public TranslatePODao(DaoConfig config) {
        super(config);
    }

    public TranslatePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "TRANSLATE_PO", so
        // calling it on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATE_PO\" (" + //
                "\"TRANSLATE_INDEX\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"ORIGIN_TEXT\" TEXT ," + //
                "\"TRANSLATE_TEXT\" TEXT ," + //
                "\"LOCALE\" TEXT ," + //
                "\"TYPE\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TranslatePO entity) {
        // The compiled statement is reused across entities and null fields are skipped below, so
        // without clearing, an earlier entity's value would stay bound in a skipped slot instead
        // of NULL.
        stmt.clearBindings();

        // The key is bound without a null check because the column is NOT NULL; Android's
        // bindString rejects a null value.
        stmt.bindString(1, entity.getTranslateIndex());

        String originText = entity.getOriginText();
        if (originText != null) {
            stmt.bindString(2, originText);
        }

        String translateText = entity.getTranslateText();
        if (translateText != null) {
            stmt.bindString(3, translateText);
        }

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(4, locale);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer is unboxed and widened to long, since SQLite INTEGER is bound through
            // bindLong.
            stmt.bindLong(5, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so the key can be read from
        // joined queries too.
        return cursor.getString(offset + 0);
    }

    @Override
    public TranslatePO readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first; without it a NULL TYPE would come
        // back as 0 from getInt instead of null.
        TranslatePO entity = new TranslatePO( //
            cursor.getString(offset + 0), // translateIndex
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // originText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // translateText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // locale
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TranslatePO entity, int offset) {
        // Overwrites every field of an existing instance in place, used when an entity already in
        // memory is refreshed from its row.
        entity.setTranslateIndex(cursor.getString(offset + 0));
        entity.setOriginText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranslateText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocale(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(TranslatePO entity, long rowId) {
        // rowId is ignored because the key is the text index already set on the entity, which
        // insertion does not change.
        return entity.getTranslateIndex();
    }

    @Override
    public String getKey(TranslatePO entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getTranslateIndex();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh entities of this table.
        return true;
    }

}
