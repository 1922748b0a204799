/*
 * Forwards to android.util.Log at debug, info or error level; String.valueOf makes a null message
 * log as the text "null".
 */
package com.ap.dbc61.common.utils;

import android.util.Log;

public final class CustomLog {

    private CustomLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
