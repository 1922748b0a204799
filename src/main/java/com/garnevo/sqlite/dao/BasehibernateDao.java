/*
 * Stores objects of one class in a SQLite table and reads them back by reflection. TableInfo gives
 * the table name, the primary key column and a map from field name to column name. The constructor
 * resolves each field name to a Field of the class, kept in a LinkedHashMap in that order, and
 * then creates the table. insert and update turn an object into ContentValues with toValues. The
 * query methods turn each result row into a new object with toEntity. replace, execute and count
 * run what the caller passes and do not use the field map.
 */
package com.garnevo.sqlite.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnevo.sqlite.table.TableInfo;
import com.garnevo.sqlite.table.TableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @des  通过反射把带注解的对象存入表、从表读出
 */

public class BasehibernateDao<T> {
    private Class<T> clazz;
    private SQLiteDatabase db;
    private TableInfo tableInfo;
    /**
     * 字段 -> 列名
     */
    private Map<Field, String> fields = new LinkedHashMap<Field, String>();

    /**
     * Creates the table of clazz if it does not exist yet.
     */
    @SuppressWarnings("unchecked")
    public BasehibernateDao(Class<?> clazz, SQLiteDatabase db) {
        // toEntity builds each object with a declared no-argument constructor, so the class needs
        // one.
        this.clazz = (Class<T>) clazz;
        this.db = db;
        tableInfo = new TableInfo(clazz);
        try {
            for (Map.Entry<String, String> entry : tableInfo.getColumns().entrySet()) {
                // getDeclaredField finds only fields declared on the class itself, not inherited
                // ones; a field name without a matching field stops the constructor with a
                // RuntimeException.
                Field field = clazz.getDeclaredField(entry.getKey());
                // Lets private fields be read in toValues and written in toEntity.
                field.setAccessible(true);
                fields.put(field, entry.getValue());
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        // Runs only after every field is resolved.
        TableUtils.createTable(db, clazz);
    }

    public void insert(T entity) {
        db.insert(tableInfo.getTableName(), null, toValues(entity));
    }

    /**
     * Writes every column of the row whose primary key equals the entity's.
     */
    public void update(T entity) {
        // The values also hold the primary key column, so the row gets its key written back
        // unchanged; an entity with id 7 updates the row where the key is "7".
        ContentValues values = toValues(entity);
        String primaryKey = tableInfo.getPrimaryColoum();
        db.update(tableInfo.getTableName(), values, primaryKey + " = ?",
                new String[]{values.getAsString(primaryKey)});
    }

    /**
     * 按主键查询,没有时返回null
     */
    public T get(String id) {
        List<T> list = queryList("select * from " + tableInfo.getTableName() + " where "
                + tableInfo.getPrimaryColoum() + " = ?", new String[]{id});
        // With no matching row the answer is null; with more than one, the first row is taken.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 全表查询
     */
    public List<T> queryList() {
        return queryList("select * from " + tableInfo.getTableName(), null);
    }

    /**
     * Runs the given select; result columns named like a mapped column fill that field, the rest
     * are ignored.
     */
    public List<T> queryList(String sql, String[] selectionArgs) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            // One new object per row; the finally block closes the cursor even when toEntity
            // throws.
            while (cursor.moveToNext()) {
                list.add(toEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * insert or replace into table
     */
    public void replace(String table, ContentValues values) {
        db.replace(table, null, values);
    }

    /**
     * 清空表
     */
    public void truncate() {
        // A null where clause deletes every row; the table itself stays.
        db.delete(tableInfo.getTableName(), null, null);
    }

    public void execute(String sql, String[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    /**
     * First column of the first row of the given select, or 0 when there is no row.
     */
    public int count(String sql, String[] selectionArgs) {
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            // For a select such as count(*), the first column of the first row is the answer.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private ContentValues toValues(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> entry : fields.entrySet()) {
                Object value = entry.getKey().get(entity);
                String column = entry.getValue();
                // A null field is stored as SQL NULL.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    // toEntity reads a boolean back as an integer, true when it is not 0.
                    values.put(column, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    // Float and Double are widened to double, so 1.5f is stored as 1.5.
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    // Integer, Long, Short and any other Number go through longValue, which drops
                    // a fraction.
                    values.put(column, ((Number) value).longValue());
                } else {
                    // Any other type is stored as its toString; toEntity reads such a column back
                    // only as a String.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private T toEntity(Cursor cursor) {
        try {
            T entity = clazz.getDeclaredConstructor().newInstance();
            for (Map.Entry<Field, String> entry : fields.entrySet()) {
                Field field = entry.getKey();
                Class<?> type = field.getType();
                // A mapped column missing from the result keeps the value the constructor gave the
                // field.
                int index = cursor.getColumnIndex(entry.getValue());
                if (index < 0) {
                    continue;
                }
                // For SQL NULL, primitive fields keep their constructor value; other fields are
                // set to null.
                if (cursor.isNull(index)) {
                    // 基本类型保留默认值
                    if (!type.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
