package com.ap.dbc61.common.utils;

import android.os.Environment;

public class FileUtils {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
