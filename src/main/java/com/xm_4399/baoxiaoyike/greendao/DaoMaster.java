/*
 * Ties the three DAOs to one SQLiteDatabase at schema version 1. The static helpers create or drop
 * their tables in the same order. The constructor registers each DAO class so the base class
 * builds one config per class, and newSession hands those configs to a DaoSession that shares the
 * same database.
 */
package com.xm_4399.baoxiaoyike.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

// Written by hand in the form greenDAO 2's generator gives a DaoMaster.
/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AgreeDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AgreeDao.dropTable(db, ifExists);
        CollectDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because SQLiteOpenHelper's onUpgrade is not implemented here. A subclass must
     * decide what happens when SCHEMA_VERSION rises.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database, so a plain CREATE TABLE without IF NOT EXISTS
            // is used.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AgreeDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(CommentDao.class);
    }

    public DaoSession newSession() {
        // Without an argument, the session uses a Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
