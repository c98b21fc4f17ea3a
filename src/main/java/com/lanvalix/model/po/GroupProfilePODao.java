/*
 * Maps GroupProfilePO objects to the two-column GROUP_PROFILE_PO table for greenDAO's AbstractDao.
 * Properties fixes each field's position, which bindValues (1-based statement slots) and readKey
 * and readEntity (0-based cursor columns after offset) must follow. groupId is the INTEGER PRIMARY
 * KEY, so SQLite assigns it on insert when it is left unbound, and updateKeyAfterInsert copies
 * that row id back into the entity.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP_PROFILE_PO".
 */
public class GroupProfilePODao extends AbstractDao<GroupProfilePO, Long> {

    public static final String TABLENAME = "GROUP_PROFILE_PO";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the key column; the ordinals must match the CREATE
         * TABLE column order and the cursor offsets used below.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
    };

    public GroupProfilePODao(DaoConfig config) {
        super(config);
    }

    public GroupProfilePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_PROFILE_PO\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + //
                "\"GROUP_NAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_PROFILE_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupProfilePO entity) {
        // The statement is reused across entities and null fields are skipped below; clearing
        // first makes a null groupName bind as NULL instead of keeping the previous entity's
        // string.
        stmt.clearBindings();

        Long groupId = entity.getGroupId();
        // An unbound key slot is NULL, so SQLite picks the next row id for GROUP_ID.
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupProfilePO readEntity(Cursor cursor, int offset) {
        // offset lets the entity start at any column of a wider cursor; with offset 3, groupId is
        // read from column 3 and groupName from column 4.
        GroupProfilePO entity = new GroupProfilePO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // groupName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupProfilePO entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupProfilePO entity, long rowId) {
        entity.setGroupId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupProfilePO entity) {
        // Returns null both for a null entity and for one whose groupId has not been assigned yet.
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
