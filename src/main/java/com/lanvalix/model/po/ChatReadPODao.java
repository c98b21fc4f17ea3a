/*
 * Maps ChatReadPO to the CHAT_READ_PO table for greenDAO, keyed by the text msgId. The Properties
 * ordinals, the CREATE TABLE column list, the bind indices and the cursor offsets all follow the
 * order msgId, convId, ctime, ext and must change together.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_READ_PO".
 */
public class ChatReadPODao extends AbstractDao<ChatReadPO, String> {

    public static final String TABLENAME = "CHAT_READ_PO";

    public static class Properties {
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property Ctime = new Property(2, long.class, "ctime", false, "CTIME");
        public final static Property Ext = new Property(3, String.class, "ext", false, "EXT");
    };

    public ChatReadPODao(DaoConfig config) {
        super(config);
    }

    public ChatReadPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but EXT is NOT NULL, which is why reads check isNull only at offset + 3.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_READ_PO\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"CONV_ID\" INTEGER NOT NULL ," + //
                "\"CTIME\" INTEGER NOT NULL ," + //
                "\"EXT\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_READ_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatReadPO entity) {
        // Needed because ext at index 4 is skipped when null; a reused statement would otherwise
        // keep an earlier entity's ext rather than store NULL.
        stmt.clearBindings();
        // Indices are 1-based, so index n holds the column whose Property ordinal is n - 1.
        stmt.bindString(1, entity.getMsgId());
        stmt.bindLong(2, entity.getConvId());
        stmt.bindLong(3, entity.getCtime());

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(4, ext);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public ChatReadPO readEntity(Cursor cursor, int offset) {
        // Columns start at the caller's offset, e.g. offset 0 reads msgId from column 0 and ext
        // from column 3.
        ChatReadPO entity = new ChatReadPO( //
            cursor.getString(offset + 0), // msgId
            cursor.getLong(offset + 1), // convId
            cursor.getLong(offset + 2), // ctime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ext
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatReadPO entity, int offset) {
        entity.setMsgId(cursor.getString(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setCtime(cursor.getLong(offset + 2));
        entity.setExt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(ChatReadPO entity, long rowId) {
        // The text msgId stays the key; the SQLite rowid is not used and the entity is unchanged.
        return entity.getMsgId();
    }

    @Override
    public String getKey(ChatReadPO entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
