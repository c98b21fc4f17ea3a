/*
 * Maps ChatMessagePO to the CHAT_MESSAGE_PO table for greenDAO's AbstractDao, keyed by the text
 * msgId. The Properties ordinals, the CREATE TABLE column list, the 1-based bind indices in
 * bindValues and the cursor offsets in both readEntity forms follow one column order, so adding or
 * moving a column means changing each of them together.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_PO".
 */
public class ChatMessagePODao extends AbstractDao<ChatMessagePO, String> {

    public static final String TABLENAME = "CHAT_MESSAGE_PO";

    /**
     * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
     * column name; only MsgId is the key.
     */
    public static class Properties {
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Direction = new Property(4, int.class, "direction", false, "DIRECTION");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Ctime = new Property(6, long.class, "ctime", false, "CTIME");
        public final static Property Ext = new Property(7, String.class, "ext", false, "EXT");
    };

    public ChatMessagePODao(DaoConfig config) {
        super(config);
    }

    public ChatMessagePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_PO\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"CONV_ID\" INTEGER NOT NULL ," + //
                "\"UID\" INTEGER NOT NULL ," + //
                "\"TYPE\" INTEGER NOT NULL ," + //
                "\"DIRECTION\" INTEGER NOT NULL ," + //
                "\"STATUS\" INTEGER NOT NULL ," + //
                "\"CTIME\" INTEGER NOT NULL ," + //
                "\"EXT\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessagePO entity) {
        // Clearing first matters because ext is bound only when non-null; on a reused statement
        // the skipped index would otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        // Bind index n is column n, one more than the Property ordinal; msgId goes to index 1.
        stmt.bindString(1, entity.getMsgId());
        stmt.bindLong(2, entity.getConvId());
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getDirection());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getCtime());

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, ext);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at the caller's offset.
        return cursor.getString(offset + 0);
    }

    @Override
    public ChatMessagePO readEntity(Cursor cursor, int offset) {
        // Only ext is checked with isNull, since every other column is NOT NULL.
        ChatMessagePO entity = new ChatMessagePO( //
            cursor.getString(offset + 0), // msgId
            cursor.getLong(offset + 1), // convId
            cursor.getLong(offset + 2), // uid
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // direction
            cursor.getInt(offset + 5), // status
            cursor.getLong(offset + 6), // ctime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // ext
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessagePO entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor form above.
        entity.setMsgId(cursor.getString(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setDirection(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setCtime(cursor.getLong(offset + 6));
        entity.setExt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(ChatMessagePO entity, long rowId) {
        // The key is the text msgId, not the SQLite rowid, so rowId is ignored and the entity is
        // left unchanged.
        return entity.getMsgId();
    }

    @Override
    public String getKey(ChatMessagePO entity) {
        // A null entity yields a null key rather than an exception.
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
