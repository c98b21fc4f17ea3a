/*
 * Maps ConversationPO to the Conversation_PO table for greenDAO, keyed by a Long convId that is
 * the SQLite rowid. Unlike the message and read tables, the key may be null on insert; SQLite then
 * assigns it and updateKeyAfterInsert copies it back into the entity. The Properties ordinals, the
 * CREATE TABLE column list, the 1-based bind indices and the cursor offsets follow one order and
 * must change together.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Conversation_PO".
 */
public class ConversationPODao extends AbstractDao<ConversationPO, Long> {

    public static final String TABLENAME = "Conversation_PO";

    public static class Properties {
        /**
         * Only ConvId is the primary key; it is the one boxed Long property because it may be
         * null.
         */
        public final static Property ConvId = new Property(0, Long.class, "convId", true, "CONV_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property LastMessageId = new Property(2, String.class, "lastMessageId", false, "LAST_MESSAGE_ID");
        public final static Property LastUpdateTime = new Property(3, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property LastUpdateMessage = new Property(4, String.class, "lastUpdateMessage", false, "LAST_UPDATE_MESSAGE");
        public final static Property UnreadCount = new Property(5, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LastUpdateStatus = new Property(6, int.class, "lastUpdateStatus", false, "LAST_UPDATE_STATUS");
        public final static Property ConvSetting = new Property(7, String.class, "convSetting", false, "CONV_SETTING");
        public final static Property Ext = new Property(8, String.class, "ext", false, "EXT");
    };

    public ConversationPODao(DaoConfig config) {
        super(config);
    }

    public ConversationPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONV_ID is INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it the rowid
        // alias; the four TEXT columns also allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Conversation_PO\" (" + //
                "\"CONV_ID\" INTEGER PRIMARY KEY ," + //
                "\"TYPE\" INTEGER NOT NULL ," + //
                "\"LAST_MESSAGE_ID\" TEXT ," + //
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + //
                "\"LAST_UPDATE_MESSAGE\" TEXT ," + //
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + //
                "\"LAST_UPDATE_STATUS\" INTEGER NOT NULL ," + //
                "\"CONV_SETTING\" TEXT ," + //
                "\"EXT\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Conversation_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConversationPO entity) {
        // Clearing is required because five values, the key and four strings, are skipped when
        // null; on a reused statement they would otherwise keep the previous entity's values
        // instead of NULL.
        stmt.clearBindings();

        // A null convId leaves index 1 unbound, so the insert gets NULL and SQLite picks a new
        // rowid, e.g. 13 when 12 is the largest in the table.
        Long convId = entity.getConvId();
        if (convId != null) {
            stmt.bindLong(1, convId);
        }

        // Primitive int and long fields are always bound, so they are stored as 0 when left unset.
        stmt.bindLong(2, entity.getType());

        String lastMessageId = entity.getLastMessageId();
        if (lastMessageId != null) {
            stmt.bindString(3, lastMessageId);
        }

        stmt.bindLong(4, entity.getLastUpdateTime());

        String lastUpdateMessage = entity.getLastUpdateMessage();
        if (lastUpdateMessage != null) {
            stmt.bindString(5, lastUpdateMessage);
        }

        stmt.bindLong(6, entity.getUnreadCount());
        stmt.bindLong(7, entity.getLastUpdateStatus());

        String convSetting = entity.getConvSetting();
        if (convSetting != null) {
            stmt.bindString(8, convSetting);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(9, ext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is read as null when NULL, matching the boxed key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConversationPO readEntity(Cursor cursor, int offset) {
        // Offsets 0, 2, 4, 7 and 8 are the nullable columns and are checked with isNull; the rest
        // are NOT NULL and read directly.
        ConversationPO entity = new ConversationPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // convId
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastMessageId
            cursor.getLong(offset + 3), // lastUpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastUpdateMessage
            cursor.getInt(offset + 5), // unreadCount
            cursor.getInt(offset + 6), // lastUpdateStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // convSetting
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ext
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationPO entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor form.
        entity.setConvId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setLastMessageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.getLong(offset + 3));
        entity.setLastUpdateMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnreadCount(cursor.getInt(offset + 5));
        entity.setLastUpdateStatus(cursor.getInt(offset + 6));
        entity.setConvSetting(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(ConversationPO entity, long rowId) {
        // Writes the insert's rowid back, so a conversation inserted with a null convId carries
        // its assigned key afterwards; the same value is returned as the DAO key.
        entity.setConvId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConversationPO entity) {
        // Returns null for a null entity and also for one whose convId is still null before
        // insert.
        if (entity != null) {
            return entity.getConvId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
