/*
 * Carries user-profile and conversation rows across a schema rebuild during a database upgrade.
 * The single static method runs two separate transactions in turn, one for each table. Each
 * transaction renames the old table, lets DaoMaster recreate the schema, copies a fixed column
 * list back and drops the renamed copy. The boolean result tells ProductOpenHelper whether to fall
 * back to dropping and recreating every table.
 */
package com.lanvalix.model.db;

import android.database.sqlite.SQLiteDatabase;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.po.DaoMaster;

public class UpgradeUtils {

    /**
     * Moves USER_PROFILE_PO and Conversation_PO rows into freshly created tables. Each table is
     * renamed to a _temp table, the schema is recreated, and the listed columns are copied back.
     * Returns false when either copy fails.
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean update2to1(SQLiteDatabase db) {
        // Starts true and is cleared only in the catch blocks, so the method returns true only
        // when both transactions reach setTransactionSuccessful.
        boolean ok = true;
        try {
            // If an exception skips setTransactionSuccessful, endTransaction in the finally block
            // rolls back the rename, the recreated tables and the copied rows together.
            db.beginTransaction();

            String tempTable_USER_PROFILE_PO = "USER_PROFILE_PO" + "_temp";
            // Renaming first keeps the old rows reachable under the _temp name, so createAllTables
            // can build a fresh USER_PROFILE_PO with the current columns.
            db.execSQL(new StringBuilder()
                    .append("ALTER TABLE ")
                    .append("USER_PROFILE_PO")
                    .append(" RENAME TO ")
                    .append(tempTable_USER_PROFILE_PO).append(";").toString());

            // 重新创建新表
            DaoMaster.createAllTables(db, true);
            // 导入数据
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ")
                    .append("USER_PROFILE_PO")
                    .append(" (" + "UID" + ", " + "GENDAR"
                            + ", " + "DISPLAY_NAME"
                            + ", " + "AVATAR"
                            + ", " + "DESCRIPTION"
                            + ", " + "CREATE_TIME"
                            + ", " + "BIRTHDAY"
                            + ", " + "EXTEND" + ") ")
                    .append("SELECT " + "UID" + ", " + "GENDAR"
                            + ", " + "DISPLAY_NAME"
                            + ", " + "AVATAR"
                            + ", " + "DESCRIPTION"
                            + ", " + "CREATE_TIME"
                            + ", " + "BIRTHDAY"
                            + ", " + "EXTEND")
                    .append(" FROM ").append(tempTable_USER_PROFILE_PO)
                    .append(";").toString());
            // 删除临时表
            db.execSQL(new StringBuilder()
                    .append("DROP TABLE IF EXISTS ")
                    .append(tempTable_USER_PROFILE_PO).toString());

            // Transaction successful
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure here is logged and rolled back and clears ok.
            ok = false;
            Ln.e(e);
        } finally {
            // Ending the first transaction here commits the profile copy on its own, so a later
            // failure in the conversation block cannot undo it.
            db.endTransaction();
        }

        try {
            db.beginTransaction();

            // Same rename, recreate, copy and drop sequence as above, in a transaction of its own.
            final String tempTable_Conversation_PO = "Conversation_PO" + "_temp";
            db.execSQL(new StringBuilder().append("ALTER TABLE ")
                    .append("Conversation_PO").append(" RENAME TO ")
                    .append(tempTable_Conversation_PO).append(";").toString());

            // 重新创建新表
            DaoMaster.createAllTables(db, true);

            // The INSERT and SELECT lists match by position, not by name. The old EXT column fills
            // the new CONV_SETTING column, and the other seven columns keep their names.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ")
                    .append("Conversation_PO")
                    .append(" (" + "CONV_ID" + ", " + "TYPE"
                            + ", " + "LAST_MESSAGE_ID"
                            + ", " + "LAST_UPDATE_TIME"
                            + ", " + "LAST_UPDATE_MESSAGE"
                            + ", " + "UNREAD_COUNT"
                            + ", " + "LAST_UPDATE_STATUS"
                            + ", " + "CONV_SETTING" + ") ")
                    .append("SELECT " + "CONV_ID" + ", " + "TYPE"
                            + ", " + "LAST_MESSAGE_ID"
                            + ", " + "LAST_UPDATE_TIME"
                            + ", " + "LAST_UPDATE_MESSAGE"
                            + ", " + "UNREAD_COUNT"
                            + ", " + "LAST_UPDATE_STATUS"
                            + ", " + "EXT")
                    .append(" FROM ").append(tempTable_Conversation_PO)
                    .append(";").toString());

            // 删除临时表
            db.execSQL(new StringBuilder()
                    .append("DROP TABLE IF EXISTS ")
                    .append(tempTable_Conversation_PO).toString());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Either block clears ok, so the caller rebuilds all tables when either copy
            // fails.
            ok = false;
            Ln.e(e);
        } finally {
            db.endTransaction();
        }

        // Example: the profile copy commits and the conversation copy throws, so false is
        // returned. The caller then drops all tables, including the profile rows just copied.
        return ok;
    }
}
