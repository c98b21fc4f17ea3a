/*
 * Maps MessagePO objects to the eighteen-column MESSAGE_PO table for greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the statement slots in bindValues (ordinal
 * plus one) and the cursor offsets in both readEntity methods all describe one sequence and must
 * change together. msgId is the INTEGER PRIMARY KEY and may be left null so that SQLite assigns
 * it, after which updateKeyAfterInsert stores the row id on the entity. The three text columns are
 * nullable, and every other column is NOT NULL, matching the primitive fields.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_PO".
 */
public class MessagePODao extends AbstractDao<MessagePO, Long> {

    public static final String TABLENAME = "MESSAGE_PO";

    /**
     * Query code names columns through these constants; the first argument is the zero-based
     * position that the cursor reads depend on, and only MsgId carries the key flag.
     */
    public static class Properties {
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        public final static Property FromId = new Property(1, long.class, "fromId", false, "FROM_ID");
        public final static Property ConvId = new Property(2, long.class, "convId", false, "CONV_ID");
        public final static Property MsgType = new Property(3, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Direction = new Property(4, int.class, "direction", false, "DIRECTION");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property TalkType = new Property(6, int.class, "talkType", false, "TALK_TYPE");
        public final static Property Timestamp = new Property(7, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Cookie = new Property(8, long.class, "cookie", false, "COOKIE");
        public final static Property Seq = new Property(9, int.class, "seq", false, "SEQ");
        public final static Property LocalId = new Property(10, int.class, "localId", false, "LOCAL_ID");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        public final static Property ExtensionData = new Property(12, String.class, "extensionData", false, "EXTENSION_DATA");
        public final static Property FromNickName = new Property(13, String.class, "fromNickName", false, "FROM_NICK_NAME");
        /**
         * Lat and Lng are float in Java but REAL in the table: bindDouble widens them on write and
         * getFloat narrows them on read.
         */
        public final static Property Lat = new Property(14, float.class, "lat", false, "LAT");
        public final static Property Lng = new Property(15, float.class, "lng", false, "LNG");
        public final static Property Level = new Property(16, int.class, "level", false, "LEVEL");
        public final static Property Privacy = new Property(17, int.class, "privacy", false, "PRIVACY");
    };

    public MessagePODao(DaoConfig config) {
        super(config);
    }

    public MessagePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * NOT NULL is declared exactly for the primitive fields, which bindValues always binds, so
     * inserts through this DAO never leave those columns NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_PO\" (" + //
                "\"MSG_ID\" INTEGER PRIMARY KEY ," + //
                "\"FROM_ID\" INTEGER NOT NULL ," + //
                "\"CONV_ID\" INTEGER NOT NULL ," + //
                "\"MSG_TYPE\" INTEGER NOT NULL ," + //
                "\"DIRECTION\" INTEGER NOT NULL ," + //
                "\"STATUS\" INTEGER NOT NULL ," + //
                "\"TALK_TYPE\" INTEGER NOT NULL ," + //
                "\"TIMESTAMP\" INTEGER NOT NULL ," + //
                "\"COOKIE\" INTEGER NOT NULL ," + //
                "\"SEQ\" INTEGER NOT NULL ," + //
                "\"LOCAL_ID\" INTEGER NOT NULL ," + //
                "\"CONTENT\" TEXT ," + //
                "\"EXTENSION_DATA\" TEXT ," + //
                "\"FROM_NICK_NAME\" TEXT ," + //
                "\"LAT\" REAL NOT NULL ," + //
                "\"LNG\" REAL NOT NULL ," + //
                "\"LEVEL\" INTEGER NOT NULL ," + //
                "\"PRIVACY\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false and no such table, execSQL throws an SQLException.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessagePO entity) {
        // The statement is reused across inserts and the text fields are bound only when non-null;
        // clearing resets every slot to NULL first, so a null content does not inherit the
        // previous message's text.
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        // Primitive fields are always bound, so an unset one is stored as 0; int fields widen to
        // long for bindLong, for example msgType 3 is stored as INTEGER 3.
        stmt.bindLong(2, entity.getFromId());
        stmt.bindLong(3, entity.getConvId());
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getDirection());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getTalkType());
        stmt.bindLong(8, entity.getTimestamp());
        stmt.bindLong(9, entity.getCookie());
        stmt.bindLong(10, entity.getSeq());
        stmt.bindLong(11, entity.getLocalId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }

        String extensionData = entity.getExtensionData();
        if (extensionData != null) {
            stmt.bindString(13, extensionData);
        }

        String fromNickName = entity.getFromNickName();
        if (fromNickName != null) {
            stmt.bindString(14, fromNickName);
        }

        // bindDouble widens the float: a lat of 1.5f is stored as 1.5, and getFloat in readEntity
        // returns 1.5f.
        stmt.bindDouble(15, entity.getLat());
        stmt.bindDouble(16, entity.getLng());
        stmt.bindLong(17, entity.getLevel());
        stmt.bindLong(18, entity.getPrivacy());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can look up an already loaded object in the
        // identity scope before it builds a new entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessagePO readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 18, msgId comes
        // from column 18, content from 29 and privacy from 35, while the nullable columns are
        // checked with isNull so that NULL maps to null.
        MessagePO entity = new MessagePO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgId
            cursor.getLong(offset + 1), // fromId
            cursor.getLong(offset + 2), // convId
            cursor.getInt(offset + 3), // msgType
            cursor.getInt(offset + 4), // direction
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // talkType
            cursor.getLong(offset + 7), // timestamp
            cursor.getLong(offset + 8), // cookie
            cursor.getInt(offset + 9), // seq
            cursor.getInt(offset + 10), // localId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // content
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extensionData
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fromNickName
            cursor.getFloat(offset + 14), // lat
            cursor.getFloat(offset + 15), // lng
            cursor.getInt(offset + 16), // level
            cursor.getInt(offset + 17) // privacy
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessagePO entity, int offset) {
        // Overwrites every field of an existing object in place, which lets the base class refresh
        // an entity already held in the identity scope instead of creating a second object.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromId(cursor.getLong(offset + 1));
        entity.setConvId(cursor.getLong(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setDirection(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setTalkType(cursor.getInt(offset + 6));
        entity.setTimestamp(cursor.getLong(offset + 7));
        entity.setCookie(cursor.getLong(offset + 8));
        entity.setSeq(cursor.getInt(offset + 9));
        entity.setLocalId(cursor.getInt(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtensionData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFromNickName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLat(cursor.getFloat(offset + 14));
        entity.setLng(cursor.getFloat(offset + 15));
        entity.setLevel(cursor.getInt(offset + 16));
        entity.setPrivacy(cursor.getInt(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(MessagePO entity, long rowId) {
        entity.setMsgId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessagePO entity) {
        // Returns null both for a null entity and for a message whose msgId has not been assigned
        // yet.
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
