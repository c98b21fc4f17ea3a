/*
 * Maps TransChatHistoryPO objects to the TRANS_CHAT_HISTORY_PO table through greenDAO's
 * AbstractDao, keyed by the String TRANS_HISTORY_TAG column. createTable and dropTable manage the
 * schema; bindValues writes the tag at index 1 and ctime at index 2, while readKey and readEntity
 * read them from cursor columns offset and offset + 1.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRANS_CHAT_HISTORY_PO".
 */
public class TransChatHistoryPODao extends AbstractDao<TransChatHistoryPO, String> {

    public static final String TABLENAME = "TRANS_CHAT_HISTORY_PO";

    public static class Properties {
        public final static Property TransHistoryTag = new Property(0, String.class, "transHistoryTag", true, "TRANS_HISTORY_TAG");
        public final static Property Ctime = new Property(1, Long.class, "ctime", false, "CTIME");
    };

    public TransChatHistoryPODao(DaoConfig config) {
        super(config);
    }

    public TransChatHistoryPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The tag column is TEXT PRIMARY KEY NOT NULL, so each tag appears at most once and a row
        // cannot exist without one.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANS_CHAT_HISTORY_PO\" (" + //
                "\"TRANS_HISTORY_TAG\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"CTIME\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANS_CHAT_HISTORY_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TransChatHistoryPO entity) {
        // Clearing first makes a null ctime reach the database as NULL instead of the previous
        // entity's ctime.
        stmt.clearBindings();

        // The tag is bound unchecked; bindString throws on null, so a tag must be set before
        // saving.
        stmt.bindString(1, entity.getTransHistoryTag());

        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(2, ctime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the tag at column offset with no isNull test, relying on the NOT NULL
        // constraint.
        return cursor.getString(offset + 0);
    }

    @Override
    public TransChatHistoryPO readEntity(Cursor cursor, int offset) {
        TransChatHistoryPO entity = new TransChatHistoryPO( //
            cursor.getString(offset + 0), // transHistoryTag
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // ctime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TransChatHistoryPO entity, int offset) {
        entity.setTransHistoryTag(cursor.getString(offset + 0));
        entity.setCtime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(TransChatHistoryPO entity, long rowId) {
        // The key is the caller's tag, not the SQLite row id, so rowId is ignored.
        return entity.getTransHistoryTag();
    }

    @Override
    public String getKey(TransChatHistoryPO entity) {
        if (entity != null) {
            return entity.getTransHistoryTag();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
