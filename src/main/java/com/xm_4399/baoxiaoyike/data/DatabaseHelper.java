/*
 * A greenDAO open helper whose upgrade hands the Agree, Collect and Comment DAO tables to
 * MigrationHelper. oldVersion and newVersion are not consulted, so every upgrade runs the same
 * migration.
 */
package com.xm_4399.baoxiaoyike.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xm_4399.baoxiaoyike.greendao.AgreeDao;
import com.xm_4399.baoxiaoyike.greendao.CollectDao;
import com.xm_4399.baoxiaoyike.greendao.CommentDao;
import com.xm_4399.baoxiaoyike.greendao.DaoMaster;

public class DatabaseHelper extends DaoMaster.OpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, AgreeDao.class, CollectDao.class, CommentDao.class);
    }
}
