package com.ap.dbc61.common.utils;

public class StringUtils {

    /**
     * null and "" are empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
