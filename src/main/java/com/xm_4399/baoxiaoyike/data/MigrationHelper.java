/*
 * Runs once for each DAO class passed in, in argument order. Each class must have static dropTable
 * and createTable methods that take a SQLiteDatabase and a boolean, which callStatic finds by
 * reflection.
 */
package com.xm_4399.baoxiaoyike.data;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of each given table across a schema upgrade: the table is copied to a temporary
 * table, dropped and created again by its DAO, and the columns both versions have are copied back.
 * Columns that the new schema drops are lost; new columns start out null.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the DAO's table name and column list, giving tablename and
            // allColumns for the steps below.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String temp = "\"" + config.tablename + "_TEMP\"";
            // When the table is absent from sqlite_master, the backup and copy-back are skipped
            // and the table is only created.
            boolean existed = DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{config.tablename}) > 0;
            if (existed) {
                // A temporary table left from an earlier run is dropped first, so CREATE TABLE AS
                // cannot fail on an existing name.
                db.execSQL("DROP TABLE IF EXISTS " + temp);
                db.execSQL("CREATE TABLE " + temp + " AS SELECT * FROM " + table);
            }
            callStatic(daoClass, "dropTable", db, true);
            callStatic(daoClass, "createTable", db, false);
            if (existed) {
                List<String> oldColumns;
                // LIMIT 0 returns no rows but still carries the old table's column names.
                Cursor cursor = db.rawQuery("SELECT * FROM " + temp + " LIMIT 0", null);
                try {
                    oldColumns = Arrays.asList(cursor.getColumnNames());
                } finally {
                    cursor.close();
                }
                List<String> common = new ArrayList<>();
                // Only columns of the new schema that the backup also has are copied. For example,
                // an old ID, AGREE_COUNT and X with a new ID and AGREE_COUNT give the list
                // "ID","AGREE_COUNT".
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        common.add("\"" + column + "\"");
                    }
                }
                // With no shared column nothing is copied, yet the backup is still dropped below,
                // so its rows are gone.
                if (!common.isEmpty()) {
                    String columns = TextUtils.join(",", common);
                    db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + columns + " FROM " + temp);
                }
                db.execSQL("DROP TABLE " + temp);
            }
        }
    }

    private static void callStatic(Class<?> daoClass, String name, SQLiteDatabase db, boolean flag) {
        try {
            // A missing or failing method surfaces as a RuntimeException wrapping the reflection
            // error, which stops the loop over the remaining DAOs.
            daoClass.getMethod(name, SQLiteDatabase.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
