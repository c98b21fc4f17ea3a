/*
 * Builds the SQLite schema for fifteen entity tables and hands out DAO sessions over one database.
 * createAllTables and dropAllTables call each table DAO's static createTable or dropTable in the
 * same fixed sequence. OpenHelper runs createAllTables when Android creates a new database file.
 * DevOpenHelper handles a version change by dropping every table and recreating it, so stored rows
 * are lost on upgrade. The constructor registers each DAO class so that its configuration lands in
 * daoConfigMap, which newSession then passes to every DaoSession it builds.
 */
package com.lanvalix.model.po;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes Android call
     * onUpgrade on an existing database whose stored version is lower, for example 8 to 9.
     */
    public static final int SCHEMA_VERSION = 9;

    /**
     * With ifNotExists true each statement becomes CREATE TABLE IF NOT EXISTS, so tables already
     * in the database are left as they are instead of making execSQL throw.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ChatMessagePODao.createTable(db, ifNotExists);
        ChatReadPODao.createTable(db, ifNotExists);
        ConversationPODao.createTable(db, ifNotExists);
        GroupProfilePODao.createTable(db, ifNotExists);
        MessagePODao.createTable(db, ifNotExists);
        PushDataPODao.createTable(db, ifNotExists);
        RelationPODao.createTable(db, ifNotExists);
        RemarkNamePODao.createTable(db, ifNotExists);
        SayHiPlazaReplayPODao.createTable(db, ifNotExists);
        SettingPODao.createTable(db, ifNotExists);
        StickerDataDao.createTable(db, ifNotExists);
        TransChatHistoryPODao.createTable(db, ifNotExists);
        TransChatPODao.createTable(db, ifNotExists);
        TranslatePODao.createTable(db, ifNotExists);
        UserProfilePODao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists false, dropping a table that is absent makes execSQL throw, and the drops
     * after it in this sequence are not run.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ChatMessagePODao.dropTable(db, ifExists);
        ChatReadPODao.dropTable(db, ifExists);
        ConversationPODao.dropTable(db, ifExists);
        GroupProfilePODao.dropTable(db, ifExists);
        MessagePODao.dropTable(db, ifExists);
        PushDataPODao.dropTable(db, ifExists);
        RelationPODao.dropTable(db, ifExists);
        RemarkNamePODao.dropTable(db, ifExists);
        SayHiPlazaReplayPODao.dropTable(db, ifExists);
        SettingPODao.dropTable(db, ifExists);
        StickerDataDao.dropTable(db, ifExists);
        TransChatHistoryPODao.dropTable(db, ifExists);
        TransChatPODao.dropTable(db, ifExists);
        TranslatePODao.dropTable(db, ifExists);
        UserProfilePODao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because SQLiteOpenHelper also requires onUpgrade, which subclasses such as
     * DevOpenHelper must supply.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is used because SQLiteOpenHelper calls onCreate only for a newly
            // created database.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets the upgrade go on even if some tables were never created; onCreate
            // then rebuilds all fifteen tables empty at SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass call builds that DAO class's configuration and stores it in
     * daoConfigMap; a DAO left off this list has no entry, and DaoSession's constructor would
     * throw when it clones the missing config.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatMessagePODao.class);
        registerDaoClass(ChatReadPODao.class);
        registerDaoClass(ConversationPODao.class);
        registerDaoClass(GroupProfilePODao.class);
        registerDaoClass(MessagePODao.class);
        registerDaoClass(PushDataPODao.class);
        registerDaoClass(RelationPODao.class);
        registerDaoClass(RemarkNamePODao.class);
        registerDaoClass(SayHiPlazaReplayPODao.class);
        registerDaoClass(SettingPODao.class);
        registerDaoClass(StickerDataDao.class);
        registerDaoClass(TransChatHistoryPODao.class);
        registerDaoClass(TransChatPODao.class);
        registerDaoClass(TranslatePODao.class);
        registerDaoClass(UserProfilePODao.class);
    }

    /**
     * Defaults to IdentityScopeType.Session, so within the returned session, loading the same key
     * twice yields the same object until the scope is cleared.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Each call builds a new DaoSession that clones its own configs, so two sessions do not share
     * cached entities.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
