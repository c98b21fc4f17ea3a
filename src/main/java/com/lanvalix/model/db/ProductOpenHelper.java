/*
 * Opens the app's SQLite database at schema version 9 and builds its tables through DaoMaster. A
 * new database gets every table in onCreate. On an upgrade from below version 2, UpgradeUtils
 * first carries rows over, and an empty rebuild follows if that fails. createAllTables then runs
 * on every upgrade.
 */
package com.lanvalix.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvalix.model.po.DaoMaster;

public class ProductOpenHelper extends SQLiteOpenHelper {
    public ProductOpenHelper(Context context, String name,
                       SQLiteDatabase.CursorFactory factory) {
        // Android compares this version number with the one stored in the file to decide between
        // onCreate and onUpgrade.
        super(context, name, factory, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) { // 版本升级
            // The column-copy migration runs only on a database older than version 2. If it
            // reports failure, every table is rebuilt empty.
            if (oldVersion < 2) {
                if (!UpgradeUtils.update2to1(db)) {
                    DaoMaster.dropAllTables(db, true);
                    DaoMaster.createAllTables(db, true);
                }
            }

            DaoMaster.createAllTables(db, true);
        } else { // 版本降级
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }
}
