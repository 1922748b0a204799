package com.ap.dbc61.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.garnevo.sqlite.dao.BasehibernateDao;

/**
 * 数据库操作管理的基类
 */
public abstract class BaseDBManager<T> {

    public DatabaseHelper mDatabaseHelper;
    public SQLiteDatabase mSQLiteDatabase;
    public BasehibernateDao<T> mBeanDao;

    /**
     * 获取数据库名
     */
    public String getDatabaseName() {
        return "ap_dbc.db";
    }

    /**
     * Opens the shared writable database and holds a reference of its own on it, which close
     * gives back, so closing one manager leaves the others working. If it is locked, this closes
     * this manager's handle and retries exactly once; a second failure propagates.
     */
    public BaseDBManager(Class<?> clz, Context mContext) {
        mDatabaseHelper = DatabaseHelper.instance(mContext, getDatabaseName());
        try {
            mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            mSQLiteDatabase.acquireReference();
            mBeanDao = new BasehibernateDao<T>(clz, mSQLiteDatabase);
        } catch (SQLiteDatabaseLockedException ex) {
            close();
            mBeanDao = null;
            mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            mSQLiteDatabase.acquireReference();
            mBeanDao = new BasehibernateDao<T>(clz, mSQLiteDatabase);
        }
    }

    public void close() {
        if (mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
            mSQLiteDatabase = null;
        }
    }

}
