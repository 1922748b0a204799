/*
 * Holds a table's name, primary key column, column map and column type map, all taken once in the
 * constructor from a positional list built for the given class. Only the table name has a setter,
 * and the getters hand back the held maps themselves rather than copies.
 */
package com.garnevo.sqlite.table;

import java.util.List;
import java.util.Map;

/**
 * @des  表内字段的一些信息
 */

public class TableInfo {
    /**
     * 表名
     */
    private String tableName;
    /**
     * 主键名
     */
    private String primaryKey;
    /**
     * 表内字段
     */
    private Map<String,String> columns;
    /**
     * 字段类型
     */
    private Map<String,String> columnsType;

    public TableInfo(Class clazz){
        List<Object> list = TableUtils.extratToTableInfo(clazz);
        // The list order fixes the meaning: index 0 name, 1 primary key, 2 columns, 3 types.
        tableName = (String) list.get(0);
        primaryKey = (String) list.get(1);
        columns = (Map<String, String>) list.get(2);
        columnsType = (Map<String, String>) list.get(3);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Map<String, String> getColumns() {
        return columns;
    }

    public Map<String, String> getColumnsType() {
        return columnsType;
    }

    public String getPrimaryColoum() {
        return primaryKey;
    }
}
