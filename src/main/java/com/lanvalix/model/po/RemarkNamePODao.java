/*
 * Maps RemarkNamePO objects to the REMARK_NAME_PO table through greenDAO's AbstractDao, using the
 * Long UID column, an alias of the SQLite row id, as key. createTable and dropTable manage the
 * schema; bindValues, readKey and both readEntity methods convert between entity fields and
 * statement or cursor columns in the same order as Properties, with UID at position 0 and
 * REMARK_NAME at 1.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REMARK_NAME_PO".
 */
public class RemarkNamePODao extends AbstractDao<RemarkNamePO, Long> {

    public static final String TABLENAME = "REMARK_NAME_PO";

    public static class Properties {
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property RemarkName = new Property(1, String.class, "remarkName", false, "REMARK_NAME");
    };

    public RemarkNamePODao(DaoConfig config) {
        super(config);
    }

    public RemarkNamePODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMARK_NAME_PO\" (" + //
                "\"UID\" INTEGER PRIMARY KEY ," + //
                "\"REMARK_NAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMARK_NAME_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RemarkNamePO entity) {
        // Clearing first matters because the statement is reused: a null remark name must be
        // stored as NULL, not the name bound for the previous entity.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(2, remarkName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RemarkNamePO readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0, UID is read
        // from column 0 and REMARK_NAME from column 1.
        RemarkNamePO entity = new RemarkNamePO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // remarkName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RemarkNamePO entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemarkName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(RemarkNamePO entity, long rowId) {
        // rowId equals the UID value, since an INTEGER PRIMARY KEY column is the row id; this
        // fills in the uid of an entity inserted without one.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RemarkNamePO entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
