package com.garnevo.sqlite.sql;

public class StringUtils {

    /**
     * Not null and not ""; blank text such as " " counts as not empty.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
