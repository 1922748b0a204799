/*
 * Builds fixed paths under a "dbcpork" folder on external storage once, when the class loads;
 * callers create folders as needed with createDownloadDirectory and read the excel and
 * head-picture paths through the getters.
 */
package com.ap.dbc61.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class UserDirHelper {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dbcpork" + File.separator;
    public static final String DOWNLOAD_DIR = ROOT + "download";
    public static final String CACHE_DIR = ROOT + "cache";
    public static final String LOG = ROOT + "log";
    private static final String EXCEL_DIR = ROOT + "excel";
    private static final String HEAD_PIC_DIR = ROOT + "headpic";

    /**
     * Does nothing when the path already exists; otherwise mkdirs also creates any missing parent
     * folders.
     */
    public static void createDownloadDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static File getExcelFileDirectoty() {
        return new File(EXCEL_DIR);
    }

    public static String getHeadPicDirectory() {
        return HEAD_PIC_DIR;
    }
}
