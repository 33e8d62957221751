/*
 * Keeps the application context, the database name, and one lazily opened DaoMaster and DaoSession
 * for the whole process. init must come first: it stores the context with the name "xm4399.db" and
 * turns on greenDAO SQL and value logging. The first getDaoMaster or getDaoSession call then opens
 * a writable database through DatabaseHelper. Both getters are synchronized on the class, so
 * concurrent first calls still create a single master and session.
 */
package com.xm_4399.baoxiaoyike.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xm_4399.baoxiaoyike.greendao.DaoMaster;
import com.xm_4399.baoxiaoyike.greendao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

public class DatabaseHolder {

    private static DaoSession daoSession;
    private static DaoMaster daoMaster;
    private static Context appContext;
    private static String dbName;

    public static void init(Context context) {
        initWithName(context, "xm4399.db");
        enableSqlLog();
    }

    public static void enableSqlLog() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public static void initWithName(Context context, String name) {
        if (context == null) {

            throw new IllegalArgumentException("context can't be null");
        } else {
            // The application context is kept instead of the given one, so the holder does not
            // retain an activity passed in.
            appContext = context.getApplicationContext();
            dbName = name;
        }
    }

    public static synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // Before init has run, appContext and dbName are still null here.
            SQLiteDatabase sqLiteDatabase = new DatabaseHelper(appContext, dbName, null).getWritableDatabase();
            daoMaster = new DaoMaster(sqLiteDatabase);
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

}
