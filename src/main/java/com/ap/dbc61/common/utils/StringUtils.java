package com.ap.dbc61.common.utils;

public class StringUtils {

    /**
     * null and "" are empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A hash that agrees with equalsIgnoreCase: strings equal ignoring case hash alike.
     */
    public static int hashIgnoreCase(String str) {
        int hash = 0;
        for (int i = 0; i < str.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(str.charAt(i)));
        }
        return hash;
    }
}
