/*
 * Measures and deletes the app's cache folders: the internal cache dir, the external cache dir
 * when an SD card is present, and UserDirHelper.CACHE_DIR when it exists. getTotalCacheSize sums
 * their sizes with the recursive getFolderSize and formats the total with getFormatSize.
 * clearAllCache removes the same folders with deleteDir and then removes the crop image folder.
 */
package com.ap.dbc61.common.manager;

import android.content.Context;

import com.ap.dbc61.common.utils.FileUtils;
import com.ap.dbc61.common.utils.UserDirHelper;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /**
     * 获取所有缓存
     *
     * @return the ture cache size
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (FileUtils.isSdCardExist()) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        File file = new File(UserDirHelper.CACHE_DIR);
        if (file.exists()) {
            cacheSize += getFolderSize(file);
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除所有缓存
     * <p>
     * param context 上下文
     */
    public static void clearAllCache(Context context) {
        // deleteDir removes each folder itself as well as its contents.
        deleteDir(context.getCacheDir());
        if (FileUtils.isSdCardExist()) {
            deleteDir(context.getExternalCacheDir());
        }
        File file = new File(UserDirHelper.CACHE_DIR);
        if (file.exists()) {
            deleteDir(file);
        }
        clearCropImgDir();
    }

    /**
     * 清除所有裁剪出的图片文件.
     */
    public static void clearCropImgDir() {
        // Crop output sits in a CropImage subfolder of the head picture directory.
        File file = new File(UserDirHelper.getHeadPicDirectory() + "/CropImage");
        if (file.exists()) {
            deleteDir(file);
        }
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public static void clearWebview(Context context) {
    }

    /**
     * Delete dir boolean.
     *
     * @param dir File
     * @return the boolean
     */
    public static boolean deleteDir(File dir) {
        // Works depth-first, because File.delete fails on a directory that is not empty, so every
        // child must go first. The first child that fails stops the walk and returns false,
        // leaving the remaining entries in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted directly; a missing (null) dir deletes nothing.
        return dir != null && dir.delete();
    }

    // 获取文件
    //Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/ 目录，一般放一些长时间保存的数据
    //Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles gives null for a path that is not a readable directory, and the resulting
            // exception is caught and printed. Such a path counts as 0, and a failure partway
            // through returns the sum so far.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size the size
     * @return the string
     */
    public static String getFormatSize(double size) {
        // Each unit divides by 1024; under 1024 bytes the result is 0K, and e.g. 1536 bytes gives
        // 1.5 kilobytes, formatted as 1.50KB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            // Routing through Double.toString gives the BigDecimal the short decimal form before
            // rounding to two places half-up.
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
