/*
 * Maps TransChatPO objects to the TRANS_CHAT_PO table through greenDAO's AbstractDao, keyed by the
 * String TRANS_TAG column. createTable and dropTable manage the schema; bindValues writes
 * TRANS_TAG, TRANS_TEXT and LOCALE at indexes 1 to 3, and readKey and both readEntity methods read
 * them back from cursor columns offset to offset + 2. Because the key is supplied by the caller,
 * updateKeyAfterInsert ignores the SQLite row id.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRANS_CHAT_PO".
 */
public class TransChatPODao extends AbstractDao<TransChatPO, String> {

    public static final String TABLENAME = "TRANS_CHAT_PO";

    public static class Properties {
        public final static Property TransTag = new Property(0, String.class, "transTag", true, "TRANS_TAG");
        public final static Property TransText = new Property(1, String.class, "transText", false, "TRANS_TEXT");
        public final static Property Locale = new Property(2, String.class, "locale", false, "LOCALE");
    };

    public TransChatPODao(DaoConfig config) {
        super(config);
    }

    public TransChatPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With TRANS_TAG as TEXT PRIMARY KEY NOT NULL, a plain insert of a tag already stored
        // breaks the uniqueness constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANS_CHAT_PO\" (" + //
                "\"TRANS_TAG\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"TRANS_TEXT\" TEXT ," + //
                "\"LOCALE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANS_CHAT_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TransChatPO entity) {
        // Clearing first keeps a null transText or locale from reusing the value bound for the
        // previous entity in this reused statement.
        stmt.clearBindings();

        // No null check: bindString throws on null, so transTag must be set before insert or
        // update.
        stmt.bindString(1, entity.getTransTag());

        String transText = entity.getTransText();
        if (transText != null) {
            stmt.bindString(2, transText);
        }

        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public TransChatPO readEntity(Cursor cursor, int offset) {
        TransChatPO entity = new TransChatPO( //
            cursor.getString(offset + 0), // transTag
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // locale
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TransChatPO entity, int offset) {
        // Overwrites every field of the given object, so a NULL TRANS_TEXT or LOCALE column clears
        // any text or locale it held.
        entity.setTransTag(cursor.getString(offset + 0));
        entity.setTransText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocale(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(TransChatPO entity, long rowId) {
        return entity.getTransTag();
    }

    @Override
    public String getKey(TransChatPO entity) {
        if (entity != null) {
            return entity.getTransTag();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
