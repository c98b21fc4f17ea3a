/*
 * Maps SayHiPlazaReplayPO objects to the SAY_HI_PLAZA_REPLAY_PO table through greenDAO's
 * AbstractDao, keyed by the String ID column. Unlike the row-id-keyed tables, the key is supplied
 * by the caller: bindValues binds it unconditionally, and updateKeyAfterInsert returns it instead
 * of using the SQLite row id. createTable and dropTable manage the schema, and readKey and
 * readEntity read rows back from a cursor.
 */
package com.lanvalix.model.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SAY_HI_PLAZA_REPLAY_PO".
 */
public class SayHiPlazaReplayPODao extends AbstractDao<SayHiPlazaReplayPO, String> {

    public static final String TABLENAME = "SAY_HI_PLAZA_REPLAY_PO";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ReplayText = new Property(1, String.class, "replayText", false, "REPLAY_TEXT");
        public final static Property Ctime = new Property(2, Long.class, "ctime", false, "CTIME");
    };

    public SayHiPlazaReplayPODao(DaoConfig config) {
        super(config);
    }

    public SayHiPlazaReplayPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a plain insert of an id already present breaks the
        // uniqueness constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SAY_HI_PLAZA_REPLAY_PO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + //
                "\"REPLAY_TEXT\" TEXT ," + //
                "\"CTIME\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAY_HI_PLAZA_REPLAY_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SayHiPlazaReplayPO entity) {
        stmt.clearBindings();

        // The id is bound without a null check; SQLiteStatement.bindString throws
        // IllegalArgumentException for null, so the id must be set before insert or update.
        stmt.bindString(1, entity.getId());

        String replayText = entity.getReplayText();
        if (replayText != null) {
            stmt.bindString(2, replayText);
        }

        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(3, ctime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is made, relying on the ID column being NOT NULL.
        return cursor.getString(offset + 0);
    }

    @Override
    public SayHiPlazaReplayPO readEntity(Cursor cursor, int offset) {
        SayHiPlazaReplayPO entity = new SayHiPlazaReplayPO( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // replayText
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // ctime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SayHiPlazaReplayPO entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setReplayText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCtime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(SayHiPlazaReplayPO entity, long rowId) {
        // rowId is ignored because the TEXT key is not the row id; the entity's own id is already
        // the key.
        return entity.getId();
    }

    @Override
    public String getKey(SayHiPlazaReplayPO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
