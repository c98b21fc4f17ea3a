/*
 * Stores SettingPO key-value pairs in the SETTING_PO table through greenDAO's AbstractDao, using
 * the caller-supplied String KEY column as primary key. createTable and dropTable manage the
 * schema, bindValues writes KEY at index 1 and VALUE at index 2, and readKey and readEntity read
 * column 0 as the key and column 1 as the value, shifted by the cursor offset.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SETTING_PO".
 */
public class SettingPODao extends AbstractDao<SettingPO, String> {

    public static final String TABLENAME = "SETTING_PO";

    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    };

    public SettingPODao(DaoConfig config) {
        super(config);
    }

    public SettingPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SETTING_PO\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"VALUE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTING_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SettingPO entity) {
        // Clearing first means a null value is stored as NULL, not the value bound for the
        // previous setting.
        stmt.clearBindings();

        // Bound without a null check: a null key makes bindString throw, so every saved setting
        // needs a key.
        stmt.bindString(1, entity.getKey());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public SettingPO readEntity(Cursor cursor, int offset) {
        // A NULL VALUE column comes back as a null value field through the isNull test.
        SettingPO entity = new SettingPO( //
            cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SettingPO entity, int offset) {
        entity.setKey(cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(SettingPO entity, long rowId) {
        // The TEXT key is independent of the SQLite row id, so rowId is ignored and the existing
        // key is returned.
        return entity.getKey();
    }

    @Override
    public String getKey(SettingPO entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
