/*
 * Brings the columns of a model's existing table in line with its current field definition after a
 * version change. updateAllTable stores the database in the static mDb, which every private helper
 * then uses, so it must run before them; it currently processes only User. For each model it first
 * rebuilds the table to drop surplus columns, then re-reads the table and adds any columns still
 * missing.
 */
package com.ap.dbc61.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ap.dbc61.common.model.User;
import com.ap.dbc61.common.utils.CustomLog;
import com.garnevo.sqlite.table.TableInfo;
import com.garnevo.sqlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Map;

public class MTableUtils extends TableUtils {
    private static SQLiteDatabase mDb;

    public static void updateAllTable(SQLiteDatabase db) {
        mDb = db;
        ArrayList<Object> arr = new ArrayList();
        arr.add(new User());


        for (int i = 0; i < arr.size(); i++) {
            Object object = arr.get(i);

            // Removal has to come first: getMoreParams re-reads the columns afterwards, so it sees
            // the rebuilt table rather than the old one.
            String delParams = getLessParams(object);
            CustomLog.i("yyc", "旧表删除之后:" + delParams);
            if (delParams != null) {
                delTableRow(object.getClass(), delParams);
            }
            ArrayList<String> list = getMoreParams(object);
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    addTableRow(list.get(j), object.getClass());
                }
            }
        }
    }

    private static ArrayList<String> getColumnNames(Map<String, String> columns) {
        ArrayList<String> arr = new ArrayList<>();
        for (Object key : columns.keySet()) {
            arr.add(columns.get(key).trim());
        }

        return arr;
    }

    private static ArrayList<String> getMoreParams(Object o) {
        TableInfo info = new TableInfo(o.getClass());
        ArrayList<String> allTableRow = getColumnNames(info.getColumns());
        ArrayList<String> oldRow = queryTableParams(o.getClass());
        // The list comparison is order-sensitive, so identical columns in a different order still
        // go on to the loop below, which then finds every column and yields an empty list.
        if (allTableRow.equals(oldRow)) {
            return null;
        }
        // An empty column list means the table does not exist yet, so there is nothing to alter.
        if (oldRow.size() == 0) {
            return null;
        }
        ArrayList<String> resultMore = new ArrayList<>();

        for (int i = 0; i < allTableRow.size(); i++) {
            String tmp = allTableRow.get(i);
            if (oldRow.contains(tmp)) {
                continue;
            } else {
                resultMore.add(tmp);
            }
        }

        return resultMore;
    }

    private static String getLessParams(Object o) {
        ArrayList<String> resultLess = new ArrayList<>();

        TableInfo info = new TableInfo(o.getClass());
        ArrayList<String> allTableRow = getColumnNames(info.getColumns());
        ArrayList<String> oldRow = queryTableParams(o.getClass());
        resultLess.addAll(oldRow);
        if (allTableRow.equals(oldRow)) {
            return null;
        }
        if (oldRow.size() == 0) {
            return null;
        }
        System.out.println("新表:" + allTableRow.toString());
        System.out.println("旧表:" + oldRow.toString());
        // Example: old columns [id, name, age] and model [id, name] leave oldRow as [age], so
        // resultLess becomes [id, name]; its toString "[id, name]" minus the brackets gives "id,
        // name" for the select list. When the model only adds columns, nothing is removed and all
        // old columns come back, so the table is still rebuilt.
        oldRow.removeAll(allTableRow);
        resultLess.removeAll(oldRow);

        // A result is returned only when at least two columns are kept; one or none gives null and
        // no rebuild.
        if (resultLess.size() - 1 > 0) {
            return resultLess.toString().trim().substring(1, resultLess.toString().length() - 1);
        }
        return null;
    }

    private static int addTableRow(String column_str, Class<?> clazz) {
        TableInfo tabInfo = new TableInfo(clazz);
        String sql = bulidAddTableRow(tabInfo, column_str);
        mDb.execSQL(sql);
        return 1;
    }

    /**
     * The order matters: the copy into temp_ plus the table name must exist before the drop, and
     * the rename then restores the original name.
     */
    private static int delTableRow(Class<?> clazz, String column_str) {
        TableInfo tabInfo = new TableInfo(clazz);
        String sql = bulidDelTableRow(tabInfo, column_str);
        mDb.execSQL(sql);
        TableUtils.dropTable(mDb, clazz);

        String sql2 = bulidOrginTableName(tabInfo);
        mDb.execSQL(sql2);

        return 1;
    }

    private static ArrayList<String> queryTableParams(Class<?> clazz) {
        TableInfo tabInfo = new TableInfo(clazz);
        ArrayList<String> result = new ArrayList<>();
        String sql = "PRAGMA table_info(" + tabInfo.getTableName() + ")";
        Cursor c = mDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            result.add(c.getString(1).trim());
        }
        c.close();
        return result;
    }

    private static String bulidDelTableRow(TableInfo tabInfo,
                                           String column_str) {
        StringBuilder sql = new StringBuilder(256);
        sql.append(" create table ").append("temp_" + tabInfo.getTableName()).append(" as select ").append(column_str)
                .append(" from ").append(tabInfo.getTableName());

        return sql.toString();
    }

    private static String bulidAddTableRow(TableInfo tabInfo,
                                           String column_str) {
        StringBuilder sql = new StringBuilder(256);
        // Adds the column by name only, with no type, as "alter table <table> add <column>".
        sql.append(" alter table ").append(tabInfo.getTableName()).append(" add ").append(column_str);

        return sql.toString();
    }

    private static String bulidOrginTableName(TableInfo tabInfo) {
        StringBuilder sql = new StringBuilder(256);
        sql.append(" alter table ").append(" temp_" + tabInfo.getTableName()).append(" RENAME  to ").append(tabInfo.getTableName());

        return sql.toString();
    }

}
