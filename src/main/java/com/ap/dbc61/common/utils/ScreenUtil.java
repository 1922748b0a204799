package com.ap.dbc61.common.utils;

import android.content.Context;

public class ScreenUtil {

    private static ScreenUtil instance;

    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    /**
     * Width of the screen in pixels, read on each call so it follows rotation.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
