/*
 * Supplies one process-wide SQLiteOpenHelper for the app database. Whenever the stored version
 * differs from DATABASE_VERSION, in either direction, it hands the open database to
 * MTableUtils.updateAllTable so the table columns are brought in line with the model.
 */
package com.ap.dbc61.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ap.dbc61.common.utils.CustomLog;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 2; // 数据库版本号
    private static DatabaseHelper instance;
    private Context context;

    /**
     * Only the first call builds the helper, so the context and dbName of later calls are ignored;
     * synchronized keeps two threads from each building one.
     */
    public synchronized static DatabaseHelper instance(Context context,
                                                       String dbName) {
        if (instance == null) {
            instance = new DatabaseHelper(context, dbName);
        }
        return instance;
    }


    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CustomLog.i("yyc", "数据库创建了");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CustomLog.i("yyc", "升级:" + newVersion + " " + oldVersion);
        MTableUtils.updateAllTable(db);

    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CustomLog.i("yyc", "降级:" + newVersion + " " + oldVersion);
        MTableUtils.updateAllTable(db);

    }


}
